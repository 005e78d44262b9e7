/*
 * Shows one image in a zoomable PhotoView. newInstance stores the url in the arguments and
 * onCreate reads it back. onCreateView sends taps and long presses to the listener set through
 * setOnImageClickListener, then picks a load path: an invalid url goes to showDefaultImage, a
 * non-GIF url to loadImage, and a GIF url to onImageReady. adjustScale widens the zoom range for a
 * bitmap that is small compared with the screen.
 */
package com.yy.mobile.plugin.dreamerhome.im.widgets;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.richtext.media.MediaUrlChecker;
import com.yy.mobile.ui.widget.photoView.PhotoView;
import com.yy.mobile.ui.widget.photoView.PhotoViewAttacher;
import com.yy.mobile.util.ScreenUtil;
import com.yy.peiwan.baseui.BaseMainFragment;

public class ImageDetailFragment extends BaseMainFragment {
    private String imageUrl;
    private OnImageClickListener clickListener;
    private PhotoViewAttacher photoAttacher;
    private PhotoView photoView;
    private ImageConfig imageConfig;

    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        // Arguments survive the system recreating the fragment, and onCreate reads the url back
        // from them under the same "url" key.
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        photoView = v.findViewById(R.id.photo_container);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // The listener is read at tap time, so one set after the view is created still
                // takes effect.
                if (clickListener != null) {
                    clickListener.onImageTap();
                }

            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clickListener != null) {
                    clickListener.onImageLongPress();
                }
                // Returning false leaves the long press unconsumed, so other handling on the view
                // can still run.
                return false;
            }
        });

        if (!MediaUrlChecker.isValidUrl(imageUrl)) {
            showDefaultImage();
            return v;
        }
        if (!ImageManager.isGifUrl(imageUrl)) {
            loadImage();
        } else {
            onImageReady();
        }
        return v;
    }

    public void loadImage() {
        ImageManager.getInstance().loadImage(imageUrl, photoView, ImageConfig.getMedium(), R.drawable.icon_default_live);
    }

    public void showDefaultImage() {
        ImageManager.getInstance().loadImageWithLoading(imageUrl, photoView, ImageConfig.getMedium(), R.drawable.icon_default_live);
    }

    public void onImageReady() {

    }

    public void adjustScale(Bitmap bitmap) {
        int screenWidth = ScreenUtil.getScreenWidth(getActivity());
        int screenHeight = ScreenUtil.getScreenHeight(getActivity());
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Returns unless the bitmap is under half the screen in both width and height. On a
        // 1080×1920 screen a 400×600 bitmap (400 < 540, 600 < 960) is centred and its maximum and
        // medium scales each grow by 2, while a 600×600 bitmap is left as it is.
        if (bitmapWidth >= screenWidth / 2 || bitmapHeight >= screenHeight / 2) {
            return;
        }
        photoView.setScaleType(ImageView.ScaleType.CENTER);
        photoView.setMaximumScale(photoView.getMaximumScale() + 2.0f);
        photoView.setMediumScale(photoView.getMediumScale() + 2.0f);
    }

    public void setOnImageClickListener(OnImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnImageClickListener {

        void onImageTap();

        void onImageLongPress();

    }

}
