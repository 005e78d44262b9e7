package com.yy.mobile.plugin.dreamerhome.widget.cardswipelayout;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the first items out as a stack of cards, the first on top, each card below a little smaller
 * and lower; touching the top card starts its swipe through the ItemTouchHelper.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {

    /** Cards shown at once. */
    static final int MAX_SHOW_COUNT = 3;
    static final float SCALE_GAP = 0.05f;
    /** Each card below sits this part of its height lower. */
    static final float TRANS_Y_GAP = 0.04f;

    private final RecyclerView recyclerView;
    private final ItemTouchHelper itemTouchHelper;

    public CardLayoutManager(RecyclerView recyclerView, ItemTouchHelper itemTouchHelper) {
        this.recyclerView = recyclerView;
        this.itemTouchHelper = itemTouchHelper;
    }

    static float scaleAt(int level) {
        return 1f - Math.max(0, level) * SCALE_GAP;
    }

    static float translationAt(View card, int level) {
        return Math.max(0, level) * TRANS_Y_GAP * card.getMeasuredHeight();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = Math.min(getItemCount(), MAX_SHOW_COUNT);
        // the bottom card first, so the top one is drawn over the others
        for (int position = count - 1; position >= 0; position--) {
            View card = recycler.getViewForPosition(position);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            int width = getDecoratedMeasuredWidth(card);
            int height = getDecoratedMeasuredHeight(card);
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            layoutDecoratedWithMargins(card, left, top, left + width, top + height);
            card.setScaleX(scaleAt(position));
            card.setScaleY(scaleAt(position));
            card.setTranslationY(translationAt(card, position));
            card.setRotation(0f);
            card.setOnTouchListener(position == 0 ? topCardTouch : null);
        }
    }

    private final View.OnTouchListener topCardTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                itemTouchHelper.startSwipe(holder);
            }
            return false;
        }
    };
}
