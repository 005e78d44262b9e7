/*
 * Adds no behaviour: each of the three constructors passes its arguments straight to the ultra-ptr
 * classic frame, so it can be built from code or inflated from layout XML, with or without a
 * style.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/** The app's pull-to-refresh frame: ultra-ptr's classic frame with its default header. */
public class PeiClassicFrameLayout extends PtrClassicFrameLayout {

    public PeiClassicFrameLayout(Context context) {
        super(context);
    }

    public PeiClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeiClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
