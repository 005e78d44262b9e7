// Stand-in for BubbleView's RelativePos (not served): where a popup goes against its anchor,
// horizontally and vertically. Values: 0 centre, 1 below/after, 2 above/before, 3 align the
// start edges, 4 align the end edges. bz sets the horizontal value.
package com.cpiz.android.bubbleview;

public class RelativePos {

    public static final int CENTER = 0;
    public static final int BELOW = 1;
    public static final int ABOVE = 2;
    public static final int ALIGN_START = 3;
    public static final int ALIGN_END = 4;

    int horizontal;
    int vertical;

    public RelativePos(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    public RelativePos bz(int horizontal) {
        this.horizontal = horizontal;
        return this;
    }
}
