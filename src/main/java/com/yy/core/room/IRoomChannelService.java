package com.yy.core.room;

import com.yy.core.room.bean.RoomJoinInfo;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

/**
 * The room service's channel calls: enter a room (the reply gives the user's role) and leave it.
 */
public interface IRoomChannelService {

    @SmartUri(max = 301, minReq = 413, minRsp = 414)
    Observable<RoomJoinInfo> joinRoom(@SmartParam("uid") long uid, @SmartParam("topSid") long topSid,
                                      @SmartParam("subSid") long subSid);

    @SmartUri(max = 301, minReq = 415, minRsp = 416)
    Observable<BaseEntity> leaveRoom(@SmartParam("uid") long uid, @SmartParam("topSid") long topSid,
                                     @SmartParam("subSid") long subSid);
}
