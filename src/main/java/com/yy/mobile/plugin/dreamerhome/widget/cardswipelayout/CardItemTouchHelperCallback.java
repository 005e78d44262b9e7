package com.yy.mobile.plugin.dreamerhome.widget.cardswipelayout;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.List;

/**
 * Lets the top card of a CardLayoutManager stack be swiped left or right: the card turns as it
 * moves and the cards below grow into place; a swiped card's item leaves the list.
 */
public class CardItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {

    public static final int SWIPED_LEFT = 1;
    public static final int SWIPED_RIGHT = 4;
    /** How far (degrees) the top card turns at the swipe threshold. */
    static final float ROTATION_DEGREE = 15f;

    private final RecyclerView.Adapter adapter;
    private final List<T> dataList;
    private OnSwipeListener<T> listener;

    public CardItemTouchHelperCallback(RecyclerView.Adapter adapter, List<T> dataList) {
        this.adapter = adapter;
        this.dataList = dataList;
    }

    public void setOnSwipedListener(OnSwipeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // only the top card (the first item) can be swiped
        int swipeFlags = viewHolder.getAdapterPosition() == 0 ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false; // a swipe starts from CardLayoutManager's touch on the top card
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        viewHolder.itemView.setOnTouchListener(null);
        int position = viewHolder.getLayoutPosition();
        T removed = position >= 0 && position < dataList.size() ? dataList.remove(position) : null;
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onSwiped(viewHolder, removed, direction == ItemTouchHelper.LEFT ? SWIPED_LEFT : SWIPED_RIGHT);
            if (dataList.isEmpty()) {
                listener.onSwipedClear();
            }
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) {
            return;
        }
        float threshold = recyclerView.getWidth() * getSwipeThreshold(viewHolder);
        float ratio = threshold <= 0 ? 0 : Math.max(-1f, Math.min(1f, dX / threshold));
        viewHolder.itemView.setRotation(ratio * ROTATION_DEGREE);
        // the cards below move up one step as the top one goes
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            android.view.View child = recyclerView.getChildAt(i);
            int level = childCount - 1 - i;
            float grow = Math.abs(ratio);
            child.setScaleX(CardLayoutManager.scaleAt(level) + (CardLayoutManager.scaleAt(level - 1) - CardLayoutManager.scaleAt(level)) * grow);
            child.setScaleY(child.getScaleX());
            child.setTranslationY(CardLayoutManager.translationAt(child, level)
                    - (CardLayoutManager.translationAt(child, level) - CardLayoutManager.translationAt(child, level - 1)) * grow);
        }
        if (listener != null) {
            int direction = dX < 0 ? ItemTouchHelper.LEFT : dX > 0 ? ItemTouchHelper.RIGHT : 0;
            listener.onSwiping(viewHolder, ratio, direction);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setRotation(0f);
    }
}
