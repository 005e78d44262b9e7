package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A title bar: an image button on the left, a title in the centre, an image button on the right.
 * The parts are made when first set.
 */
public class SimpleTitleBar extends RelativeLayout {

    private ImageView leftButton;
    private ImageView rightButton;
    private TextView centerTitle;

    public SimpleTitleBar(Context context) {
        super(context);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView setLeftImageButton(int resId, View.OnClickListener listener) {
        if (leftButton == null) {
            leftButton = addButton(ALIGN_PARENT_LEFT);
        }
        leftButton.setImageResource(resId);
        leftButton.setOnClickListener(listener);
        return leftButton;
    }

    public ImageView setRightImageButton(int resId, View.OnClickListener listener) {
        if (rightButton == null) {
            rightButton = addButton(ALIGN_PARENT_RIGHT);
        }
        rightButton.setImageResource(resId);
        rightButton.setOnClickListener(listener);
        return rightButton;
    }

    /** Returns the title's TextView. */
    public TextView setCenterTitle(String title) {
        if (centerTitle == null) {
            centerTitle = new TextView(getContext());
            centerTitle.setTextColor(Color.WHITE);
            centerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            centerTitle.setGravity(Gravity.CENTER);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.addRule(CENTER_IN_PARENT);
            addView(centerTitle, params);
        }
        centerTitle.setText(title);
        return centerTitle;
    }

    private ImageView addButton(int rule) {
        ImageView button = new ImageView(getContext());
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        button.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams params = new LayoutParams(size, LayoutParams.MATCH_PARENT);
        params.addRule(rule);
        params.addRule(CENTER_VERTICAL);
        addView(button, params);
        return button;
    }
}
