/*
 * Collects photo-picker parameters as typed entries in one Bundle under fixed string keys, for
 * passing on as launch extras. Each setter overwrites its key, and getBundle hands out a new
 * Bundle with the current entries, so later setter calls don't alter bundles already returned.
 */
package com.yy.mobile.plugin.dreamerhome.widget.photo.photopicker;

import android.os.Bundle;

import java.util.ArrayList;

public class PhotoPickParamsBuilder {

    private Bundle bundle;

    public PhotoPickParamsBuilder() {
        bundle = new Bundle();
    }

    /**
     * Copies every entry of the other builder into a new Bundle, so the two builders can change
     * independently afterwards.
     */
    public PhotoPickParamsBuilder(PhotoPickParamsBuilder builder) {
        bundle = new Bundle();
        bundle.putAll(builder.getBundle());
    }

    /**
     * Read by the preview screen as its selection limit.
     */
    public void setPictureAmount(int pictureAmount) {
        bundle.putInt("params_picture_amount", pictureAmount);
    }

    public void setItemCheckboxStyle(int itemCheckboxStyle) {
        bundle.putInt("params_item_checkbox_style", itemCheckboxStyle);
    }

    public void setThemeColorResId(int themeColorResId) {
        bundle.putInt("params_theme_color_res_id", themeColorResId);
    }

    public void setBucketId(String bucketId) {
        bundle.putString("params_bucket_id", bucketId);
    }

    public void setHideTitleRight(boolean hide) {
        bundle.putBoolean("params_hide_title_right", hide);
    }

    public void setCompleteButtonText(String completeButtonText) {
        bundle.putString("params_complete_button_text", completeButtonText);
    }

    public void setCompleteButtonTextResId(int completeButtonTextResId) {
        bundle.putInt("params_complete_button_text_res_id", completeButtonTextResId);
    }

    public void setCompleteButtonBackgroundResId(int completeButtonBackgroundResId) {
        bundle.putInt("params_complete_button_background_res_id", completeButtonBackgroundResId);
    }

    public void setTitle(int title) {
        bundle.putInt("params_title", title);
    }

    /**
     * The preview screen counts these paths as already chosen when it applies the picture limit.
     */
    public void setSelectedPaths(ArrayList<String> selectedPaths) {
        bundle.putStringArrayList("params_selected_paths", selectedPaths);
    }

    /** The caller's picker options; kept with the other parameters. */
    public void setOptions(int options) {
        bundle.putInt("params_options", options);
    }

    /**
     * Switches the preview screen to an ordered list of chosen paths instead of per-photo selected
     * flags.
     */
    public void setTouchSort(boolean touchSort) {
        bundle.putBoolean("params_touch_sort", touchSort);
    }

    public Bundle getBundle() {
        return new Bundle(bundle);
    }
}
