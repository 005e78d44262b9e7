/*
 * ActionBar variant driven by the NavigatorBar attribute set, with a configurable background
 * color. Its constructor runs after ActionBar's, swaps in a new title view using this set's
 * margins and text, then adds side views through the inherited helpers. Those helpers replace any
 * view the superclass added on the same side, while a side with nothing set here keeps the
 * superclass's view.
 */
package com.yy.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garvato.baseapi.R;

public class NavigatorBar extends ActionBar {
    public NavigatorBar(Context context) {
        this(context, null);
    }

    public NavigatorBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigatorBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // The superclass has already added its own title view and any side views from the
        // peiActionBar attributes; its title view is replaced below.
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigatorBar);
        Drawable leftDrawable = typedArray.getDrawable(R.styleable.NavigatorBar_leftBarIcon);
        String leftTitle = typedArray.getString(R.styleable.NavigatorBar_leftBarText);
        Drawable rightDrawable = typedArray.getDrawable(R.styleable.NavigatorBar_rightBarIcon);
        String rightTitle = typedArray.getString(R.styleable.NavigatorBar_rightBarText);
        String title = typedArray.getString(R.styleable.NavigatorBar_centerBarText);

        float leftMargin = typedArray.getDimension(R.styleable.NavigatorBar_leftBarMargin, 30);
        float rightMargin = typedArray.getDimension(R.styleable.NavigatorBar_rightBarMargin, 30);

        // Falls back to the same color ActionBar uses, so leaving the attribute out looks the same
        // as the superclass.
        int backgroundColor = typedArray.getColor(R.styleable.NavigatorBar_backgroundColor, getResources().getColor(R.color.pei_action_bar_bg));
        setBackgroundColor(backgroundColor);
        //绘制标题
        removeView(titleView);
        titleView = new TextView(getContext());
        titleView.setTextSize(16f);
        titleView.setTypeface(Typeface.DEFAULT);
        titleView.setTextColor(getResources().getColor(R.color.pei_action_bar_title_color));
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT, -1);
        layoutParams.leftMargin = (int) leftMargin;
        layoutParams.rightMargin = (int) rightMargin;
        addView(titleView, layoutParams);
        setTitle(title);
        if (!TextUtils.isEmpty(leftTitle)) {
            addTextView(leftTitle, true);
        }
        if (!TextUtils.isEmpty(rightTitle)) {
            addTextView(rightTitle, false);
        }
        // As in ActionBar, icons come after texts, so an icon wins on a side where both are given.
        if (leftDrawable != null) {
            addIconView(leftDrawable, true, false);
        }
        if (rightDrawable != null) {
            addIconView(rightDrawable, false, false);
        }

        typedArray.recycle();
    }
}
