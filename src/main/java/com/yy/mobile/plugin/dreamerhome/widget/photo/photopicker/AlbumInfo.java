/*
 * A Parcelable value holder for one device album: folder name, image count, a representative image
 * and its thumbnail, and the bucket id. AlbumPickFragment lists these objects and forwards the
 * bucket id of the tapped album to the photo screen.
 */
package com.yy.mobile.plugin.dreamerhome.widget.photo.photopicker;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumInfo implements Parcelable {

    public String folder;
    public int count;
    public int imageId;
    public String image;
    public String thumb;
    /**
     * Sent as the bucketIdKey extra when this album is tapped.
     */
    public String bucketId;

    @Override
    public String toString() {
        return "AlbumInfo{" +
                "folder='" + folder + '\'' +
                ", count=" + count +
                ", imageId=" + imageId +
                ", image='" + image + '\'' +
                ", thumb='" + thumb + '\'' +
                ", bucketId='" + bucketId + '\'' +
                '}';
    }

    public AlbumInfo() {

    }

    /**
     * Required by Parcelable; it rebuilds instances through the private Parcel constructor.
     */
    public static final Parcelable.Creator<AlbumInfo> CREATOR = new Parcelable.Creator<AlbumInfo>() {
        @Override
        public AlbumInfo createFromParcel(Parcel source) {
            return createAlbum(source);
        }

        public AlbumInfo createAlbum(Parcel source) {
            return new AlbumInfo(source);
        }

        @Override
        public AlbumInfo[] newArray(int size) {
            return newAlbumArray(size);
        }

        public AlbumInfo[] newAlbumArray(int size) {
            return new AlbumInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 保存对象到外部介质中
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the private constructor, so a new field has
        // to be added at the same position in both.
        dest.writeString(folder);
        dest.writeInt(count);
        dest.writeInt(imageId);
        dest.writeString(image);
        dest.writeString(thumb);
        dest.writeString(bucketId);
    }

    /**
     * 从外部介质获取已保存的对象
     */
    private AlbumInfo(Parcel in) {
        folder = in.readString();
        count = in.readInt();
        imageId = in.readInt();
        image = in.readString();
        thumb = in.readString();
        bucketId = in.readString();
    }
}
