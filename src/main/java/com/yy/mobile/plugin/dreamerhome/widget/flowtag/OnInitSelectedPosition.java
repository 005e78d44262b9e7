/*
 * Tells a tag layout whether a position starts selected.
 */
package com.yy.mobile.plugin.dreamerhome.widget.flowtag;

public interface OnInitSelectedPosition {
    boolean isInitSelected(int position);
}
