package com.yy.core.report;

import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import java.util.List;

import io.reactivex.Observable;

/**
 * The report service: reports a user or a chat, with a screenshot and the last messages each side
 * sent.
 */
public interface IReportService {

    @SmartUri(max = 301, minReq = 261, minRsp = 262)
    Observable<BaseEntity> reportPersonOrIm(@SmartParam("targetUid") long targetUid,
                                            @SmartParam("targetNick") String targetNick,
                                            @SmartParam("screenshot") String screenshot,
                                            @SmartParam("othersMsgs") List<String> othersMsgs,
                                            @SmartParam("selfMsgs") List<String> selfMsgs,
                                            @SmartParam("type") int type);
}
