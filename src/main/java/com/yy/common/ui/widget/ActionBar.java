/*
 * Title bar built in code, with a centered single-line title and at most one view on each side,
 * either a text label or an icon inside a FrameLayout. The constructor reads the peiActionBar
 * attributes and adds views through the same helpers that public callers use. leftView and
 * rightView hold the current side views, and each add helper removes the old view on that side
 * first, so the later view always wins. Clicks on side views go to the shared titleClickListener;
 * an icon with no listener finishes the hosting Activity.
 */
package com.yy.common.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvato.baseapi.R;

/**
 * @description: 导航栏封装
 */
@Deprecated
public class ActionBar extends RelativeLayout{
    private Context context;
    public View leftView;
    public View rightView;
    public TextView titleView;
    /**
     * Receives clicks from whichever side views exist; no listener is attached to titleView itself
     * here.
     */
    public View.OnClickListener titleClickListener;
    private ImageView titleIconView;

    public ActionBar(Context context) {
        this(context,null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // attrs is null when the bar is created in code, so no attribute values are found:
        // drawables and strings are null and both margins fall back to 30 px.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.peiActionBar);
        Drawable titleDrawable = typedArray.getDrawable(R.styleable.peiActionBar_titleIcon);
        Drawable leftDrawable = typedArray.getDrawable(R.styleable.peiActionBar_leftIcon);
        String leftTitle = typedArray.getString(R.styleable.peiActionBar_leftText);
        Drawable rightDrawable = typedArray.getDrawable(R.styleable.peiActionBar_rightIcon);
        String rightTitle = typedArray.getString(R.styleable.peiActionBar_rightText);
        String title = typedArray.getString(R.styleable.peiActionBar_barTitle);

        float leftMargin = typedArray.getDimension(R.styleable.peiActionBar_leftMargin,30);
        float rightMargin = typedArray.getDimension(R.styleable.peiActionBar_rightMargin,30);

        setBackgroundColor(getResources().getColor(R.color.pei_action_bar_bg));
        //绘制标题
        titleView = new TextView(getContext());
        titleView.setTextSize(16f);
        titleView.setTypeface(Typeface.DEFAULT);
        titleView.setTextColor(getResources().getColor(R.color.pei_action_bar_title_color));
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which turns the rule on.
        layoutParams.addRule(CENTER_IN_PARENT,-1);
        layoutParams.leftMargin = (int) leftMargin;
        layoutParams.rightMargin = (int) rightMargin;
        addView(titleView,layoutParams);
        setTitle(title);
        if(!TextUtils.isEmpty(leftTitle)) {
            addTextView(leftTitle, true);
        }
        if(!TextUtils.isEmpty(rightTitle)) {
            addTextView(rightTitle, false);
        }
        // Icons are added after texts, so when a side has both leftText and leftIcon, addIconView
        // removes the text and only the icon stays.
        if(leftDrawable != null){
            addIconView(leftDrawable,true,false);
        }
        if(rightDrawable != null){
            addIconView(rightDrawable,false,false);
        }

        typedArray.recycle();
    }

    /**
     * 获取titleView
     */
    public TextView getTitleTv(){
        return titleView;
    }

    /**
     * 设置标题图标
     * @param resId
     */
    public void setTitleIcon(int resId){
        // titleView leaves the layout but the field still points to it, so later setTitle or
        // setTitleStyle calls change a view that is no longer shown.
        removeView(titleView);
        if (titleIconView != null) {
            removeView(titleIconView);
        }
        ImageView titleIcon = new ImageView(getContext());
        titleIconView = titleIcon;
        titleIcon.setImageResource(resId);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT,-1);
        addView(titleIcon,layoutParams);
    }

    /**
     * 设置背景
     * @param id
     */
    public void setBackGround(int id){
        // The argument is used directly as a color value, not as a resource id.
        setBackgroundColor(id);
    }

    /**
     * 设置点击事件
     * @param titleClickListener
     */
    public void setOnTitleClickListener(OnClickListener titleClickListener){
        // A null argument is ignored, so this method cannot clear a listener once it is set.
        if(titleClickListener != null){
            this.titleClickListener = titleClickListener;
        }
    }

    /**
     * 设置右侧icon
     * @param drawable
     */
    public void setRightIcon(Drawable drawable) {
       addIconView(drawable,false,false);
    }

    /**
     * 设置左侧icon
     * @param resId
     */
    public void setLeftIcon(int resId) {
        setLeftIconDrawable(getResources().getDrawable(resId), false);
    }

    /**
     * @param resId
     * @param needNotify 是否需要红点
     */
    public void setLeftIconRes(int resId, boolean needNotify) {
        setLeftIconDrawable(getResources().getDrawable(resId),needNotify);
    }

    public void setRightIcon(int resId){
        setRightIcon(getResources().getDrawable(resId));
    }

    public void setLeftIconDrawable(Drawable drawable, boolean needNotify){
        addIconView(drawable,true,needNotify);
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title) {
        // INVISIBLE, not GONE, so an empty title still keeps its layout space.
        if(!TextUtils.isEmpty(title)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }else {
            titleView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置右侧文字
     * @param title
     */
    public void setRightTitle(String title){
        addTextView(title,false);
    }

    public void addIconView(Drawable drawable,boolean isLeft,boolean needNotify){
        if(drawable == null){
            return;
        }
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setClickable(true);
        frameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A text side view with no listener does nothing, while an icon falls back to
                // finishing the Activity when the context is one.
                if(titleClickListener != null) {
                    titleClickListener.onClick(v);
                }else{
                    //没有点击事件直接finishActivity
                    Context context = getContext();
                    if(context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        });
        ImageView imageView = null;
        // The red dot sits over the icon at the bottom-right of the frame, inset by the red-dot
        // margin dimension.
        if(needNotify) {
            imageView = new ImageView(getContext());
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.red_dot));
        }
        ImageView iconView = new ImageView(getContext());
        iconView.setImageDrawable(drawable);
        int defaultPading = getResources().getDimensionPixelOffset(R.dimen.pei_action_bar_icon_margin);
        // Vertical padding is half the horizontal padding, which widens the touch area more than
        // its height.
        iconView.setPadding(defaultPading,defaultPading / 2,defaultPading,defaultPading / 2);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_VERTICAL,-1);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.pei_action_bar_red_dot_margin);
        params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.pei_action_bar_red_dot_margin);
        if(isLeft) {
            layoutParams.addRule(ALIGN_PARENT_LEFT,-1);
            layoutParams.addRule(CENTER_VERTICAL);
            removeLeftView();
            frameLayout.addView(iconView);
            if(imageView != null){
                frameLayout.addView(imageView,params);
            }
            leftView = frameLayout;
        }else{
            layoutParams.addRule(ALIGN_PARENT_RIGHT,-1);
            layoutParams.addRule(CENTER_VERTICAL);
            removeRightView();
            frameLayout.addView(iconView);
            if(imageView != null){
                frameLayout.addView(imageView,params);
            }
            rightView = frameLayout;
        }
        this.addView(frameLayout,layoutParams);
    }

    /**
     * 新增文字
     * @param text
     */
    public void addTextView(String text,boolean isLeft){
        if(TextUtils.isEmpty(text)){
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(14f);
        int padding = getResources().getDimensionPixelOffset(R.dimen.pei_action_bar_text_padding);
        textView.setPadding(padding,padding,padding,padding);
        textView.setTextColor(getResources().getColor(
                 R.color.pei_action_bar_right_color));
        // MATCH_PARENT height lets the padded text fill the bar's full height as its touch area.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        if(isLeft) {
            layoutParams.addRule(ALIGN_PARENT_LEFT,-1);
            layoutParams.addRule(CENTER_VERTICAL);
            //先删除之前添加的，如果有的话
            removeLeftView();

            leftView = textView;
        }else{
            layoutParams.addRule(ALIGN_PARENT_RIGHT,-1);
            layoutParams.addRule(CENTER_VERTICAL);
            removeRightView();

            rightView = textView;
        }
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(titleClickListener != null) {
                    titleClickListener.onClick(v);
                }
            }
        });
        addView(textView,layoutParams);
    }

    /**
     * 设置右侧文字样式
     * @param color
     * @param typeface
     */
    public void setRightTextStyle(int color, Typeface typeface) {
        // Only affects a text right view; an icon right view is a FrameLayout, so it is left
        // unchanged.
        if (getRightView() != null && getRightView() instanceof TextView) {
            TextView rightTv = (TextView) getRightView();
            rightTv.setTextColor(color);
            if (typeface != null) {
                rightTv.setTypeface(typeface);
            }
        }
    }

    public void setTitleStyle(int color, Typeface typeface) {
        if (titleView != null) {
            titleView.setTextColor(color);
            if (typeface != null) {
                titleView.setTypeface(typeface);
            }
        }
    }

    /**
     * Also called before every side-view add, which keeps at most one left view in the layout.
     */
    public void removeLeftView(){
        if(leftView != null){
            removeView(leftView);
            leftView = null;
        }
    }

    public void removeRightView(){
        if(rightView != null){
            removeView(rightView);
            rightView = null;
        }
    }

    public View getLeftView(){
        return leftView;
    }

    public View getRightView(){
        return rightView;
    }


    /**
     * 设置右侧文字样式
     * @param titleColor
     * @param typeface title type face
     */
    public void setRightTextTypeface(int titleColor, Typeface typeface) {
        // Unlike setRightTextStyle, the typeface is applied even when it is null.
        if (rightView != null && rightView instanceof TextView) {
            TextView rightTv = (TextView) rightView;
            rightTv.setTypeface(typeface);
            rightTv.setTextColor(titleColor);
        }
    }
}
