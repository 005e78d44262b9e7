/*
 * Builds one tag view per adapter item and records per position whether it is selected; any
 * adapter data change rebuilds the tags and resets that record. A tap tells the click listener,
 * then, unless the mode is none, flips the selection through toggle, which keeps views, record and
 * select listener in step. Measuring and layout walk the tags in order with the same wrapping
 * rule.
 */
package com.yy.mobile.plugin.dreamerhome.widget.flowtag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags from an adapter laid out left to right, wrapping into new lines. A tap selects a tag: none
 * (FLOW_TAG_CHECKED_NONE), one at a time (SINGLE) or several (MULTI); a selected tag's view is
 * setSelected(true). An adapter that is an OnInitSelectedPosition says which tags start selected.
 */
public class FlowTagLayout extends ViewGroup {

    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter adapter;
    private int checkedMode = FLOW_TAG_CHECKED_NONE;
    /**
     * Keyed by position with an entry for every tag after a reload, so its size equals the child
     * count.
     */
    private final SparseBooleanArray checked = new SparseBooleanArray();
    private OnTagSelectListener tagSelectListener;
    private OnTagClickListener tagClickListener;

    /**
     * Any adapter notifyDataSetChanged rebuilds every tag view and drops the current selection.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadTags();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagCheckedMode(int mode) {
        checkedMode = mode;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        tagSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    /**
     * adapter must not be null; an earlier adapter is unregistered first so its changes no longer
     * rebuild this layout.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        reloadTags();
    }

    /** Each tag's position and whether it is selected. */
    public SparseBooleanArray getCheckedTag() {
        return checked;
    }

    /** Selects the tag at position as a tap would. */
    public void setSelectPosition(int position) {
        // Ignores positions outside the tags and tags already selected, but not the mode, so it
        // selects even under FLOW_TAG_CHECKED_NONE; toggle then tells the select listener.
        if (position >= 0 && position < getChildCount() && !checked.get(position)) {
            toggle(position);
        }
    }

    private void reloadTags() {
        removeAllViews();
        checked.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // No view is reused: each reload asks the adapter for fresh views with a null
            // convertView.
            View tag = adapter.getView(i, null, this);
            // The initial selection is read only here, so a mode set after setAdapter takes effect
            // on the next reload.
            boolean selected = checkedMode != FLOW_TAG_CHECKED_NONE && adapter instanceof OnInitSelectedPosition
                    && ((OnInitSelectedPosition) adapter).isInitSelected(i);
            checked.put(i, selected);
            tag.setSelected(selected);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(FlowTagLayout.this, v, position);
                    }
                    if (checkedMode != FLOW_TAG_CHECKED_NONE) {
                        toggle(position);
                    }
                }
            });
            addView(tag);
        }
    }

    /**
     * Tapping a selected tag deselects it, so single mode allows zero selected. Selecting in
     * single mode first clears all: with tag 1 selected, toggle(3) clears 0..3, then marks 3, and
     * the listener gets [3], position 3, true.
     */
    private void toggle(int position) {
        boolean add = !checked.get(position);
        if (checkedMode == FLOW_TAG_CHECKED_SINGLE && add) {
            for (int i = 0; i < checked.size(); i++) {
                checked.put(i, false);
                getChildAt(i).setSelected(false);
            }
        }
        checked.put(position, add);
        getChildAt(position).setSelected(add);
        if (tagSelectListener != null) {
            List<Integer> selected = new ArrayList<>();
            for (int i = 0; i < checked.size(); i++) {
                if (checked.get(i)) {
                    selected.add(i);
                }
            }
            // The listener hears onTagSelected with positions in ascending order, then
            // onSelectionChanged, then onSelectionCleared only when nothing is left selected.
            tagSelectListener.onTagSelected(this, selected, position, add);
            tagSelectListener.onSelectionChanged();
            if (selected.isEmpty()) {
                tagSelectListener.onSelectionCleared();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (bounded && lineWidth > 0 && lineWidth + w > maxWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize fits the content size to the parent's spec: at most the given size under
        // AT_MOST, exactly it under EXACTLY.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps by the laid-out width with the same rule as onMeasure, reusing the sizes measured
        // there.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
                    y + lp.topMargin + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Measuring and layout cast every child's params to MarginLayoutParams; rejecting others here
     * makes addView convert them through generateLayoutParams(LayoutParams).
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
