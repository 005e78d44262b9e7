/*
 * Holds the shared extra key names and constants for the picker screens. Keys with the params_
 * prefix carry launch options into the screens, and keys with the result_ prefix name values
 * returned from them. The activities and fragments shown read themeColorResIdKey, titleKey,
 * hideTitleRightKey and pictureAmountKey, and AlbumPickFragment adds bucketIdKey for the album
 * that was tapped. A value a screen writes under one of these keys has to be read back under the
 * same key.
 */
package com.yy.mobile.plugin.dreamerhome.widget.photo.photopicker;

public class PhotoPickConst {
    public static final String resultPhotosKey = "result_params_photos";
    public static final String resultSelectedPathsKey  = "result_params_selected_paths";
    public static final String pictureAmountKey = "params_picture_amount";
    public static final String itemCheckboxStyleKey = "params_item_checkbox_style";
    public static final String themeColorResIdKey = "params_theme_color_res_id";
    /**
     * AlbumPickFragment sets this for each album tap before starting PhotoPickActivity.
     */
    public static final String bucketIdKey = "params_bucket_id";
    public static final String hideTitleRightKey = "params_hide_title_right";
    public static final String completeButtonTextKey = "params_complete_button_text";
    public static final String completeButtonTextResIdKey = "params_complete_button_text_res_id";
    public static final String completeButtonBackgroundResIdKey = "params_complete_button_background_res_id";
    public static final String titleKey = "params_title";
    public static final String selectedPathsKey = "params_selected_paths";
    public static final String touchSortKey = "params_touch_sort";
    public static final String previewPhotosKey = "params_preview_photos";
    public static final String previewPositionKey = "params_preview_position";
    public static final String resultPreviewPhotosKey = "result_preview_photos";
    public static final String resultPreviewFinishPickKey = "result_preview_finish_pick";
    public static final String previewChoicePhotosKey = "params_preview_choice_photos";
    public static final String qrcodeScanKey = "params_qrcode_scan";
    public static final String qrcodePicPathKey = "params_qrcode_pic_path";

    public static final int maxPreviewCount = 2;
    /**
     * AlbumPickFragment uses its own request code, 2003, rather than this value.
     */
    public static final int requestCode = 1001;
}
