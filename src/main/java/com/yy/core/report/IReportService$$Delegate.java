/*
 * Implements IReportService's single call by describing it in a WrapperMethod and passing that to
 * SmartFlyperDelegate.invoke. The description is max 301 with request 261 and reply 262, a
 * BaseEntity reply, and six named parameters.
 */
package com.yy.core.report;

import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.ParamEntity;
import com.yy.core.yyp.smart.SmartFlyperDelegate;
import com.yy.core.yyp.smart.WrapperMethod;

import java.util.List;

import io.reactivex.Observable;

public class IReportService$$Delegate implements IReportService {

    @Override
    public Observable<BaseEntity> reportPersonOrIm(long targetUid, String targetNick, String screenshot,
                                                   List<String> othersMsgs, List<String> selfMsgs, int type) {
        WrapperMethod wrapperMethod = new WrapperMethod();
        wrapperMethod.max = 301;
        wrapperMethod.minReq = 261;
        wrapperMethod.minRsp = 262;
        wrapperMethod.returnTypeParam = BaseEntity.class;
        // Each name pairs by position with the args entry below, for example "screenshot" with
        // screenshot. Reordering one array without the other sends values under the wrong names.
        wrapperMethod.params = new ParamEntity[] {
                new ParamEntity(ParamEntity.TYPE_PARAM, "targetUid"),
                new ParamEntity(ParamEntity.TYPE_PARAM, "targetNick"),
                new ParamEntity(ParamEntity.TYPE_PARAM, "screenshot"),
                new ParamEntity(ParamEntity.TYPE_PARAM, "othersMsgs"),
                new ParamEntity(ParamEntity.TYPE_PARAM, "selfMsgs"),
                new ParamEntity(ParamEntity.TYPE_PARAM, "type")};
        wrapperMethod.args = new Object[] {targetUid, targetNick, screenshot, othersMsgs, selfMsgs, type};
        return (Observable<BaseEntity>) SmartFlyperDelegate.invoke(wrapperMethod);
    }
}
