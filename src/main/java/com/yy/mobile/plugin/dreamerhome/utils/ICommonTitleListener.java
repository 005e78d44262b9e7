package com.yy.mobile.plugin.dreamerhome.utils;

import android.view.View;

/**
 * A screen that hosts a CommonTitleFragment: it sets the title up when the title's view is made,
 * takes taps on the right-hand button and tells the title which mode the page is in.
 */
public interface ICommonTitleListener {

    void onCommonTitleLeftClicked();

    void onCommonTitleRightClicked(View view);

    int getCommonTitleMode();
}
