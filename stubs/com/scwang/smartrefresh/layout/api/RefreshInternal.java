// Stand-in for SmartRefreshLayout's RefreshInternal (com.scwang.smartrefresh, not served by any
// registry): what a header or footer gets told by its layout.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {
    View getView();

    /** How the layout moves the header and the content while pulling (SpinnerStyle.kup: content moves). */
    SpinnerStyle getSpinnerStyle();

    /** The pull was released past the header's height: the refresh animation starts. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** The refresh ended; the header stays this many milliseconds before it closes. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
