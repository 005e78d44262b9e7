package com.yy.mobile.plugin.dreamerhome.widget.tab;

import android.support.v4.app.Fragment;

/** A tab of the main screen: the fragment it shows. */
public interface ITabFragment {
    Fragment getFragment();
}
