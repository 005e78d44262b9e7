// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served by any registry): a layout
// around one content view, with an optional header view (a RefreshHeader child before the content)
// and footer view (a RefreshFooter child after it). Pulling down past the header's height while the
// content is at its top refreshes; pulling up past the footer's height while the content is at its
// end loads more. SpinnerStyle says whether the content moves with the pull.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library's layout, this one takes no nested scrolling from its content, so a pull is
 * caught only through onInterceptTouchEvent, and the header, footer and content jump straight to
 * each new offset where the library animates them there.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** The pull moves the views by this part of the finger's way. */
    private static final float DRAG_RATE = 0.5f;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private RefreshState state = RefreshState.None;
    /** > 0: pulled down by this many pixels; < 0: pulled up. */
    private int offset;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && content == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && content != null) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /** Whether pulling up loads more (when a footer and a listener are there). */
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
        return this;
    }

    /**
     * The header opens at once, with no delay or animation as in the library, and the refresh
     * listener has already run when this returns true.
     */
    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            int delay = header != null ? header.onFinish(this, true) : 0;
            postDelayed(this::reset, delay);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            int delay = footer != null ? footer.onFinish(this, true) : 0;
            postDelayed(this::reset, delay);
        }
        return this;
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        int height = height(header);
        moveTo(height);
        if (header != null) {
            header.onStartAnimator(this, height, height * 2);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        int height = height(footer);
        moveTo(-height);
        if (footer != null) {
            footer.onStartAnimator(this, height, height * 2);
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void reset() {
        setState(RefreshState.None);
        moveTo(0);
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, old, newState);
        }
    }

    private static int height(RefreshInternal internal) {
        return internal == null ? 0 : internal.getView().getMeasuredHeight();
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || state != RefreshState.None) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && header != null && !content.canScrollVertically(-1)) {
                    dragging = true;
                } else if (dy < -touchSlop && footer != null && loadMoreListener != null && loadMoreEnabled
                        && !content.canScrollVertically(1)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int pulled = (int) ((ev.getY() - downY) * DRAG_RATE);
                setStateQuietly(pulled);
                moveTo(pulled);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && header != null && offset >= height(header)) {
                    startRefresh();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && footer != null && offset <= -height(footer)) {
                    startLoadMore();
                } else {
                    reset();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Pulling up gets no state of its own here, so the footer sees None until the release starts
     * loading; the library reports its own pull-up states to the footer while it is dragged.
     */
    private void setStateQuietly(int pulled) {
        RefreshState pulling = pulled > 0 && pulled >= height(header) ? RefreshState.ReleaseToRefresh
                : pulled > 0 ? RefreshState.PullDownToRefresh : RefreshState.None;
        if (pulling != state) {
            setState(pulling);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                child.measure(width, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            } else {
                LayoutParams lp = child.getLayoutParams();
                int h = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
                child.measure(width, h);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            boolean contentMoves = offset > 0 ? moves(header) : offset < 0 && moves(footer);
            int top = contentMoves ? offset : 0;
            content.layout(0, top, width, top + height);
        }
        if (header != null) {
            View view = header.getView();
            int top = Math.min(offset, view.getMeasuredHeight()) - view.getMeasuredHeight();
            view.layout(0, top, width, top + view.getMeasuredHeight());
        }
        if (footer != null) {
            View view = footer.getView();
            int top = height + Math.max(offset, -view.getMeasuredHeight());
            view.layout(0, top, width, top + view.getMeasuredHeight());
        }
    }

    private static boolean moves(RefreshInternal internal) {
        return internal != null && internal.getSpinnerStyle().kup;
    }
}
