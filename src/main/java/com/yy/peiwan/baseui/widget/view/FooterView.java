/*
 * Footer shown for list load-more. startLoading makes it visible and plays a looping frame
 * animation, and stopLoading stops the animation and hides the footer. Frames are built lazily on
 * the first start and reused afterwards. Detaching from the window calls stopLoading, so the
 * animation does not keep running off screen.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import android.support.v4.content.ContextCompat;

import com.yy.mobile.image.RecycleImageView;
import com.yy.peiwan.baseui.widget.listener.FooterListener;
import com.garvato.baseapi.R;

/**
 * <p>自定义底部加载更多View</p>
 */
public class FooterView extends RelativeLayout
        implements FooterListener {

    /** 每帧图片的显示时长（毫秒） */
    static final int FRAME_DURATION = 150;

    RecycleImageView imageView;
    AnimationDrawable animation;


    public FooterView(Context context) {
        this(context, null, 0);
    }

    public FooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    private void initView(Context context) {
        inflate(context, R.layout.pei_load_more_footer, this);
        imageView = (RecycleImageView) findViewById(R.id.iv_buddy);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here also sets the footer to GONE.
        stopLoading();
    }

    @Override
    public void startLoading() {
        setVisibility(VISIBLE);
        // Must run before start, because the animation field stays null until the frames are
        // built.
        loadFrames();
        animation.start();
    }

    /**
     * Looks up the drawables loading_0 to loading_13 by name in the app package. At 150 ms per
     * frame, one loop takes 14 × 150 = 2100 ms. Later calls return at once because the field is
     * already set.
     */
    private void loadFrames() {
        if (animation == null) {
            animation = new AnimationDrawable();
            for (int i = 0; i < 14; i++) {
                int res = getResources().getIdentifier(("loading_" + i), "drawable", getContext().getPackageName());
                Drawable drawable = ContextCompat.getDrawable(getContext(), res);
                animation.addFrame(drawable, FRAME_DURATION);
            }
            imageView.setImageDrawable(animation);
            animation.setOneShot(false);
        }
    }

    @Override
    public void stopLoading() {
        // stopLoading can run before any start, for example on detach, so the animation may still
        // be null.
        if (animation != null) {
            animation.stop();
        }
        setVisibility(GONE);
    }
}
