package com.yy.mobile.ui.widget.photoView;

import android.view.View;

/**
 * The zoom behaviour PhotoView attaches to itself; here its tap callback.
 */
public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        /** x and y are the tap's place on the picture, 0..1 of its width and height. */
        void onPhotoTap(View view, float x, float y);
    }
}
