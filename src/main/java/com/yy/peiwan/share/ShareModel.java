/*
 * A plain bean set field by field through its setters and read back unchanged; being Serializable,
 * it can be stored or passed as one object.
 */
package com.yy.peiwan.share;

import java.io.Serializable;

/** What a share carries: title, text, an image (web address or local path) and a link. */
public class ShareModel implements Serializable {

    private String title;
    private String text;
    private String imageUrl;
    private String url;
    /**
     * musicUrl and videoUrl have getters but no setters in this class, so on a new instance they
     * read null.
     */
    private String musicUrl;
    private String videoUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
