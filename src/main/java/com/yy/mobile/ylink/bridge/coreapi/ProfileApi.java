/*
 * Abstract profile actions: show one profile by uid, show profiles for a list of uids, and follow
 * a user.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import java.util.List;

/**
 * profile api 对外提供
 */
public abstract class ProfileApi extends BaseApi {

    public abstract void showProfile(long uid);

    public abstract void showProfiles(List<Long> uid);

    public abstract void followUser(long uid);
}
