/*
 * Level badge for levels 1 to 9: an icon on a coloured circle, the level number in a custom font,
 * and a rounded pill behind everything. init reads the showStyle attribute once and sizes the
 * outer layout and icon from it. setLevel later uses the same style to size the number and the
 * circle. Each level picks an icon and takes two colours from parallel 9-entry arrays at index
 * level - 1.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.Nullable;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.util.ScreenUtil;
import com.yy.peiwan.item.FontType;
import com.yy.peiwan.util.TypeFaceUtils;
import com.garvato.baseapi.R;

public class GradeView extends LinearLayout {

	//正常显示级别
	public static final int STYLE_NORMAL = 0;
	//缩小显示级别
	public static final int STYLE_SMALL = 1;


	private RecycleImageView gradeImage;//等级图标
	private TextView gradeNumber;//等级数字
	private LinearLayout gradeLayout;//整体布局
	private LinearLayout imageBackground;//等级图标背景
	/**
	 * This is set only in init. Values other than STYLE_NORMAL or STYLE_SMALL match neither
	 * switch, so the layout's own sizes and text size are kept.
	 */
	private int style;//显示样式


	public GradeView(Context context) {
		super(context);
		init(context, null);
	}

	public GradeView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public GradeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.widget_grade, this, true);
		gradeLayout = findViewById(R.id.grade_ll);
		imageBackground = findViewById(R.id.grade_img_bg);
		gradeImage = findViewById(R.id.grade_img_iv);
		gradeNumber = findViewById(R.id.grade_num_tv);
		// When attrs is null, as with the one-argument constructor, the default applies and the
		// style is STYLE_NORMAL.
		TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.GradeView);
		style = t.getInt(R.styleable.GradeView_showStyle, STYLE_NORMAL);
		t.recycle();
		switch (style) {
			case STYLE_NORMAL:
				// Normal style is a 31×16 dp pill. Small style is a 26×13 dp pill with a 13×13 dp
				// icon.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(getContext(), 31), ScreenUtil.dip2px(getContext(), 16));
				gradeLayout.setLayoutParams(layoutParams);
				break;
			case STYLE_SMALL:
				LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ScreenUtil.dip2px(getContext(), 26), ScreenUtil.dip2px(getContext(), 13));
				gradeLayout.setLayoutParams(layoutParams1);
				LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ScreenUtil.dip2px(getContext(), 13), ScreenUtil.dip2px(getContext(), 13));
				gradeImage.setLayoutParams(layoutParams3);
				break;
		}
		Typeface engsc = TypeFaceUtils.getTypeface(FontType.Engschrift2005);
		gradeNumber.setTypeface(engsc);
	}


	public void setLevel(int level) {
		// Out-of-range levels hide the whole badge and return before the arrays are read, which
		// keeps level - 1 within 0 to 8.
		if (level < 1 || level > 9) {
			this.setVisibility(GONE);
			return;
		}
		this.setVisibility(VISIBLE);
		// Levels 1 to 3 share one icon and 4 to 6 share another, while 7, 8 and 9 each have their
		// own.
		if (level < 7) {
			switch (level) {
				case 1:
				case 2:
				case 3:
					gradeImage.setImageResource(R.drawable.icon_grade_32px_0_3);
					break;
				case 4:
				case 5:
				case 6:
					gradeImage.setImageResource(R.drawable.icon_grade_32px_4_6);
					break;
			}
		} else if (level == 7) {
			gradeImage.setImageResource(R.drawable.icon_grade_7);
		} else if (level == 8) {
			gradeImage.setImageResource(R.drawable.icon_grade_8);
		} else if (level == 9) {
			gradeImage.setImageResource(R.drawable.icon_grade_9);
		}
		// These are parallel arrays, one entry per level. strings colours the outer pill and
		// strings1 colours the icon circle. For example, level 5 uses index 4, so the pill is
		// "#ff9d03" and the circle is "#ff6214".
		String[] strings = new String[]{"#309bff", "#39d3ff", "#38d9b3", "#8dd346", "#ff9d03", "#fe7dca", "#ff456d", "#d100ff", "#e5bd6e"};
		String[] strings1 = new String[]{"#007cf7", "#00b4ff", "#00be86", "#4eaf00", "#ff6214", "#f0008d", "#ce002c", "#8800cb", "#bf7218"};


		int rad = ScreenUtil.dip2px(getContext(), 12);
		int col = Color.parseColor(strings[level - 1]);
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(col);
		gradientDrawable.setCornerRadius(rad);
		// setBackground exists only from API 16, so older releases use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16) {
			setBackgroundDrawable(gradientDrawable);
		} else {
			setBackground(gradientDrawable);
		}

		int rad1 = ScreenUtil.dip2px(getContext(), 12);
		int col1 = Color.parseColor(strings1[level - 1]);
		GradientDrawable gradientDrawable1 = new GradientDrawable();
		gradientDrawable1.setColor(col1);
		gradientDrawable1.setCornerRadius(rad1);
		if (Build.VERSION.SDK_INT < 16) {
			imageBackground.setBackgroundDrawable(gradientDrawable1);
		} else {
			imageBackground.setBackground(gradientDrawable1);
		}

		// Normal style uses a 12 sp number and a 16 dp circle. Small style uses 10 sp and a 13 dp
		// circle, matching the icon size set in init.
		switch (style) {
			case STYLE_NORMAL:
				gradeNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ScreenUtil.dip2px(getContext(), 16), ScreenUtil.dip2px(getContext(), 16));
				imageBackground.setLayoutParams(layoutParams3);
				break;
			case STYLE_SMALL:
				gradeNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(ScreenUtil.dip2px(getContext(), 13), ScreenUtil.dip2px(getContext(), 13));
				imageBackground.setLayoutParams(layoutParams4);
				break;
		}
		// Joining with "" passes a String. setText(int) would read the level as a string resource
		// id.
		gradeNumber.setText("" + level);
	}


}
