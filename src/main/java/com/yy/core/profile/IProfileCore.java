package com.yy.core.profile;

import com.garvato.core.IBaseCore;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.user.bean.ZyUserInfo;

import io.reactivex.Observable;

/**
 * The signed-in user's profile, kept in step with the server's.
 */
public interface IProfileCore extends IBaseCore {

    /** The signed-in user's profile as last read or written; null until then. */
    ZyUserInfo getCurrentZyUserInfo();

    /** The profile of uid as last read or written here; null if it wasn't. */
    ZyUserInfo getUserInfo(long uid);

    /**
     * Reads the signed-in user's profile from the server (and posts OnReqPersonInfoEventArgs);
     * fails when the server has none or refuses.
     */
    Observable<ZyUserInfo> reqPersonInfo();

    /**
     * Writes the profile as the signed-in user's; the reply's result says whether the server took
     * it. Once taken it is the current profile.
     */
    Observable<BaseEntity> updateCurrentZyUserInfo(ZyUserInfo userInfo);
}
