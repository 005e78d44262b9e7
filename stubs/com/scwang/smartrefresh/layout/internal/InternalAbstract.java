// Stand-in for SmartRefreshLayout's InternalAbstract (com.scwang.smartrefresh, not served by any
// registry): the base of a header or footer view; one made around another view hands every call
// on to it.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public abstract class InternalAbstract extends RelativeLayout implements RefreshInternal {

    private final RefreshInternal wrapped;

    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wrapped = null;
    }

    protected InternalAbstract(View wrappedView) {
        super(wrappedView.getContext());
        wrapped = wrappedView instanceof RefreshInternal ? (RefreshInternal) wrappedView : null;
        addView(wrappedView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * This wrapper is returned even when it holds another view as its child; the library's
     * InternalAbstract returns the wrapped view itself when there is one.
     */
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return wrapped != null ? wrapped.getSpinnerStyle() : SpinnerStyle.kui;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (wrapped != null) {
            wrapped.onStartAnimator(refreshLayout, height, maxDragHeight);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (wrapped != null) {
            wrapped.onStateChanged(refreshLayout, oldState, newState);
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return wrapped != null ? wrapped.onFinish(refreshLayout, success) : 0;
    }
}
