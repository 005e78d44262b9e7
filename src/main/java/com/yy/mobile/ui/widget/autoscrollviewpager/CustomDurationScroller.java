/*
 * Scroller that multiplies each requested scroll duration by an adjustable factor, so a pager
 * using it changes pages slower or faster.
 */
package com.yy.mobile.ui.widget.autoscrollviewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 自定义的Scroller，能够修改切换图片的速度
 */
public class CustomDurationScroller extends Scroller {

	// 将要修改的系数
	private double scrollFactor = 1;

	public CustomDurationScroller(Context context) {
		super(context);
	}

	public CustomDurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setDurationFactor(double scrollFactor) {
		this.scrollFactor = scrollFactor;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// For example, a factor of 2.0 turns a 600 ms scroll into 1200 ms; the product is
		// truncated to an int.
		super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
	}
}
