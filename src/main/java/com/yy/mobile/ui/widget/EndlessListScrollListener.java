/*
 * Scroll listener that asks an EndlessListener for the next page once the list comes to rest near
 * its end. onScroll records whether the visible items reach within threshold of the last item, and
 * onScrollStateChanged, on turning idle, calls startLoading and then onLoadMore if no load is
 * running and canLoadMore agrees. The caller must call loadComplete when the page arrives, which
 * clears the loading flag and removes the indicator; until then no further load starts. Every
 * scroll callback is also passed on to an optional second listener.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.yy.mobile.util.log.Logger2;

/**
 * An OnScrollListener for use with ListViews which provides infinite scrolling
 * (i.e. loading new pages of data when the user scrolls to the 'end' of the
 * list).
 */
public class EndlessListScrollListener implements AbsListView.OnScrollListener {

    /**
     * Number of items from the end that still counts as the end; with 1 and 20 items, first plus
     * visible must reach 19, so the last visible index must be at least 18.
     */
    private int threshold = 1;
    private boolean loading = false;

    private StatusLayout statusLayout;
    private ViewGroup parentView;
    private EndlessListener listener;
    private ListView listView;
    private View footerView;
    private boolean reachedEnd;
    private AbsListView.OnScrollListener scrollListener;


    public interface EndlessListener {
        public void onLoadMore();

        public boolean canLoadMore();
    }

    public EndlessListScrollListener(ViewGroup parentView, int loadingLayout) {
        this.parentView = parentView;
        inflateFooter(loadingLayout);
    }

    public EndlessListScrollListener(StatusLayout statusLayout) {
        this.statusLayout = statusLayout;
    }

    public void setListener(EndlessListener listener) {
        this.listener = listener;
    }

    public void setScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    protected void inflateFooter(int loadingLayout) {
        if (parentView != null) {
            LayoutInflater inflater = (LayoutInflater) parentView.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            footerView = inflater.inflate(loadingLayout, null);
        }
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void loadComplete() {
        Logger2.info(this, "onLoadComplete", new Object[0]);
        loading = false;
        if (parentView != null) {
            parentView.removeView(footerView); // remove pending indicator
        }
        if (listView != null) {
            listView.removeFooterView(footerView);
        }
        if (statusLayout != null) {
            statusLayout.hideLoading();
        }
    }

    protected void startLoading() {
        Logger2.info(this, "onLoading", new Object[0]);
        loading = true;
        if (parentView != null) {
            // This runs only while loading is false, so the footer is never added twice before
            // loadComplete removes it; adding a view that already has a parent throws.
            parentView.addView(footerView);
        }
        if (listView != null) {
            listView.addFooterView(footerView);
        }
        if (statusLayout != null) {
            statusLayout.showLoading();
        }
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {
        // An empty list never counts as reaching the end, so no load starts before the first page
        // is shown.
        reachedEnd = totalItemCount > 0 && ((firstVisibleItem + visibleItemCount) >= (totalItemCount - threshold));
        // Scrolling away from the end hides the status layout's loading row.
        if (!reachedEnd) {
            if (statusLayout != null) {
                statusLayout.hideLoading();
            }
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view,
            final int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // If we're not already loading
            if (listener != null && reachedEnd && !loading) {
                if (listener.canLoadMore()) {
                    startLoading();
                    listener.onLoadMore();
                }
            }
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Lets the caller force or clear the end state; the next onScroll overwrites it.
     */
    public void setReachedEnd(boolean reachedEnd) {
        this.reachedEnd = reachedEnd;
    }
}
