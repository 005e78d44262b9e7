/*
 * Callback contract through which a pager reports scroll offsets, page selection, resets and
 * restores.
 */
package com.yy.mobile.ui.widget.pager;

public interface IPagerPosition {

    void notifyPageScrolled(int offset);

    void notifyPageSelected(int position);

    void notifyPageReset(int offset);

    void notifyPageRestored(int offset);

}
