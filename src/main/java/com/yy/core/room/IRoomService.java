package com.yy.core.room;

import com.yy.core.room.bean.RoomCreateInfo;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

/**
 * The room service: opens the user's own chat room (or gives back the one already open).
 */
public interface IRoomService {

    @SmartUri(max = 301, minReq = 411, minRsp = 412)
    Observable<RoomCreateInfo> createRoom(@SmartParam("uid") long uid);
}
