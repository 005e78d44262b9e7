/*
 * Implements ILikeService by building a WrapperMethod for each call and passing it to
 * SmartFlyperDelegate.invoke, then casting the result to that method's Observable. Each
 * WrapperMethod holds max 301, the request and reply ids, the reply's class, the parameter
 * descriptions and the arguments. The ids match the interface's @SmartUri annotations, and each
 * reply id is the request id plus one.
 */
package com.yy.core.like;

import com.yy.core.like.bean.LikeBean;
import com.yy.core.like.bean.LikeListBean;
import com.yy.core.like.bean.QueryLikeStatusResult;
import com.yy.core.like.bean.QuerySuperLikeUseBean;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.ParamEntity;
import com.yy.core.yyp.smart.SmartFlyperDelegate;
import com.yy.core.yyp.smart.WrapperMethod;

import io.reactivex.Observable;

public class ILikeService$$Delegate implements ILikeService {

    /**
     * minRsp is worked out as minReq + 1; for example, markLike's 241 gives 242, as ILikeService
     * declares. A call whose reply id is not the next number cannot use this helper.
     */
    private static WrapperMethod wrapper(int minReq, Class returnTypeParam, ParamEntity[] params, Object[] args) {
        WrapperMethod wrapperMethod = new WrapperMethod();
        wrapperMethod.max = 301;
        wrapperMethod.minReq = minReq;
        wrapperMethod.minRsp = minReq + 1;
        wrapperMethod.returnTypeParam = returnTypeParam;
        wrapperMethod.params = params;
        wrapperMethod.args = args;
        return wrapperMethod;
    }

    private static ParamEntity[] json() {
        return new ParamEntity[] {new ParamEntity(ParamEntity.TYPE_JSON, "")};
    }

    @Override
    public Observable<LikeBean> markLike(String jsonData) {
        return (Observable<LikeBean>) SmartFlyperDelegate.invoke(wrapper(241, LikeBean.class, json(), new Object[] {jsonData}));
    }

    @Override
    public Observable<BaseEntity> markSuperLike(String jsonData) {
        return (Observable<BaseEntity>) SmartFlyperDelegate.invoke(wrapper(243, BaseEntity.class, json(), new Object[] {jsonData}));
    }

    @Override
    public Observable<LikeListBean> getLikeMeList(String jsonData) {
        return (Observable<LikeListBean>) SmartFlyperDelegate.invoke(wrapper(245, LikeListBean.class, json(), new Object[] {jsonData}));
    }

    @Override
    public Observable<QueryLikeStatusResult> queryLikeStatus(long uid, long likeUid) {
        // These names and the args array pair up by position: "uid" goes with uid, and "likeUid"
        // with likeUid. Reordering one array without the other sends each value under the wrong
        // name.
        ParamEntity[] params = {new ParamEntity(ParamEntity.TYPE_PARAM, "uid"), new ParamEntity(ParamEntity.TYPE_PARAM, "likeUid")};
        return (Observable<QueryLikeStatusResult>) SmartFlyperDelegate.invoke(wrapper(247, QueryLikeStatusResult.class, params, new Object[] {uid, likeUid}));
    }

    @Override
    public Observable<QuerySuperLikeUseBean> querySuperLikeUse(long uid) {
        ParamEntity[] params = {new ParamEntity(ParamEntity.TYPE_PARAM, "uid")};
        return (Observable<QuerySuperLikeUseBean>) SmartFlyperDelegate.invoke(wrapper(249, QuerySuperLikeUseBean.class, params, new Object[] {uid}));
    }
}
