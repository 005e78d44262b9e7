package com.yy.core.like;

import com.yy.core.like.bean.LikeBean;
import com.yy.core.like.bean.LikeListBean;
import com.yy.core.like.bean.QueryLikeStatusResult;
import com.yy.core.like.bean.QuerySuperLikeUseBean;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.anotation.SmartJson;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

/**
 * The like service: like and super-like a user, the page of users who liked me, whether one user
 * liked another, and the super-like free quota.
 */
public interface ILikeService {

    @SmartUri(max = 301, minReq = 241, minRsp = 242)
    Observable<LikeBean> markLike(@SmartJson String jsonData);

    @SmartUri(max = 301, minReq = 243, minRsp = 244)
    Observable<BaseEntity> markSuperLike(@SmartJson String jsonData);

    @SmartUri(max = 301, minReq = 245, minRsp = 246)
    Observable<LikeListBean> getLikeMeList(@SmartJson String jsonData);

    @SmartUri(max = 301, minReq = 247, minRsp = 248)
    Observable<QueryLikeStatusResult> queryLikeStatus(@SmartParam("uid") long uid, @SmartParam("likeUid") long likeUid);

    @SmartUri(max = 301, minReq = 249, minRsp = 250)
    Observable<QuerySuperLikeUseBean> querySuperLikeUse(@SmartParam("uid") long uid);
}
