/*
 * Abstract user-info kit. It builds a support Fragment for a FragmentActivity, maps a header level
 * position to an int level, and returns one String for a list of ids and a boolean flag.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.List;

/**
 * Fragment kit
 */
public abstract class UserInfoApi extends BaseApi {

    public abstract Fragment createUserInfoFragment(FragmentActivity mActivity);

    public abstract int getUserLevel(int headerLevelPosition);

    public abstract String getUserNames(List<Long> jids, boolean isReturnUid);
}
