// Stand-in for BubbleView's BubbleStyle (the cpiz BubbleView library is not served): the side of
// the bubble its arrow points from.
package com.cpiz.android.bubbleview;

public interface BubbleStyle {
    enum ArrowDirection {
        Up, Down
    }
}
