// Stand-in for BubbleView's BubblePopupWindow (not served): a PopupWindow holding a bubble, shown
// next to an anchor view with the bubble's arrow pointing at it. at sets the bubble's width.
package com.cpiz.android.bubbleview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Measures its content unconstrained, turns the bubble's arrow toward the anchor and drops the
 * popup below it, or above for ABOVE, aligned or centred horizontally plus the margins.
 */
public class BubblePopupWindow extends PopupWindow {

    private final BubbleLinearLayout bubble;

    public BubblePopupWindow(View contentView, BubbleLinearLayout bubble) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.bubble = bubble;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /** The bubble's width in pixels. */
    public void at(int width) {
        setWidth(width);
    }

    public void showArrowTo(View anchor, BubbleStyle.ArrowDirection direction) {
        showArrowTo(anchor, new RelativePos(RelativePos.CENTER,
                direction == BubbleStyle.ArrowDirection.Down ? RelativePos.ABOVE : RelativePos.BELOW), 0, 0);
    }

    public void showArrowTo(View anchor, RelativePos pos, int marginH, int marginV) {
        bubble.setArrowDirection(pos.vertical == RelativePos.ABOVE ? BubbleStyle.ArrowDirection.Down
                : BubbleStyle.ArrowDirection.Up);
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = getWidth() > 0 ? getWidth() : content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int x;
        if (pos.horizontal == RelativePos.ALIGN_START) {
            x = 0;
        } else if (pos.horizontal == RelativePos.ALIGN_END) {
            x = anchor.getWidth() - width;
        } else {
            x = (anchor.getWidth() - width) / 2;
        }
        int y = pos.vertical == RelativePos.ABOVE ? -anchor.getHeight() - height : 0;
        showAsDropDown(anchor, x + marginH, y + marginV);
    }
}
