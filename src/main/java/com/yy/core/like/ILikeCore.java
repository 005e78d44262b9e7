package com.yy.core.like;

import com.yy.core.like.bean.LikeBean;
import com.yy.core.like.bean.LikeListBean;
import com.yy.core.like.bean.QueryLikeStatusResult;
import com.yy.core.like.bean.QuerySuperLikeUseBean;
import com.yy.core.room.protocol.BaseEntity;
import com.garvato.core.IBaseCore;

import io.reactivex.Observable;

import java.util.List;

/**
 * Every operation returns an Observable wrapping its result bean instead of a plain value. cancelLike
 * yields only the shared result and msg fields. getLikeList yields the list of entries.
 */
public interface ILikeCore extends IBaseCore {
    /**
     * 点赞
     * @param uId 当前登录用户id
     * @param lUId 被点赞的用户id
     * @param likeType 点赞的类型
     * @param lSId 被点赞用户所处的频道-顶级MyId，
     * @param lSSId     被点赞用户所处的频道-子MyId；
     *                 如果是语音房间则为房间SId。
     *                 如果是麦上，则为用户上麦时的微频道 SubId。
     */
    Observable<LikeBean> sendLike(long uId, long lUId, int likeType, long lSId, long lSSId);

    /**
     * 取消点赞
     * @param uId 当前登录用户id
     * @param lUId 被点赞的用户id
     */
    Observable<BaseEntity> cancelLike(long uId, long lUId);

    /**
     * 查询点赞列表
     * @param pageNum  页码
     * @param pageSize 页表项个数
     */
    Observable<List<LikeListBean.DatasBean>> getLikeList(int pageNum, int pageSize);

    /**
     * 查询点赞状态
     * @param uId 当前登录用户id
     * @param lUId 被点赞的用户id
     */
    Observable<QueryLikeStatusResult> queryLikeStatus(long uId, long lUId);

    /**
     * 查询超级点赞相关状态数据
     * @param uId 当前登录用户id
     */
    Observable<QuerySuperLikeUseBean> querySuperLikeUse(long uId);
}
