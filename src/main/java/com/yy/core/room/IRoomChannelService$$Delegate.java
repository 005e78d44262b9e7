/*
 * Implements IRoomChannelService. joinRoom and leaveRoom send the same three parameters, so both
 * build their WrapperMethod through channelCall. They differ only in their ids and reply class:
 * 413/414 with RoomJoinInfo for joining, 415/416 with BaseEntity for leaving.
 */
package com.yy.core.room;

import com.yy.core.room.bean.RoomJoinInfo;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.ParamEntity;
import com.yy.core.yyp.smart.SmartFlyperDelegate;
import com.yy.core.yyp.smart.WrapperMethod;

import io.reactivex.Observable;

public class IRoomChannelService$$Delegate implements IRoomChannelService {

    @Override
    public Observable<RoomJoinInfo> joinRoom(long uid, long topSid, long subSid) {
        return (Observable<RoomJoinInfo>) SmartFlyperDelegate.invoke(channelCall(413, 414, RoomJoinInfo.class, uid, topSid, subSid));
    }

    @Override
    public Observable<BaseEntity> leaveRoom(long uid, long topSid, long subSid) {
        return (Observable<BaseEntity>) SmartFlyperDelegate.invoke(channelCall(415, 416, BaseEntity.class, uid, topSid, subSid));
    }

    /**
     * The reply id is passed in here rather than worked out. The names and args are laid out in
     * the same order, uid, topSid, subSid, so each value pairs with its name by position.
     */
    private static WrapperMethod channelCall(int minReq, int minRsp, Class<?> returnType, long uid, long topSid, long subSid) {
        WrapperMethod wrapperMethod = new WrapperMethod();
        wrapperMethod.max = 301;
        wrapperMethod.minReq = minReq;
        wrapperMethod.minRsp = minRsp;
        wrapperMethod.returnTypeParam = returnType;
        wrapperMethod.params = new ParamEntity[] {new ParamEntity(ParamEntity.TYPE_PARAM, "uid"),
                new ParamEntity(ParamEntity.TYPE_PARAM, "topSid"), new ParamEntity(ParamEntity.TYPE_PARAM, "subSid")};
        wrapperMethod.args = new Object[] {uid, topSid, subSid};
        return wrapperMethod;
    }
}
