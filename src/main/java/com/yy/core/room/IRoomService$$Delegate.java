/*
 * Implements IRoomService.createRoom. It sends uid under the name "uid" with max 301, request id
 * 411 and reply id 412, expects a RoomCreateInfo reply, and casts SmartFlyperDelegate.invoke's
 * result to the Observable.
 */
package com.yy.core.room;

import com.yy.core.room.bean.RoomCreateInfo;
import com.yy.core.yyp.smart.ParamEntity;
import com.yy.core.yyp.smart.SmartFlyperDelegate;
import com.yy.core.yyp.smart.WrapperMethod;

import io.reactivex.Observable;

public class IRoomService$$Delegate implements IRoomService {

    @Override
    public Observable<RoomCreateInfo> createRoom(long uid) {
        WrapperMethod wrapperMethod = new WrapperMethod();
        wrapperMethod.max = 301;
        wrapperMethod.minReq = 411;
        wrapperMethod.minRsp = 412;
        wrapperMethod.returnTypeParam = RoomCreateInfo.class;
        wrapperMethod.params = new ParamEntity[] {new ParamEntity(ParamEntity.TYPE_PARAM, "uid")};
        wrapperMethod.args = new Object[] {uid};
        return (Observable<RoomCreateInfo>) SmartFlyperDelegate.invoke(wrapperMethod);
    }
}
