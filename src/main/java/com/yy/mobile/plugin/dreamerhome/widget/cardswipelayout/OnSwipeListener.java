package com.yy.mobile.plugin.dreamerhome.widget.cardswipelayout;

import android.support.v7.widget.RecyclerView;

/**
 * Told of the top card's swipe: while it moves (ratio -1..1 of the way to a swipe, direction
 * ItemTouchHelper.LEFT/RIGHT, or 0 at rest), when it went (the item it showed, direction
 * CardItemTouchHelperCallback.SWIPED_LEFT/SWIPED_RIGHT), and when no card is left.
 */
public interface OnSwipeListener<T> {

    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    void onSwiped(RecyclerView.ViewHolder viewHolder, T t, int direction);

    void onSwipedClear();
}
