/*
 * ImageView that spins using a rotation animation loaded from resources. startTurning and
 * stopTurning only run or clear the animation. showTurning and hideTurning also change visibility,
 * and hiding uses INVISIBLE, so the view keeps its layout space.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.garvato.baseapi.R;

/**
 * 转圈圈ImageView
 * 
 */
public class TurningImageView extends ImageView {

	private Animation rotateAnimation;

	public TurningImageView(Context context) {
		super(context);
		initAnimation();
	}

	public TurningImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimation();
	}

	private void initAnimation() {
		rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.turning_around);
		LinearInterpolator lin = new LinearInterpolator();
		// A linear interpolator replaces any easing from the resource, so each cycle turns at a
		// constant speed without slowing where the loop joins.
		rotateAnimation.setInterpolator(lin);
	}

	public void startTurning() {
		startAnimation(rotateAnimation);
	}

	public void stopTurning() {
		clearAnimation();
	}

	public void showTurning() {
		setVisibility(View.VISIBLE);
		startAnimation(rotateAnimation);
	}

	public void hideTurning() {
		// The animation is cleared before the view is hidden, so it does not keep running while
		// invisible.
		clearAnimation();
		setVisibility(View.INVISIBLE);
	}
}
