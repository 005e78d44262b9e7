package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A title bar: a left icon button, a centred title (text or image) and a slot for a right view.
 */
public class SimpleTitleBar extends RelativeLayout {

    private ImageView leftView;
    private TextView titleView;
    private ImageView titleImageView;
    private FrameLayout rightLayout;

    public SimpleTitleBar(Context context) {
        this(context, null);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        int padding = size / 4;

        leftView = new ImageView(context);
        leftView.setPadding(padding, padding, padding, padding);
        leftView.setVisibility(GONE);
        LayoutParams leftParams = new LayoutParams(size, size);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftView, leftParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(0xff1d1d1d);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        titleImageView = new ImageView(context);
        titleImageView.setVisibility(GONE);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size / 2);
        imageParams.addRule(CENTER_IN_PARENT);
        addView(titleImageView, imageParams);

        rightLayout = new FrameLayout(context);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, rightParams);
    }

    public void setLeftIcon(int resId, View.OnClickListener listener) {
        leftView.setImageResource(resId);
        leftView.setOnClickListener(listener);
        leftView.setVisibility(VISIBLE);
    }

    public void setLeftButton(int resId, View.OnClickListener listener) {
        setLeftIcon(resId, listener);
    }

    /** An image in place of the title text; 0 leaves the bar as it is. */
    public void setTitleImage(int resId) {
        if (resId == 0) {
            return;
        }
        titleImageView.setImageResource(resId);
        titleImageView.setVisibility(VISIBLE);
        titleView.setVisibility(GONE);
    }

    /** The bar's background colour resource; 0 keeps the current background. */
    public void setBg(int colorResId) {
        if (colorResId != 0) {
            setBackgroundResource(colorResId);
        }
    }

    public void setTitlte(String title) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
        titleImageView.setVisibility(GONE);
    }

    public void setRightView(View view) {
        rightLayout.removeAllViews();
        rightLayout.addView(view);
    }
}
