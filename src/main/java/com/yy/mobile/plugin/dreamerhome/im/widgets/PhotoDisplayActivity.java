/*
 * Shows one image full screen in a zoomable view under a title bar, taking the URL from the
 * launching intent. onCreate starts an asynchronous load; the result and error callbacks both end
 * in onLoadFinished. That method keeps the bitmap and shows images under half the screen in both
 * dimensions at their own size. setListeners wires the back button, tap-to-close and the title bar
 * toggle.
 */
package com.yy.mobile.plugin.dreamerhome.im.widgets;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.http.base.ErrorCallback;
import com.yy.common.http.base.ResultCallback;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.photoView.PhotoView;
import com.yy.mobile.ui.widget.photoView.PhotoViewAttacher;
import com.yy.mobile.util.ScreenUtil;
import com.yy.peiwan.baseui.BaseActivity;

/**
 * 图片展示 Activity
 */
@Route(path = "/home/im/widgets/photoDisplay")
public class PhotoDisplayActivity extends BaseActivity {
    private PhotoView photoView;
    private SimpleTitleBar titleBar;
    private FrameLayout displayContainer;
    private Bitmap bitmap;
    private String photoUrl;

    /**
     * Starts false and is flipped by each container click. The handler hides the bar while it is
     * false, so the first click hides the bar and the second shows it.
     */
    private boolean barVisible;


    public static final String EXTRA_PHOTO_URL = "photoUrl";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_photo_display);
        photoView = findViewById(R.id.photo_container);
        titleBar = findViewById(R.id.title_bar);
        displayContainer = findViewById(R.id.photo_display);

        barVisible = false;


        photoUrl = getIntent().getStringExtra(EXTRA_PHOTO_URL);

        // The result and error callbacks both call onLoadFinished, so the drawable check there,
        // not the callback taken, decides whether scaling runs.
        ImageManager.getInstance().loadImageInternal(
                photoUrl,
                photoView,
                ImageConfig.getMedium(),
                R.drawable.shape_photo_bg,
                R.drawable.shape_photo_bg,
                new ResultCallback() {
                    @Override
                    public void onResult(Object o) {
                        onLoadFinished();
                    }
                },
                new ErrorCallback() {
                    @Override
                    public void onError(Exception e) {
                        onLoadFinished();
                    }
                },
                false,
                null,
                false
        );


        setListeners();

    }

    /**
     * The load's end, either way: a loaded bitmap is kept and, if small, shown at its own size.
     */
    private void onLoadFinished() {
        // Only a BitmapDrawable yields a bitmap; any other drawable leaves the bitmap field unset
        // and skips scaling.
        if (photoView.getDrawable() instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
            scaleSmallImage();
        }
    }

    /**
     * 如果小图片放到大的背景上，需要进行处理。
     */
    public void scaleSmallImage() {
        int screenWidth = ScreenUtil.getScreenWidth(this);
        int screenHeight = ScreenUtil.getScreenHeight(this);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // Both sides must be under half the screen, with halves floored by integer division. On
        // 1080x1920, a 400x600 image (400<540, 600<960) is centred unscaled, while a 600x300 image
        // fails on width and keeps its scale type.
        if (bitmapWidth < screenWidth / 2 && bitmapHeight < screenHeight / 2) {
            photoView.setScaleType(ImageView.ScaleType.CENTER);
            // Raising the maximum before the medium keeps medium below maximum after each call;
            // the +2 on each leaves zoom room above the unscaled image.
            photoView.setMaximumScale(photoView.getMaximumScale() + 2);
            photoView.setMediumScale(photoView.getMediumScale() + 2);
        }
    }

    public void setListeners() {
        titleBar.setLeftImageButton(R.drawable.icon_nav_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                // A tap closes the screen only at scale 1.0, so tapping a zoomed-in image keeps it
                // open.
                if (photoView.getScale() == 1.0f) {
                    finish();
                }
            }
        });
        displayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!barVisible) {
                    titleBar.setVisibility(View.GONE);
                } else {
                    titleBar.setVisibility(View.VISIBLE);
                }
                barVisible = !barVisible;
            }
        });
    }
}
