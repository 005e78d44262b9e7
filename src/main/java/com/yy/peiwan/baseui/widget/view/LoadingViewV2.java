/*
 * Variant of LoadingView that, after the parent constructor returns, gives the inherited
 * loadingLayout a transparent background and colours loadingText with a resource colour.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.garvato.baseapi.R;

public class LoadingViewV2 extends LoadingView {
    public LoadingViewV2(Context context) {
        super(context);
        applyStyle();
    }

    public LoadingViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    private void applyStyle() {
        loadingLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        loadingText.setTextColor(getResources().getColor(R.color.color_4F80FF));
    }
}
