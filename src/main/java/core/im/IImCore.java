/*
 * Declares the IM core: intimacy-based locking of chat, image and cp features against an unlock
 * config loaded from the server, batched lookup and caching of IM user info, reporting a user or
 * conversation, and fetching like-me and unread data or marking items read. Most results are
 * asynchronous Observables, while the lock checks and getCachedImUserInfo answer at once from
 * state already loaded.
 */
package core.im;

import com.yy.core.like.bean.LikeMeInfoBean;
import com.garvato.core.IBaseCore;

import core.im.bean.ImUserInfoBean;
import core.im.bean.IntimacyConfigBean;
import core.im.bean.UnReadBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * @see core.im.ImCoreImpl
 */
public interface IImCore extends IBaseCore {

    IntimacyConfigBean.UnlockBean getUnlockConfig();

    /**
     * @param intimacy 亲密度
     *
     * @return 亲密度未达到条件则锁定
     */
    boolean isLocked(int intimacy, @LockType int type);

    int getUnlockThreshold(@LockType int type);

    /**
     * @return 是否应该解锁聊天
     */
    Observable<Boolean> isChatUnlocked(long uid);

    /**
     * 举报IM
     */
    void reportPersonOrIm(Long uid,  String screenShot, int type);

    /**
     * 获取Im用户信息
     */
    Observable<List<ImUserInfoBean.DataBean>> getImUserInfo(long uid);

    Observable<List<ImUserInfoBean.DataBean>> getImUserInfos(List<Long> uids);

    ImUserInfoBean.DataBean getCachedImUserInfo(long uid);

    /**
     * 获取刷我喜欢的人信息
     */
    Observable<LikeMeInfoBean.LikeMeDataBean> getLikeMeInfo(long uid);


    /**
     * 获取未读im数
     */
    Observable<UnReadBean.UnReadDataBean> getUnReadInfo();

    Observable<Boolean> setRead(int type);

}
