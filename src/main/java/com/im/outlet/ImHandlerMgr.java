/*
 * Turns protocol-layer events into Android Messages and sends them to every registered ImHandler
 * that accepts the message code; some events are also saved through IImProtoMgr. Protocol code
 * calls onEvent, which picks a branch by module type and then by event type. Each branch casts the
 * event to its concrete class and calls dispatchMessage with a what code and selected fields in a
 * fixed order. dispatchChatEvent is a second entry point that maps four chat codes to handlers
 * only. All paths share the handler set and the IImProtoMgr passed in at construction, and the
 * three dispatch methods lock on this instance.
 */
package com.im.outlet;

import android.os.Message;

import com.duowan.mobile.utils.IMLog;
import com.im.base.IMLogHelper;
import com.im.base.NumberUtils;
import com.im.mobile.ImHandler;
import com.im.protobase.IWatcher;
import com.im.protobase.ProtoEvent;
import com.im.protocol.base.ImGroupProtocol;
import com.im.protocol.channel.ImChannelEvent;
import com.im.protocol.channel.appchannel.ImAppChannelEvent;
import com.im.protocol.channel.chat.ImChatEvent;
import com.im.protocol.channel.group.ImGroupEvent;
import com.im.protocol.channel.sysmsg.ImSysMsgEvent;
import com.im.protocol.channel.uinfo.ImUserInfoEvent;
import com.im.protocol.login.ImLoginEvent;
import com.im.protocol.report.ImReportEvent;
import com.im.statistic.ImStatisticHttpMgr;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * ImHandlerMgr 维护 Handler 集合，把协议层的事件转成 Message 分发给关注该消息的 Handler，
 * 部分事件同时交给 IImProtoMgr 处理。
 * */
public class ImHandlerMgr implements IWatcher {

    /**
     * Registered receivers. Because this is a CopyOnWriteArraySet, dispatchMessage iterates over a
     * snapshot. An addHandler or removeHandler call from another thread, or from inside a
     * dispatch, never throws ConcurrentModificationException and only affects later dispatches.
     * Adding a handler that is already present (by equals) changes nothing, so a handler is never
     * sent the same Message twice for one dispatch.
     */
    private CopyOnWriteArraySet<ImHandler> handlers = new CopyOnWriteArraySet<ImHandler>();

    /**
     * Target of forwardToProtoMgr, assigned only by the protected constructor. It is used without
     * a null check, so it must be non-null for any branch that forwards. Otherwise the
     * NullPointerException surfaces after that branch's handler dispatch has already been queued.
     */
    private IImProtoMgr imProtoMgr;

    /**
     * Being private, this constructor blocks creating an instance without an IImProtoMgr; code in
     * the package and subclasses must use the protected constructor below.
     */
    private ImHandlerMgr() {

    }

    /**
     * The handler set starts empty, so events arriving before the first addHandler call are
     * translated but reach no handler. Only forwarding to protoMgr still happens for them.
     */
    protected ImHandlerMgr(IImProtoMgr protoMgr) {
        imProtoMgr = protoMgr;
    }

    /**
     * Registration affects the next dispatchMessage call; a dispatch already running keeps its own
     * snapshot. Registering does not subscribe the handler to anything by itself. Each what code
     * still passes through that handler's canHandleMessage filter.
     */
    protected void addHandler(ImHandler handler) {
        handlers.add(handler);
    }

    /**
     * Removal does not withdraw Messages already placed on the handler's queue; those are still
     * delivered. A dispatch running on another thread at the same moment may also still send to it
     * from its snapshot.
     */
    protected void removeHandler(ImHandler handler) {
        handlers.remove(handler);
    }

    /**
     * The cast keeps args as a null array. A call with (Object) null would instead build a
     * one-element array holding null, and handlers would then see a non-null obj. Handlers of
     * payload-free codes such as 30004 and 30006 must not index into obj.
     */
    public boolean dispatchWhat(int what) {
        // 不带参数的消息，Message.obj 为 null
        return dispatchMessage(what, (Object[]) null);
    }

    /**
     * Returns whatever IImProtoMgr.saveEvent returns, though every caller in onEvent ignores it.
     * It holds the same lock as dispatchMessage, so through this instance a save never overlaps a
     * dispatch running on another thread.
     */
    public synchronized boolean forwardToProtoMgr(int what, ProtoEvent event) {
        return imProtoMgr.saveEvent(what, event);
    }

    /**
     * A separate entry for chat events that does not go through onEvent. It sends only to
     * handlers, never to IImProtoMgr. The payload layouts here differ from those onEvent sends
     * under the same what value. For 41009, obj[0] here is the message lists, while onEvent puts
     * pageIndex and pageSize first. For 41010, this path sends msgLists and sequences, while
     * onEvent sends chatCount, statusCount, msgLists, sequences. A handler method runs only for
     * the layout of its own parameter list (ImHandler), so the Ver2 handlers get this path's.
     */
    public synchronized boolean dispatchChatEvent(int what, ProtoEvent evt) {

        // The method holds this lock across the whole switch, so its dispatch cannot interleave
        // with another thread's dispatch through this instance. Each cast requires evt to be the
        // matching subclass. A mismatch throws ClassCastException and nothing is sent. A what
        // value outside these four cases sends nothing at all.
        switch (what) {
        case 41009:
            ImChatEvent.ImEvtPullChatMsgRes pullRes = (ImChatEvent.ImEvtPullChatMsgRes) evt;
            dispatchMessage(41009, pullRes.msgLists);
            break;
        case 41010:
            ImChatEvent.ImEvtLoginPullImChatMsgRes loginPullRes = (ImChatEvent.ImEvtLoginPullImChatMsgRes) evt;
            dispatchMessage(41010, loginPullRes.msgLists, loginPullRes.sequences);
            break;
        case 80003:
            ImChatEvent.ImEvtUnReadMsgNumNotify evt1 = (ImChatEvent.ImEvtUnReadMsgNumNotify) evt;
            // obj[0] is chatId, obj[1] is unreadNum and obj[2] is lastMsg, all raw. No branch of
            // onEvent dispatches 80003 or 80004, so handlers receive these unread-count codes only
            // through this method.
            dispatchMessage(80003, evt1.chatId, evt1.unreadNum, evt1.lastMsg);
            break;
        case 80004:
            ImChatEvent.ImEvtGrpUnReadMsgNumNotify evt2 = (ImChatEvent.ImEvtGrpUnReadMsgNumNotify) evt;
            // The group form adds a total: obj is groupId, unreadNum, unreadTotal, lastMsgTime.
            // Like 80003, no field goes through NumberUtils.uint32ToLong, unlike most onEvent
            // branches that carry counters.
            dispatchMessage(80004, evt2.groupId, evt2.unreadNum, evt2.unreadTotal, evt2.lastMsgTime);
            break;
        }

        // The result is true for every what value, whether or not a case matched and whether or
        // not any handler accepted. A caller therefore cannot use it to detect an unknown code.
        return true;
    }

    /**
     * Sends one Message per accepting handler and returns true every time, including when the set
     * is empty or nobody accepts. Each Message is handled later on the handler's own Looper
     * thread, not inside this call. Every recipient gets the same args array object as obj, so a
     * handler that writes into the array changes what the other handlers read.
     */
    public synchronized boolean dispatchMessage(int message, Object... args) {
        Iterator<ImHandler> iter = handlers.iterator();
        while (iter.hasNext()) {
            ImHandler handler = iter.next();
            // Filtering is per handler, so a what code creates Messages only for handlers whose
            // canHandleMessage returns true. With zero accepting handlers, the loop sends nothing
            // and logs nothing.
            if (!handler.canHandleMessage(message)) {
                continue;
            }
            // Logged once per accepting handler, not once per event. For example, three handlers
            // accepting 41006 produce three log lines for one received group message.
            IMLog.info(this, "message=%d", message);

            // obtainMessage takes a Message from Android's shared pool and sets this handler as
            // its target. Once sendMessage hands it over, the queue owns it and recycles it after
            // handling, so it must not be touched again here.
            Message msg = handler.obtainMessage();
            msg.what = message;
            // obj holds the whole varargs array, not its first element, and handlers unpack it by
            // position. For 30002, for example, the online status is ((Object[]) msg.obj)[0].
            // Primitive fields arrive boxed: an int as Integer, a long as Long, a boolean as
            // Boolean. Changing the order of arguments in any call below therefore breaks every
            // handler of that code.
            msg.obj = args;
            // sendMessage enqueues without waiting. Messages to one handler are handled in send
            // order, so when one event dispatches two codes, a handler accepting both sees them in
            // the order the calls were made.
            handler.sendMessage(msg);
        }
        return true;
    }

    /**
     * onEvent takes no lock itself, so events handled on different threads can interleave their
     * dispatches. Each single dispatchMessage or forwardToProtoMgr call is still exclusive, but
     * the dispatch-then-forward pair of a branch is not atomic as a whole.
     */
    @Override
    public void onEvent(ProtoEvent evt) {
        // A null event is logged and dropped before getModuleType is called; nothing is sent or
        // saved.
        if (null == evt) {
            IMLog.error(this, "onEvent ProtoEvent = null");
            return;
        }

        // 登录模块的事件
        if (evt.getModuleType() == 0) {
            // Event type numbers are scoped to their module. In this module, 100 is a server-time
            // event and 101 a payload-free notice, while under module 100 the same numbers are
            // group property events.
            int eventType = evt.getEventType();

            // Each cast below relies on the event type matching the concrete class. A mismatch
            // throws ClassCastException out of onEvent, and nothing is sent for that event. Types
            // with no case fall to default and are dropped without a log line.
            switch (eventType) {
            case 1: // login
                ImLoginEvent.ImEvtLoginRes loginRes = (ImLoginEvent.ImEvtLoginRes) evt;
                // obj[0] is loginResult. The Message is queued before saveEvent runs, but handlers
                // process it later on their own Looper threads. A 30001 handler may therefore run
                // before or after IImProtoMgr has stored the login result.
                dispatchMessage(30001, loginRes.loginResult);
                forwardToProtoMgr(30001, loginRes);
                break;
            case 2:
                // Payload-free notice: 30004 handlers receive obj == null. Type 101 below does the
                // same with 30006.
                dispatchWhat(30004);
                break;
            case 3:
                ImLoginEvent.ImEvtUauthUpdate uAuthUpdate = (ImLoginEvent.ImEvtUauthUpdate) evt;
                String authName = new String(uAuthUpdate.uauthTokenOne);
                String authAppId = new String(uAuthUpdate.uauthTokenTwo);
                break;
            case 8:
                ImLoginEvent.ImEvtOnlineStatChange onlineStatChange = (ImLoginEvent.ImEvtOnlineStatChange) evt;
                // obj[0] is the raw onlineStatus. This event goes to handlers only and is not
                // saved to IImProtoMgr.
                dispatchMessage(30002, onlineStatChange.onlineStatus);
                break;
            case 7:
                ImLoginEvent.ImEvtWriteLog writeLog = (ImLoginEvent.ImEvtWriteLog) evt;
                // Log text from this module is handed to 30009 handlers. The module-3 write-log
                // event at the end of onEvent is only written to the local debug log and reaches
                // no handler.
                dispatchMessage(30009, writeLog.logText);
                break;
            case 9:
                ImLoginEvent.ImEvtUploadLogReq uploadLogReq = (ImLoginEvent.ImEvtUploadLogReq) evt;
                // Older upload-log request: obj[0] is logFileNameOld and obj[1] is logFlagsOld.
                // Type 11 below sends the fuller request under a separate code, 30007, so a
                // handler registered for one of these codes does not receive the other.
                dispatchMessage(30005, uploadLogReq.logFileNameOld, uploadLogReq.logFlagsOld);
                break;
            case 101:
                dispatchWhat(30006);
                break;
            case 100:
                ImLoginEvent.ImEvtSyncServerTime syncServerTime = (ImLoginEvent.ImEvtSyncServerTime) evt;
                // Handlers get the server time after NumberUtils.uint32ToLong, but
                // forwardToProtoMgr gets the original event object. IImProtoMgr therefore reads
                // the raw serverTime field, not the converted value.
                dispatchMessage(30003,
                        NumberUtils.uint32ToLong(syncServerTime.serverTime));
                forwardToProtoMgr(30003, evt);
                break;
            case 11:
                // 新版的upload log协议
                ImLoginEvent.ImEvtUploadLogReq2 uploadLogReq2 = (ImLoginEvent.ImEvtUploadLogReq2) evt;
                // Eight slots in this fixed order: obj[0] logUserId, obj[1] logUploadUrl, obj[2]
                // logFileName, obj[3] logFlags, obj[4] logOffset, obj[5] logDeviceId, obj[6]
                // logFilePath, obj[7] logLength. None is converted. Inserting a field anywhere but
                // the end shifts every later index for existing 30007 handlers.
                dispatchMessage(30007, uploadLogReq2.logUserId, uploadLogReq2.logUploadUrl,
                        uploadLogReq2.logFileName, uploadLogReq2.logFlags, uploadLogReq2.logOffset,
                        uploadLogReq2.logDeviceId, uploadLogReq2.logFilePath, uploadLogReq2.logLength);
                break;
            case 13:
                // 上报给hiido平台的功能
                ImLoginEvent.ImEvtReportHiido imEvtReportHiido = (ImLoginEvent.ImEvtReportHiido) evt;
                // This report event bypasses the handler set entirely. No what code is dispatched;
                // the key and value go straight to ImStatisticHttpMgr.sendGetRequest from within
                // onEvent.
                ImStatisticHttpMgr.sendGetRequest(imEvtReportHiido.reportKey, imEvtReportHiido.reportValue);
                break;
            case 12:
                // 上报 metrics 数据
                ImLoginEvent.ImEvtReportMetrics imEvtReportMetrics = (ImLoginEvent.ImEvtReportMetrics) evt;
                // Metrics are handed to ImStatisticHttpMgr.reportQosModels with their tag and
                // never reach a handler. This branch has no what code.
                ImStatisticHttpMgr.reportQosModels(imEvtReportMetrics.metricsItems, imEvtReportMetrics.metricsTag);
                break;
            case 102:
                ImLoginEvent.ImEvtTerminalInfoChanged imEvtTerminalInfoChanged =  (ImLoginEvent.ImEvtTerminalInfoChanged) evt;
                // Types 102 and 103 share what 30008, each with one collection at obj[0]:
                // changedTerminalInfos here, terminalInfos for the query reply. A 30008 handler
                // cannot tell from msg.what which of the two produced the Message.
                dispatchMessage(30008, imEvtTerminalInfoChanged.changedTerminalInfos);
                break;
            case 103:
                ImLoginEvent.ImEvtGetMyTerminalInfoRes imEvtGetMyTerminalInfoRes = (ImLoginEvent.ImEvtGetMyTerminalInfoRes) evt;
                dispatchMessage(30008, imEvtGetMyTerminalInfoRes.terminalInfos);
                break;

            default:
                break;

            }
        }

        // 聊天、好友、群组等业务事件
        else if (evt.getModuleType() == 100) {
            // Module 100 carries chat, buddy, user-info, group, system-message and app-channel
            // events. The case labels are not in numeric order (38 sits near the end), which a
            // switch allows. The language rejects duplicate labels, so search for an existing
            // label before adding one.
            int eventType = evt.getEventType();

            switch (eventType) {
            case 0:
                ImChannelEvent.ImEvtChatText chatText = (ImChannelEvent.ImEvtChatText) evt;
                // obj[0] is uid and obj[1] is text, both raw. Unlike most buddy events below, the
                // uid is not passed through NumberUtils.uint32ToLong.
                dispatchMessage(41001, chatText.uid, chatText.text);
                break;
            case 1:
                ImChannelEvent.ImEvtOfflineMsg offlineMsg = (ImChannelEvent.ImEvtOfflineMsg) evt;
                // obj[0] is the raw uid and obj[1] is the messages collection, delivered as one
                // object rather than spread into separate slots.
                dispatchMessage(41002, offlineMsg.uid, offlineMsg.messages);
                break;
            case 3:
                ImUserInfoEvent.ImEvtUserDetailInfo detailInfo = (ImUserInfoEvent.ImEvtUserDetailInfo) evt;
                // The result code comes first: obj[0] is result and obj[1] is detailInfo. The
                // batch query 42003 keeps result at obj[0] and adds nicknames after simpleInfos.
                dispatchMessage(42001, detailInfo.result, detailInfo.detailInfo);
                break;
            case 4:
                ImUserInfoEvent.ImEvtBatchUserSimpleInfo evt1 = (ImUserInfoEvent.ImEvtBatchUserSimpleInfo) evt;
                dispatchMessage(42003, evt1.result, evt1.simpleInfos,
                        evt1.nicknames);
                break;
            case 5:
                ImUserInfoEvent.ImEvtAddMeReq addMeReq = (ImUserInfoEvent.ImEvtAddMeReq) evt;
                // Only uid, at obj[0], is converted. nickname, message and remark follow raw at
                // obj[1] to obj[3].
                dispatchMessage(42007, NumberUtils.uint32ToLong(addMeReq.uid), addMeReq.nickname,
                        addMeReq.message, addMeReq.remark);
                break;
            case 7:
                ImUserInfoEvent.ImEvtSearchBuddyRes searchBuddyRes = (ImUserInfoEvent.ImEvtSearchBuddyRes) evt;
                // Here the converted slot is total at obj[1]; result, page and flag stay raw.
                // Conversion is applied per field, not by position or field kind, so check each
                // branch before reading a slot as a converted value.
                dispatchMessage(42005, searchBuddyRes.result,
                        NumberUtils.uint32ToLong(searchBuddyRes.total), searchBuddyRes.page, searchBuddyRes.flag);
                break;
            case 8:
                ImUserInfoEvent.ImEvtAddBuddyPeerRes addBuddyPeerRes = (ImUserInfoEvent.ImEvtAddBuddyPeerRes) evt;
                // Unlike 42005, result itself is converted here, at obj[0]. peerType and message
                // follow raw.
                dispatchMessage(42009, NumberUtils.uint32ToLong(addBuddyPeerRes.result),
                        addBuddyPeerRes.peerType, addBuddyPeerRes.message);
                break;
            case 9:
                ImUserInfoEvent.ImEvtGetBuddyTacticsVerifyRes buddyTacticsVerifyRes = (ImUserInfoEvent.ImEvtGetBuddyTacticsVerifyRes) evt;
                // Six slots: converted result, then raw score, tacticType, question, answer and
                // message. The 42008 reply at type 13 puts tacticType before score, so the two
                // tactic replies cannot share one index map.
                dispatchMessage(42011, NumberUtils.uint32ToLong(buddyTacticsVerifyRes.result),
                        buddyTacticsVerifyRes.score, buddyTacticsVerifyRes.tacticType,
                        buddyTacticsVerifyRes.question, buddyTacticsVerifyRes.answer,
                        buddyTacticsVerifyRes.message);
                break;
            case 10:
                ImUserInfoEvent.ImEvtReqAddBuddyVerifyRes addBuddyVerifyRes = (ImUserInfoEvent.ImEvtReqAddBuddyVerifyRes) evt;
                // 42027 keeps result raw and converts score instead, the reverse of 42011. It also
                // appends flag as obj[6], giving seven slots.
                dispatchMessage(42027, addBuddyVerifyRes.result,
                        NumberUtils.uint32ToLong(addBuddyVerifyRes.score), addBuddyVerifyRes.tacticType,
                        addBuddyVerifyRes.question, addBuddyVerifyRes.answer, addBuddyVerifyRes.message,
                        addBuddyVerifyRes.flag);
                break;
            case 11:
                ImUserInfoEvent.ETImSearchBuddyResVer2 searchBuddyResVer2 = (ImUserInfoEvent.ETImSearchBuddyResVer2) evt;
                // The Ver2 search reply uses its own code 42016: result raw, total converted, then
                // nextIndex, nickname, signature and flag. The older search at type 7 uses 42005,
                // so the two versions never arrive under the same what.
                dispatchMessage(42016, searchBuddyResVer2.result,
                        NumberUtils.uint32ToLong(searchBuddyResVer2.total), searchBuddyResVer2.nextIndex,
                        searchBuddyResVer2.nickname, searchBuddyResVer2.signature, searchBuddyResVer2.flag);
                break;
            case 13:
                ImUserInfoEvent.ImEvtGetBuddyCeLueRes buddyCeLueRes = (ImUserInfoEvent.ImEvtGetBuddyCeLueRes) evt;
                // Order is converted result, tacticType, score, message. Compare 42011, where
                // score precedes tacticType; handlers must index each code by its own layout.
                dispatchMessage(42008, NumberUtils.uint32ToLong(buddyCeLueRes.result),
                        buddyCeLueRes.tacticType, buddyCeLueRes.score, buddyCeLueRes.message);
                break;
            case 14:
                ImUserInfoEvent.ImEvtReqAddBuddyByJiFenRes addBuddyByJiFenRes = (ImUserInfoEvent.ImEvtReqAddBuddyByJiFenRes) evt;
                // Types 14, 18 and 20 (codes 42030, 42013, 42015) all send converted result,
                // passed, score in that order. Type 19 (42014) departs from this pattern.
                dispatchMessage(42030,
                        NumberUtils.uint32ToLong(addBuddyByJiFenRes.result), addBuddyByJiFenRes.passed, addBuddyByJiFenRes.score);
                break;
            case 15:
                ImUserInfoEvent.ImEvtReqAddBuddyByOpRes addBuddyByOpRes = (ImUserInfoEvent.ImEvtReqAddBuddyByOpRes) evt;
                // Types 15 and 21 (codes 42012 and 42017) both send only converted result and
                // passed.
                dispatchMessage(42012,
                        NumberUtils.uint32ToLong(addBuddyByOpRes.result), addBuddyByOpRes.passed);
                break;
            case 16:
                ImUserInfoEvent.ImEvtReqAddBuddyByQuestionRes addBuddyByQuestionRes = (ImUserInfoEvent.ImEvtReqAddBuddyByQuestionRes) evt;
                // Types 16 and 22 (codes 42029 and 42028) share one five-slot layout: converted
                // result, passed, type, question, answer.
                dispatchMessage(42029,
                        NumberUtils.uint32ToLong(addBuddyByQuestionRes.result), addBuddyByQuestionRes.passed,
                        addBuddyByQuestionRes.type, addBuddyByQuestionRes.question, addBuddyByQuestionRes.answer);
                break;
            case 17:
                ImUserInfoEvent.ImEvtGetBuddyListRes buddyListRes = (ImUserInfoEvent.ImEvtGetBuddyListRes) evt;
                // Four parallel collections in obj[0] to obj[3]: buddyUids, groupUids,
                // buddyGroups, groupNames. Nothing is converted.
                dispatchMessage(42006, buddyListRes.buddyUids,
                        buddyListRes.groupUids, buddyListRes.buddyGroups, buddyListRes.groupNames);
                // The buddy list is also saved under the same code 42006. IImProtoMgr gets the
                // event object while handlers get its fields unpacked into the array.
                forwardToProtoMgr(42006, buddyListRes);
                break;
            case 18:
                ImUserInfoEvent.ImEvtCheckScoreBeforeAddBuddyRes checkScoreBeforeAddBuddyRes = (ImUserInfoEvent.ImEvtCheckScoreBeforeAddBuddyRes) evt;
                dispatchMessage(42013,
                        NumberUtils.uint32ToLong(checkScoreBeforeAddBuddyRes.result), checkScoreBeforeAddBuddyRes.passed,
                        checkScoreBeforeAddBuddyRes.score);
                break;
            case 19:
                ImUserInfoEvent.ImEvtReqAddBuddyByScoreVerifyRes addBuddyByScoreVerifyres = (ImUserInfoEvent.ImEvtReqAddBuddyByScoreVerifyRes) evt;
                // 42014 breaks the pattern of types 18 and 20: result stays raw, score is
                // converted, and question and answer follow where the others have passed and
                // score.
                dispatchMessage(42014,
                        addBuddyByScoreVerifyres.result, NumberUtils.uint32ToLong(addBuddyByScoreVerifyres.score),
                        addBuddyByScoreVerifyres.question, addBuddyByScoreVerifyres.answer);
                break;
            case 20:
                ImUserInfoEvent.ImEvtReqAddBuddyByScoreRes addBuddyByScoreRes = (ImUserInfoEvent.ImEvtReqAddBuddyByScoreRes) evt;
                dispatchMessage(42015,
                        NumberUtils.uint32ToLong(addBuddyByScoreRes.result), addBuddyByScoreRes.passed, addBuddyByScoreRes.score);
                break;
            case 21:
                ImUserInfoEvent.ImEvtAnswerByQuestionRes answerByQuestionRes = (ImUserInfoEvent.ImEvtAnswerByQuestionRes) evt;
                dispatchMessage(42017,
                        NumberUtils.uint32ToLong(answerByQuestionRes.result), answerByQuestionRes.passed);
                break;
            case 22:
                ImUserInfoEvent.ImEvtCheckAnswreBeforeAddBuddyRes checkAnswerBeforeAddBuddyRes = (ImUserInfoEvent.ImEvtCheckAnswreBeforeAddBuddyRes) evt;
                dispatchMessage(42028,
                        NumberUtils.uint32ToLong(checkAnswerBeforeAddBuddyRes.result), checkAnswerBeforeAddBuddyRes.passed,
                        checkAnswerBeforeAddBuddyRes.type, checkAnswerBeforeAddBuddyRes.question,
                        checkAnswerBeforeAddBuddyRes.answer);
                break;
            case 23:
                ImChatEvent.ImEvtSendImChatTimeout sendImChatTimeout = (ImChatEvent.ImEvtSendImChatTimeout) evt;
                // seq and code are converted while msgId between them stays raw. A 41018 handler
                // therefore finds converted values at obj[0] and obj[2] but not at obj[1].
                dispatchMessage(41018, NumberUtils.uint32ToLong(sendImChatTimeout.seq),
                        sendImChatTimeout.msgId, NumberUtils.uint32ToLong(sendImChatTimeout.code));
                break;
            case 24:
                ImChatEvent.ImEvtNewMsgAndReadInfoNotify newMsgAndReadInfoNotify = (ImChatEvent.ImEvtNewMsgAndReadInfoNotify) evt;
                // All four counters are converted, in the order newMsgSeq, readSeq, msgCount,
                // readCount. The event is not saved to IImProtoMgr.
                dispatchMessage(41020, NumberUtils.uint32ToLong(newMsgAndReadInfoNotify.newMsgSeq),
                        NumberUtils.uint32ToLong(newMsgAndReadInfoNotify.readSeq),
                        NumberUtils.uint32ToLong(newMsgAndReadInfoNotify.msgCount),
                        NumberUtils.uint32ToLong(newMsgAndReadInfoNotify.readCount));
                break;
            case 28:
                ImUserInfoEvent.ImEvtGetPeerHandleMyAddFriendReqRes peerHandleRes = (ImUserInfoEvent.ImEvtGetPeerHandleMyAddFriendReqRes) evt;
                // 42021 and 42020 (type 29 below) each send a single collection at obj[0].
                dispatchMessage(42021, peerHandleRes.actions);
                break;
            case 29:
                ImUserInfoEvent.ImEvtGetAddMeReqListRes getMeReqListRes = (ImUserInfoEvent.ImEvtGetAddMeReqListRes) evt;
                dispatchMessage(42020, getMeReqListRes.waitCheckItems);
                break;
            case 30:
                ImUserInfoEvent.ImEvtAddFolderRes addFolderRes = (ImUserInfoEvent.ImEvtAddFolderRes) evt;
                // Adding a folder puts folderId before result, while removing one (42023) puts
                // result first. The two folder replies do not share a layout.
                dispatchMessage(42022, addFolderRes.folderId, addFolderRes.result, addFolderRes.folderName);
                break;
            case 31:
                ImUserInfoEvent.ImEvtRemoveFolderRes removeFolderRes = (ImUserInfoEvent.ImEvtRemoveFolderRes) evt;
                dispatchMessage(42023, removeFolderRes.result,
                        removeFolderRes.folderId);
                break;
            case 33:
                ImUserInfoEvent.ImEvtDeleteBuddyRes deleteBuddyRes = (ImUserInfoEvent.ImEvtDeleteBuddyRes) evt;
                // Three slots with result last: raw flag, converted buddyUid, raw result.
                dispatchMessage(42024, deleteBuddyRes.flag, NumberUtils.uint32ToLong(deleteBuddyRes.buddyUid),
                        deleteBuddyRes.result);
                break;
            case 34:
                ImUserInfoEvent.ImEvtBuddyOnlineStatusChanged evtBuddy = (ImUserInfoEvent.ImEvtBuddyOnlineStatusChanged) evt;
                // uid is converted at obj[0]; status stays raw at obj[1].
                dispatchMessage(42010, NumberUtils.uint32ToLong(evtBuddy.uid),
                        evtBuddy.status);
                break;
            case 35:
                ImUserInfoEvent.ImEvtAddBuddyRes addBuddy = (ImUserInfoEvent.ImEvtAddBuddyRes) evt;
                // This reply leads with simpleInfo and puts result at obj[1], followed by groupId,
                // seq and message.
                dispatchMessage(42018, addBuddy.simpleInfo, addBuddy.result,
                        addBuddy.groupId, addBuddy.seq, addBuddy.message);
                break;
            case 36:
                ImUserInfoEvent.ImEvtBuddyInfoChanged buddyChanged = (ImUserInfoEvent.ImEvtBuddyInfoChanged) evt;
                dispatchMessage(42025, buddyChanged.buddyInfo);
                break;
            case 44:
                ImUserInfoEvent.ImEvtMoveBuddyToBackListNotify mbblNotify = (ImUserInfoEvent.ImEvtMoveBuddyToBackListNotify) evt;
                // Moving a buddy onto the black list (42036) and removing one (42049 at type 79)
                // share a layout: converted buddyUid, then raw result.
                dispatchMessage(42036, NumberUtils.uint32ToLong(mbblNotify.buddyUid), mbblNotify.result);
                break;
            case 45:
                ImChatEvent.ImEvtGetAllGroupMsgReadCntRes getAllGroupMsgReadCntRes = (ImChatEvent.ImEvtGetAllGroupMsgReadCntRes) evt;
                // The read-count list goes to handlers as obj[0], and the same event object is
                // then saved under 41015.
                dispatchMessage(41015,
                        getAllGroupMsgReadCntRes.topicReadInfos);
                forwardToProtoMgr(41015,
                        getAllGroupMsgReadCntRes);
                break;
            case 46:
                ImGroupEvent.ImEvtGetGroupByAlaisIdRes groupDetailRes = (ImGroupEvent.ImEvtGetGroupByAlaisIdRes) evt;
                // Only aliasId, at obj[3], is converted. resCode, groupId, ownerUid, memberCount
                // and groupName stay raw.
                dispatchMessage(43008, groupDetailRes.resCode, groupDetailRes.groupId, groupDetailRes.ownerUid,
                        NumberUtils.uint32ToLong(groupDetailRes.aliasId), groupDetailRes.memberCount,
                        groupDetailRes.groupName);
                break;
            case 47:
                ImChatEvent.ImEvtCheckTokenRes checkTokenRes = (ImChatEvent.ImEvtCheckTokenRes) evt;
                // Token check: obj[0] is status, and the event is then saved under 41014.
                dispatchMessage(41014, checkTokenRes.status);
                forwardToProtoMgr(41014, checkTokenRes);
                break;
            case 48:
                ImChatEvent.ImEvtGetGrpChatUnreadMsgCntByTimestampRes grpChatUnreadMsgCntRes = (ImChatEvent.ImEvtGetGrpChatUnreadMsgCntByTimestampRes) evt;
                // groupId followed by four raw counters, count1 to count4. Unlike 41012 at type
                // 52, this one is not saved.
                dispatchMessage(41011, grpChatUnreadMsgCntRes.groupId, grpChatUnreadMsgCntRes.count1,
                        grpChatUnreadMsgCntRes.count2, grpChatUnreadMsgCntRes.count3,
                        grpChatUnreadMsgCntRes.count4);
                break;
            case 49:
                ImChatEvent.ImEvtGetGrpChatHistoryMsgRes grpChatHistoryMsgRes = (ImChatEvent.ImEvtGetGrpChatHistoryMsgRes) evt;
                // Order is groupId, total, pageSize, pageIndex, msgs, with pageSize before
                // pageIndex. The onEvent form of 41009 at type 75 puts pageIndex first, so paging
                // fields cannot be read by one fixed index across codes.
                dispatchMessage(41035, grpChatHistoryMsgRes.groupId, grpChatHistoryMsgRes.total,
                        grpChatHistoryMsgRes.pageSize, grpChatHistoryMsgRes.pageIndex,
                        grpChatHistoryMsgRes.msgs);
                break;
            case 50:
                ImChatEvent.ImEvtSendGChatMsgRes sendGChatMsgRes = (ImChatEvent.ImEvtSendGChatMsgRes) evt;
                // Only seq, at obj[2], is converted; groupId, msgType, status and msgId stay raw.
                // The event is saved under 41004 afterwards.
                dispatchMessage(41004, sendGChatMsgRes.groupId, sendGChatMsgRes.msgType,
                        NumberUtils.uint32ToLong(sendGChatMsgRes.seq), sendGChatMsgRes.status,
                        sendGChatMsgRes.msgId);
                forwardToProtoMgr(41004, sendGChatMsgRes);
                break;
            case 51:
                ImChatEvent.ImEvtGChatMutalLoginSyncMsg gChatMutalLoginSyncMsg = (ImChatEvent.ImEvtGChatMutalLoginSyncMsg) evt;
                // One sync event produces two codes. 41003 sends groupId, senderId, msgId cast to
                // int, converted seq and textFormat. If msgId is a long, the cast keeps only its
                // low 32 bits.
                dispatchMessage(41003, gChatMutalLoginSyncMsg.groupId, gChatMutalLoginSyncMsg.senderId,
                        (int) gChatMutalLoginSyncMsg.msgId,
                        NumberUtils.uint32ToLong(gChatMutalLoginSyncMsg.seq),
                        gChatMutalLoginSyncMsg.textFormat);
                // 41038 inserts msgType at obj[3], moving seq and textFormat to obj[4] and obj[5].
                // A handler accepting both codes receives this sync twice, 41003 first.
                dispatchMessage(41038, gChatMutalLoginSyncMsg.groupId, gChatMutalLoginSyncMsg.senderId,
                        (int) gChatMutalLoginSyncMsg.msgId, gChatMutalLoginSyncMsg.msgType,
                        NumberUtils.uint32ToLong(gChatMutalLoginSyncMsg.seq),
                        gChatMutalLoginSyncMsg.textFormat);
                // Only the 41038 form is saved, the one whose payload includes msgType.
                forwardToProtoMgr(41038, gChatMutalLoginSyncMsg);
                break;
            case 52:
                ImChatEvent.ImEvtGetGrpChatUnreadMsgByTimestampRes grpChatUnreadMsgRes = (ImChatEvent.ImEvtGetGrpChatUnreadMsgByTimestampRes) evt;
                // Order is groupId, pageIndex, total, unreadMsgs, all raw. The event is then saved
                // under the same code.
                dispatchMessage(41012, grpChatUnreadMsgRes.groupId, grpChatUnreadMsgRes.pageIndex,
                        grpChatUnreadMsgRes.total, grpChatUnreadMsgRes.unreadMsgs);
                forwardToProtoMgr(41012, grpChatUnreadMsgRes);
                break;
            case 53:
                // obj[0] is the converted msgSeq, obj[1] and obj[2] are groupId and senderId, and
                // obj[3] is always the constant 0, boxed as Integer, for this event.
                ImChatEvent.ImEvtRecvGChatMsg recvGChatMsg = (ImChatEvent.ImEvtRecvGChatMsg) evt;
                // textFormat is dereferenced for content and title, so an event with a null
                // textFormat throws NullPointerException before either message is sent.
                dispatchMessage(41006, NumberUtils.uint32ToLong(recvGChatMsg.msgSeq), recvGChatMsg.groupId,
                        recvGChatMsg.senderId, 0, recvGChatMsg.status, recvGChatMsg.msgId,
                        recvGChatMsg.textFormat.contentText, recvGChatMsg.textFormat.titleText, recvGChatMsg.msgType);
                // Same positions as 41006 with textFormat.extraMap appended as obj[9]. A handler
                // accepting both what values is sent the same chat message twice.
                dispatchMessage(41039, NumberUtils.uint32ToLong(recvGChatMsg.msgSeq), recvGChatMsg.groupId,
                        recvGChatMsg.senderId, 0, recvGChatMsg.status, recvGChatMsg.msgId,
                        recvGChatMsg.textFormat.contentText, recvGChatMsg.textFormat.titleText, recvGChatMsg.msgType,
                        recvGChatMsg.textFormat.extraMap);
                // The save is keyed by 41039, the form that carries extraMap.
                forwardToProtoMgr(41039, recvGChatMsg);
                break;
            case 54:
                ImChatEvent.ImEvtSendGChatMsgTimeout sendGChatMsgTimeout = (ImChatEvent.ImEvtSendGChatMsgTimeout) evt;
                // The first three slots match 41004: groupId, msgType, converted seq. There is no
                // status or msgId, and the event is not saved.
                dispatchMessage(41005, sendGChatMsgTimeout.groupId, sendGChatMsgTimeout.msgType,
                        NumberUtils.uint32ToLong(sendGChatMsgTimeout.seq));
                break;
            case 56:
                ImChatEvent.ImEvtGrpChatMsgPopInfoRes grpChatMsgPopInfoRes = (ImChatEvent.ImEvtGrpChatMsgPopInfoRes) evt;
                // Order is groupId, popCount, status, msgType, all raw. The event is saved under
                // 41013.
                dispatchMessage(41013, grpChatMsgPopInfoRes.groupId, grpChatMsgPopInfoRes.popCount,
                        grpChatMsgPopInfoRes.status, grpChatMsgPopInfoRes.msgType);
                forwardToProtoMgr(41013, grpChatMsgPopInfoRes);
                break;
            case 57:
                ImChatEvent.ImEvtGChatMsgAuthRes gChatMsgAuthRes = (ImChatEvent.ImEvtGChatMsgAuthRes) evt;
                // The authorisation result (41016) and the ban result (41017 below) reach handlers
                // only and are not saved.
                dispatchMessage(41016, gChatMsgAuthRes.groupId, gChatMsgAuthRes.status,
                        gChatMsgAuthRes.authType, gChatMsgAuthRes.reserved);
                break;
            case 58:
                ImChatEvent.ImEvtGChatMsgBanRes gChatMsgBanRes = (ImChatEvent.ImEvtGChatMsgBanRes) evt;
                dispatchMessage(41017, gChatMsgBanRes.groupId, gChatMsgBanRes.banType, gChatMsgBanRes.status);
                break;
            case 59:
                ImGroupEvent.ImEvtGetGroupListTimeout getGroupListTimeout = (ImGroupEvent.ImEvtGetGroupListTimeout) evt;
                // The timeout sends only resCode. The success reply at type 60 sends
                // groupToRecvMode under 43004 and is saved, while the app and private group list
                // replies at types 180 and 183 are not.
                dispatchMessage(43017, getGroupListTimeout.resCode);
                break;
            case 60:
                ImGroupEvent.ImEvtGetGroupListRes getGroupListRes = (ImGroupEvent.ImEvtGetGroupListRes) evt;
                dispatchMessage(43004, getGroupListRes.groupToRecvMode);
                forwardToProtoMgr(43004, getGroupListRes);
                break;
            case 61:
                ImGroupEvent.ImEvtAddGrpListRes addGroupListRes = (ImGroupEvent.ImEvtAddGrpListRes) evt;
                // A single raw resCode at obj[0], with no group data.
                dispatchMessage(43018, addGroupListRes.resCode);
                break;
            case 62:
                ImGroupEvent.ImEvtGetGroupAliasRes getGroupAliasRes = (ImGroupEvent.ImEvtGetGroupAliasRes) evt;
                // 43019, 43006 and 43020 (types 62, 64 and 66) each send a single map at obj[0]
                // and nothing else.
                dispatchMessage(43019, getGroupAliasRes.groupToAlias);
                break;
            case 63:
                ImGroupEvent.ImEvtSetGrpMsgRcvModeRes setMsgRcvModeRes = (ImGroupEvent.ImEvtSetGrpMsgRcvModeRes) evt;
                // Order is resCode, groupId, folderId, recvMode, all raw.
                dispatchMessage(43003, setMsgRcvModeRes.resCode, setMsgRcvModeRes.groupId,
                        setMsgRcvModeRes.folderId, setMsgRcvModeRes.recvMode);
                break;
            case 64:
                ImGroupEvent.ImEvtGetGroupSimplePropertyRes simplePorpRes = (ImGroupEvent.ImEvtGetGroupSimplePropertyRes) evt;
                dispatchMessage(43006, simplePorpRes.groupToProps);
                break;
            case 65:
                ImGroupEvent.ImEvtGetGroupDetailPropertyRes groupDetailPropertyRes = (ImGroupEvent.ImEvtGetGroupDetailPropertyRes) evt;
                // groupToProps may be null. Then nothing is logged, but 43001 is still sent with a
                // null map, so its handlers must accept null.
                if (null != groupDetailPropertyRes.groupToProps) {
                    // The raw Map.Entry loop casts each value to ImGroupProtocol.GroupDetailProp
                    // only to log its name. A value of any other type would throw
                    // ClassCastException inside the loop, and 43001 would not be sent. A map of 50
                    // groups writes 50 log lines before the single dispatch.
                    for (Map.Entry entry : groupDetailPropertyRes.groupToProps.entrySet()) {
                        IMLogHelper.logInfoArgs("gid=%d, name=%s", entry.getKey(),
                                ((ImGroupProtocol.GroupDetailProp) entry.getValue()).groupName);
                    }
                }
                dispatchMessage(43001, groupDetailPropertyRes.uid, groupDetailPropertyRes.groupToProps);
                break;
            case 66:
                ImGroupEvent.ImEvtGetGroupLogoUrlRes groupLogoUrlRes = (ImGroupEvent.ImEvtGetGroupLogoUrlRes) evt;
                dispatchMessage(43020, groupLogoUrlRes.groupToLogoUrl);
                break;
            case 67:
                ImGroupEvent.ImEvtGetFolderSimplePropertyRes folderSimplePropRes = (ImGroupEvent.ImEvtGetFolderSimplePropertyRes) evt;
                // The simple (43007) and detail (43005) folder replies share a layout: groupId,
                // then a folder map.
                dispatchMessage(43007, folderSimplePropRes.groupId, folderSimplePropRes.folderToProps);
                break;
            case 68:
                ImGroupEvent.ImEvtGetFolderDetailPropertyRes folderDetailPropRes = (ImGroupEvent.ImEvtGetFolderDetailPropertyRes) evt;
                dispatchMessage(43005, folderDetailPropRes.groupId, folderDetailPropRes.folderToProps);
                break;
            case 69:
                ImGroupEvent.ImEvtNewGroupDetialPropsRes imEvtNewGroupDetialPropsRes = (ImGroupEvent.ImEvtNewGroupDetialPropsRes) evt;
                // 43021 sends one collection; 43022 below pairs groupId with folderProps, the same
                // shape as 43025 at type 89.
                dispatchMessage(43021,
                        imEvtNewGroupDetialPropsRes.groupProps);
                break;
            case 70:
                ImGroupEvent.ImEvtNewFolderSimplePropsRes imEvtNewFolderSimplePropsRes = (ImGroupEvent.ImEvtNewFolderSimplePropsRes) evt;
                dispatchMessage(43022,
                        imEvtNewFolderSimplePropsRes.groupId, imEvtNewFolderSimplePropsRes.folderProps);
                break;
            case 71:
                ImGroupEvent.ImEvtJoinGroupOrFolderRes joinGroupWithoutVer = (ImGroupEvent.ImEvtJoinGroupOrFolderRes) evt;
                // groupId and applicantUid are converted, but folderId between them is not. The
                // order is resCode, groupId, folderId, checksum, applicantUid, joinType. The app
                // form 43060 puts applicantUid before checksum.
                dispatchMessage(43002, joinGroupWithoutVer.resCode,
                        NumberUtils.uint32ToLong(joinGroupWithoutVer.groupId), joinGroupWithoutVer.folderId,
                        joinGroupWithoutVer.checksum,
                        NumberUtils.uint32ToLong(joinGroupWithoutVer.applicantUid),
                        joinGroupWithoutVer.joinType);
                break;
            case 72:
                ImGroupEvent.ImEvtJoinGroupWithVerifyNotifyRes joinGroupWithVerify = (ImGroupEvent.ImEvtJoinGroupWithVerifyNotifyRes) evt;
                // Six raw slots: resCode, groupId, folderId, verifyId, timestamp, verifyMsg.
                dispatchMessage(43014, joinGroupWithVerify.resCode, joinGroupWithVerify.groupId,
                        joinGroupWithVerify.folderId, joinGroupWithVerify.verifyId,
                        joinGroupWithVerify.timestamp, joinGroupWithVerify.verifyMsg);
                break;
            case 73:
                ImChatEvent.ImEvtSendChatMsgRes sendChatMsgRes = (ImChatEvent.ImEvtSendChatMsgRes) evt;
                // groupId (the peer), msgSeq, timeSeq and code are converted; msgType, status and
                // msgText stay raw.
                dispatchMessage(41007, NumberUtils.uint32ToLong(sendChatMsgRes.groupId),
                        NumberUtils.uint32ToLong(sendChatMsgRes.msgSeq), sendChatMsgRes.msgType,
                        sendChatMsgRes.status, sendChatMsgRes.msgText,
                        NumberUtils.uint32ToLong(sendChatMsgRes.timeSeq), NumberUtils.uint32ToLong(sendChatMsgRes.code));
                // The send reply is saved under 41007 after handlers are queued.
                forwardToProtoMgr(41007, sendChatMsgRes);
                break;
            case 74:
                ImChatEvent.ImEvtNewMsgNotify newMsgNotify = (ImChatEvent.ImEvtNewMsgNotify) evt;
                // Both counters are converted. The uncast evt is forwarded, which is the same
                // object as newMsgNotify.
                dispatchMessage(41008, NumberUtils.uint32ToLong(newMsgNotify.msgCount),
                        NumberUtils.uint32ToLong(newMsgNotify.readCount));
                forwardToProtoMgr(41008, evt);
                break;
            case 75:
                ImChatEvent.ImEvtPullChatMsgRes pullChatMsgRes = (ImChatEvent.ImEvtPullChatMsgRes) evt;
                // pageIndex and pageSize are both converted. The event is saved under 41009 as
                // well, so IImProtoMgr sees the unconverted fields.
                dispatchMessage(41009, NumberUtils.uint32ToLong(pullChatMsgRes.pageIndex),
                        NumberUtils.uint32ToLong(pullChatMsgRes.pageSize), pullChatMsgRes.msgLists);
                forwardToProtoMgr(41009, evt);
                break;
            case 76:
                ImChatEvent.ImEvtLoginPullImChatMsgRes loginPullChatMsgRes = (ImChatEvent.ImEvtLoginPullImChatMsgRes) evt;
                // chatCount and statusCount are converted, then msgLists and sequences follow. The
                // app variant at type 196 sends the same four-slot layout under 41022 and is not
                // saved.
                dispatchMessage(41010, NumberUtils.uint32ToLong(loginPullChatMsgRes.chatCount),
                        NumberUtils.uint32ToLong(loginPullChatMsgRes.statusCount),
                        loginPullChatMsgRes.msgLists, loginPullChatMsgRes.sequences);
                forwardToProtoMgr(41010, loginPullChatMsgRes);
                break;
            case 77:
                ImChatEvent.ImEvtMutualLoginSyncReadInfo mutualLoginSyncReadInfo = (ImChatEvent.ImEvtMutualLoginSyncReadInfo) evt;
                // A read-info sync delivered under a 42xxx code although it is cast from
                // ImChatEvent. count1 and count2 are converted, and the raw event is forwarded.
                dispatchMessage(42031, NumberUtils.uint32ToLong(mutualLoginSyncReadInfo.count1),
                        NumberUtils.uint32ToLong(mutualLoginSyncReadInfo.count2));
                forwardToProtoMgr(42031, evt);
                break;
            case 79:
                ImUserInfoEvent.ImEvtRemoveBuddyFromBackListNotify rbblNotify = (ImUserInfoEvent.ImEvtRemoveBuddyFromBackListNotify) evt;
                dispatchMessage(42049, NumberUtils.uint32ToLong(rbblNotify.buddyUid), rbblNotify.result);
                break;
            case 80:
                ImGroupEvent.ImEvtKickGrpOrFldMemberNotify imEvtKickGrpOrFldMemberNotify = (ImGroupEvent.ImEvtKickGrpOrFldMemberNotify) evt;
                // Ten slots, with only operatorUid at obj[3] converted. The reply at type 114
                // (43048) carries resCode first where this notice carries kickType third, and
                // leaves operatorUid raw, so the notice and the reply cannot share index handling.
                dispatchMessage(43009, imEvtKickGrpOrFldMemberNotify.groupId,
                        imEvtKickGrpOrFldMemberNotify.folderId, imEvtKickGrpOrFldMemberNotify.kickType,
                        NumberUtils.uint32ToLong(imEvtKickGrpOrFldMemberNotify.operatorUid),
                        imEvtKickGrpOrFldMemberNotify.reason, imEvtKickGrpOrFldMemberNotify.addToBlackList,
                        imEvtKickGrpOrFldMemberNotify.kickedUids, imEvtKickGrpOrFldMemberNotify.blackListUids,
                        imEvtKickGrpOrFldMemberNotify.uidToResult, imEvtKickGrpOrFldMemberNotify.uidToNick);
                break;
            case 81:
                ImGroupEvent.ImEvtDismissGrp imEvtDismissGrp = (ImGroupEvent.ImEvtDismissGrp) evt;
                // Order is resCode, groupId, converted operatorUid, groupName, reason. The folder
                // dismissal 43012 at type 83 has folderId in place of groupName and moves it
                // before operatorUid.
                dispatchMessage(43010, imEvtDismissGrp.resCode, imEvtDismissGrp.groupId,
                        NumberUtils.uint32ToLong(imEvtDismissGrp.operatorUid), imEvtDismissGrp.groupName,
                        imEvtDismissGrp.reason);
                break;
            case 82:
                ImGroupEvent.ImEvtRejectUserJoinGrpOrFld imEvtRejectUserJoinGrpOrFld = (ImGroupEvent.ImEvtRejectUserJoinGrpOrFld) evt;
                // Both adminUid and applicantUid are converted. The broadcast at type 144 (43072)
                // converts the same two but has no rejectType slot.
                dispatchMessage(43011, imEvtRejectUserJoinGrpOrFld.groupId,
                        imEvtRejectUserJoinGrpOrFld.folderId,
                        NumberUtils.uint32ToLong(imEvtRejectUserJoinGrpOrFld.adminUid),
                        NumberUtils.uint32ToLong(imEvtRejectUserJoinGrpOrFld.applicantUid),
                        imEvtRejectUserJoinGrpOrFld.reason, imEvtRejectUserJoinGrpOrFld.rejectType);
                break;
            case 83:
                ImGroupEvent.ImEvtDismissFld imEvtDismissFld = (ImGroupEvent.ImEvtDismissFld) evt;
                dispatchMessage(43012, imEvtDismissFld.resCode, imEvtDismissFld.groupId,
                        imEvtDismissFld.folderId, NumberUtils.uint32ToLong(imEvtDismissFld.operatorUid),
                        imEvtDismissFld.reason);
                break;
            case 84:
                ImGroupEvent.ImEvtQuitGroupOrFolderNotify imEvtQuitGroupOrFolderNotify = (ImGroupEvent.ImEvtQuitGroupOrFolderNotify) evt;
                // quitUid is converted at obj[3], with quitFlag last. The app form 43071 at type
                // 143 puts groupId first, keeps quitUid raw and moves resCode after it.
                dispatchMessage(43013, imEvtQuitGroupOrFolderNotify.resCode,
                        imEvtQuitGroupOrFolderNotify.groupId, imEvtQuitGroupOrFolderNotify.folderId,
                        NumberUtils.uint32ToLong(imEvtQuitGroupOrFolderNotify.quitUid),
                        imEvtQuitGroupOrFolderNotify.quitFlag);
                break;
            case 85:
                ImGroupEvent.ImEvtGrpFldBanMe imEvtGrpFldBanMe = (ImGroupEvent.ImEvtGrpFldBanMe) evt;
                // Ban and unban convert groupId, not operatorUid. The remaining order differs: ban
                // sends duration, folderId, operatorUid, reason, while unban (43016) sends
                // operatorUid then folderId.
                dispatchMessage(43015, NumberUtils.uint32ToLong(imEvtGrpFldBanMe.groupId),
                        imEvtGrpFldBanMe.duration, imEvtGrpFldBanMe.folderId, imEvtGrpFldBanMe.operatorUid,
                        imEvtGrpFldBanMe.reason);
                break;
            case 86:
                ImGroupEvent.ImEvtGrpFldUnbanMe imEvtGrpFldUnbanMe = (ImGroupEvent.ImEvtGrpFldUnbanMe) evt;
                dispatchMessage(43016, NumberUtils.uint32ToLong(imEvtGrpFldUnbanMe.groupId),
                        imEvtGrpFldUnbanMe.operatorUid, imEvtGrpFldUnbanMe.folderId);
                break;
            case 87:
                ImGroupEvent.ImEvtNewGroupNotify imEvtNewGroupNotify = (ImGroupEvent.ImEvtNewGroupNotify) evt;
                // Order is resCode, aliasId, groupId, converted creatorUid. The app form 43058 at
                // type 130 swaps groupId and aliasId and leaves creatorUid raw.
                dispatchMessage(43023, imEvtNewGroupNotify.resCode, imEvtNewGroupNotify.aliasId,
                        imEvtNewGroupNotify.groupId, NumberUtils.uint32ToLong(imEvtNewGroupNotify.creatorUid));
                break;
            case 88:
                ImGroupEvent.ImEvtNewGroupFolderBroc imEvtNewGroupFolderBroc = (ImGroupEvent.ImEvtNewGroupFolderBroc) evt;
                // checksum leads, followed by groupId, folderId and converted creatorUid.
                dispatchMessage(43024, imEvtNewGroupFolderBroc.checksum, imEvtNewGroupFolderBroc.groupId,
                        imEvtNewGroupFolderBroc.folderId,
                        NumberUtils.uint32ToLong(imEvtNewGroupFolderBroc.creatorUid));
                break;
            case 89:
                ImGroupEvent.ImEvtNotifyNewFolder imEvtNotifyNewFolder = (ImGroupEvent.ImEvtNotifyNewFolder) evt;
                dispatchMessage(43025, imEvtNotifyNewFolder.groupId,
                        imEvtNotifyNewFolder.folderProps);
                break;
            case 90:
                ImGroupEvent.ImEvtInviteUserToGroupOrFolder imEvtInviteUserToGroupOrFolder = (ImGroupEvent.ImEvtInviteUserToGroupOrFolder) evt;
                // Eight slots with groupId and folderId converted and inviterUid and inviteeUid
                // raw. The app form 43069 at type 141 reorders the fields to groupId, folderId,
                // inviterUid, inviteeUid, checksum, inviterNick, groupName, inviteType.
                dispatchMessage(43026, imEvtInviteUserToGroupOrFolder.checksum,
                        imEvtInviteUserToGroupOrFolder.inviterUid,
                        NumberUtils.uint32ToLong(imEvtInviteUserToGroupOrFolder.groupId),
                        NumberUtils.uint32ToLong(imEvtInviteUserToGroupOrFolder.folderId),
                        imEvtInviteUserToGroupOrFolder.inviteType, imEvtInviteUserToGroupOrFolder.groupName,
                        imEvtInviteUserToGroupOrFolder.inviterNick, imEvtInviteUserToGroupOrFolder.inviteeUid);
                break;
            case 91:
                ImGroupEvent.ImEvtAcceptedInvitationToGroupOrFolderNotify imEvtAcceptedInviteToGrpOrFldNoti = (ImGroupEvent.ImEvtAcceptedInvitationToGroupOrFolderNotify) evt;
                // The acceptor comes before the inviter here, both converted, and accepted is
                // last. The app form 43064 at type 136 has inviterUid before acceptorUid and
                // checksum in the middle.
                dispatchMessage(43027, imEvtAcceptedInviteToGrpOrFldNoti.checksum,
                        imEvtAcceptedInviteToGrpOrFldNoti.groupId, imEvtAcceptedInviteToGrpOrFldNoti.folderId,
                        NumberUtils.uint32ToLong(imEvtAcceptedInviteToGrpOrFldNoti.acceptorUid),
                        NumberUtils.uint32ToLong(imEvtAcceptedInviteToGrpOrFldNoti.inviterUid),
                        imEvtAcceptedInviteToGrpOrFldNoti.inviteType,
                        imEvtAcceptedInviteToGrpOrFldNoti.accepted);
                break;
            case 92:
                ImChatEvent.ImEvtSyncGChatReadInfo syncGChatReadInfo = (ImChatEvent.ImEvtSyncGChatReadInfo) evt;
                // groupId and folderReadInfos go to handlers, and the event is saved under 41019.
                dispatchMessage(41019, syncGChatReadInfo.groupId, syncGChatReadInfo.folderReadInfos);
                forwardToProtoMgr(41019, syncGChatReadInfo);
                break;
            case 93:
                ImGroupEvent.ImEvtAddNewUserToGroupOrFolder imEvtAddNewUserToGroupOrFolder = (ImGroupEvent.ImEvtAddNewUserToGroupOrFolder) evt;
                // obj[1] is a Boolean derived from folderId, and obj[6] turns approved into a
                // Byte. For folderId 7 and approved true, handlers read obj[1] as true and obj[6]
                // as (byte) 1. For folderId 0 and approved false, they read false and (byte) 0.
                // newUid and adminUid are converted at obj[4] and obj[5].
                dispatchMessage(43028, imEvtAddNewUserToGroupOrFolder.checksum,
                        imEvtAddNewUserToGroupOrFolder.folderId != 0, imEvtAddNewUserToGroupOrFolder.joinType,
                        imEvtAddNewUserToGroupOrFolder.groupId,
                        NumberUtils.uint32ToLong(imEvtAddNewUserToGroupOrFolder.newUid),
                        NumberUtils.uint32ToLong(imEvtAddNewUserToGroupOrFolder.adminUid),
                        (byte) (imEvtAddNewUserToGroupOrFolder.approved ? 1 : 0));
                break;
            case 94:
                ImGroupEvent.ImEvtGetGrpFldChatBanListNotify imEvtGetGrpFldChatBanListNotify = (ImGroupEvent.ImEvtGetGrpFldChatBanListNotify) evt;
                // groupId, then the folder-to-banned-uids map, both raw.
                dispatchMessage(43029, imEvtGetGrpFldChatBanListNotify.groupId,
                        imEvtGetGrpFldChatBanListNotify.folderToBannedUids);
                break;
            case 95:
                ImGroupEvent.ImEvtJoinGroupRequest imEvtJoinGroupRequest = (ImGroupEvent.ImEvtJoinGroupRequest) evt;
                // applicantUid is converted. The folder form 43031 below inserts folderId at
                // obj[1] and shifts applicantUid and verifyMsg down one slot.
                dispatchMessage(43030, imEvtJoinGroupRequest.groupId,
                        NumberUtils.uint32ToLong(imEvtJoinGroupRequest.applicantUid),
                        imEvtJoinGroupRequest.verifyMsg);
                break;
            case 96:
                ImGroupEvent.ImEvtJoinFolderRequest imEvtJoinFolderRequest = (ImGroupEvent.ImEvtJoinFolderRequest) evt;
                dispatchMessage(43031, imEvtJoinFolderRequest.groupId, imEvtJoinFolderRequest.folderId,
                        NumberUtils.uint32ToLong(imEvtJoinFolderRequest.applicantUid),
                        imEvtJoinFolderRequest.verifyMsg);
                break;
            case 97:
                ImGroupEvent.ImEvtInviteToGroupFromChannel imEvtInviteGroupFromChannel = (ImGroupEvent.ImEvtInviteToGroupFromChannel) evt;
                // inviterUid and folderId are converted; channelId stays raw. The app form 43070
                // at type 142 sends groupId, folderId, inviterUid, channelId, inviterNick,
                // groupName with nothing converted and the nick before the name.
                dispatchMessage(43032, imEvtInviteGroupFromChannel.groupId,
                        NumberUtils.uint32ToLong(imEvtInviteGroupFromChannel.inviterUid),
                        NumberUtils.uint32ToLong(imEvtInviteGroupFromChannel.folderId),
                        imEvtInviteGroupFromChannel.channelId, imEvtInviteGroupFromChannel.groupName,
                        imEvtInviteGroupFromChannel.inviterNick);
                break;
            case 98:
                ImGroupEvent.ImEvtAcceptedInvitationToGroupFromChannelNotify imEvtAcceptedInviteToGrpFromChanNoti = (ImGroupEvent.ImEvtAcceptedInvitationToGroupFromChannelNotify) evt;
                // The inviter comes before the acceptor, both converted. The app form 43065 at
                // type 137 uses the same order with both raw.
                dispatchMessage(43033, imEvtAcceptedInviteToGrpFromChanNoti.groupId,
                        imEvtAcceptedInviteToGrpFromChanNoti.folderId,
                        NumberUtils.uint32ToLong(imEvtAcceptedInviteToGrpFromChanNoti.inviterUid),
                        NumberUtils.uint32ToLong(imEvtAcceptedInviteToGrpFromChanNoti.acceptorUid));
                break;
            case 99:
                ImGroupEvent.ImEvtSetGroupAliasRes imEvtSetGroupAliasRes = (ImGroupEvent.ImEvtSetGroupAliasRes) evt;
                // Replies 43034 and 43035 lead with resCode. The change notice 43036 below has no
                // resCode and converts folderId instead.
                dispatchMessage(43034, imEvtSetGroupAliasRes.resCode, imEvtSetGroupAliasRes.groupId,
                        imEvtSetGroupAliasRes.alias);
                break;
            case 100:
                ImGroupEvent.ImEvtUpdateGroupPropsRes imEvtUpdateGroupPropsRes = (ImGroupEvent.ImEvtUpdateGroupPropsRes) evt;
                dispatchMessage(43035, imEvtUpdateGroupPropsRes.resCode, imEvtUpdateGroupPropsRes.groupId,
                        imEvtUpdateGroupPropsRes.props);
                break;
            case 101:
                ImGroupEvent.ImEvtNotifyGroupPropsChange imEvtNotifyGroupPropsChange = (ImGroupEvent.ImEvtNotifyGroupPropsChange) evt;
                dispatchMessage(43036, imEvtNotifyGroupPropsChange.groupId,
                        NumberUtils.uint32ToLong(imEvtNotifyGroupPropsChange.folderId),
                        imEvtNotifyGroupPropsChange.props);
                break;
            case 103:
                ImGroupEvent.ImEvtSetGMemberInfoRes imEvtSetGMemberInfoRes = (ImGroupEvent.ImEvtSetGMemberInfoRes) evt;
                // The reply 43037 and the change notice 43038 share the member fields in one
                // order, with memberUid converted. The reply adds resCode in front, so every
                // member field sits one index later than in 43038.
                dispatchMessage(43037, imEvtSetGMemberInfoRes.resCode, imEvtSetGMemberInfoRes.groupId,
                        NumberUtils.uint32ToLong(imEvtSetGMemberInfoRes.memberUid),
                        imEvtSetGMemberInfoRes.memberName, imEvtSetGMemberInfoRes.memberGender,
                        imEvtSetGMemberInfoRes.memberEmail, imEvtSetGMemberInfoRes.memberRemark,
                        imEvtSetGMemberInfoRes.memberExtInfo, imEvtSetGMemberInfoRes.memberPhone,
                        imEvtSetGMemberInfoRes.showInfo);
                break;
            case 104:
                ImGroupEvent.ImEvtGMemberInfoChange imEvtGMemberInfoChange = (ImGroupEvent.ImEvtGMemberInfoChange) evt;
                dispatchMessage(43038, imEvtGMemberInfoChange.groupId,
                        NumberUtils.uint32ToLong(imEvtGMemberInfoChange.memberUid),
                        imEvtGMemberInfoChange.memberName, imEvtGMemberInfoChange.memberGender,
                        imEvtGMemberInfoChange.memberEmail, imEvtGMemberInfoChange.memberRemark,
                        imEvtGMemberInfoChange.memberExtInfo, imEvtGMemberInfoChange.memberPhone,
                        imEvtGMemberInfoChange.showInfo);
                break;
            case 105:
                ImGroupEvent.ImEvtGetGMemberDetailInfoRes imEvtGetGMemberDetailInfoRes = (ImGroupEvent.ImEvtGetGMemberDetailInfoRes) evt;
                // resCode and memberInfos, raw.
                dispatchMessage(43039, imEvtGetGMemberDetailInfoRes.resCode,
                        imEvtGetGMemberDetailInfoRes.memberInfos);
                break;
            case 106:
                ImGroupEvent.ImEvtNewDiscussionGroupNotify imEvtNewDiscussionGroupNotify = (ImGroupEvent.ImEvtNewDiscussionGroupNotify) evt;
                // The discussion-group notices 43040 and 43041 pass creatorUid and inviterUid raw;
                // only the quit notice 43042 converts its uid.
                dispatchMessage(43040, imEvtNewDiscussionGroupNotify.groupId,
                        imEvtNewDiscussionGroupNotify.folderId, imEvtNewDiscussionGroupNotify.creatorUid,
                        imEvtNewDiscussionGroupNotify.memberUids);
                break;
            case 107:
                ImGroupEvent.ImEvtInviteJoinDiscussionGroupNotify imEvtInviteJoinDiscussionGroupNotify = (ImGroupEvent.ImEvtInviteJoinDiscussionGroupNotify) evt;
                dispatchMessage(43041, imEvtInviteJoinDiscussionGroupNotify.groupId,
                        imEvtInviteJoinDiscussionGroupNotify.folderId,
                        imEvtInviteJoinDiscussionGroupNotify.inviterUid,
                        imEvtInviteJoinDiscussionGroupNotify.inviteeUids);
                break;
            case 108:
                ImGroupEvent.ImEvtQuitDiscussionGroupNotify imEvtQuitDiscussionGroupNotify = (ImGroupEvent.ImEvtQuitDiscussionGroupNotify) evt;
                dispatchMessage(43042, imEvtQuitDiscussionGroupNotify.groupId,
                        imEvtQuitDiscussionGroupNotify.folderId,
                        NumberUtils.uint32ToLong(imEvtQuitDiscussionGroupNotify.quitUid));
                break;
            case 109:
                ImGroupEvent.ImEvtAddGrpOrFldAdminRes imEvtAddGrpOrFldAdminRes = (ImGroupEvent.ImEvtAddGrpOrFldAdminRes) evt;
                // The add-admin reply converts role and adminUid. The notice 43044 puts role first
                // and converts operatorUid and adminUid. The revoke pair 43045 and 43046 repeats
                // these two layouts exactly.
                dispatchMessage(43043, imEvtAddGrpOrFldAdminRes.resCode, imEvtAddGrpOrFldAdminRes.groupId,
                        imEvtAddGrpOrFldAdminRes.folderId,
                        NumberUtils.uint32ToLong(imEvtAddGrpOrFldAdminRes.role),
                        NumberUtils.uint32ToLong(imEvtAddGrpOrFldAdminRes.adminUid));
                break;
            case 110:
                ImGroupEvent.ImEvtAddGrpOrFldAdminNotify imEvtAddGrpOrFldAdminNotify = (ImGroupEvent.ImEvtAddGrpOrFldAdminNotify) evt;
                dispatchMessage(43044, imEvtAddGrpOrFldAdminNotify.role, imEvtAddGrpOrFldAdminNotify.groupId,
                        imEvtAddGrpOrFldAdminNotify.folderId,
                        NumberUtils.uint32ToLong(imEvtAddGrpOrFldAdminNotify.operatorUid),
                        NumberUtils.uint32ToLong(imEvtAddGrpOrFldAdminNotify.adminUid));
                break;
            case 111:
                ImGroupEvent.ImEvtRevokeGrpOrFldAdminRes imEvtRevokeGrpOrFldAdminRes = (ImGroupEvent.ImEvtRevokeGrpOrFldAdminRes) evt;
                dispatchMessage(43045, imEvtRevokeGrpOrFldAdminRes.resCode,
                        imEvtRevokeGrpOrFldAdminRes.groupId, imEvtRevokeGrpOrFldAdminRes.folderId,
                        NumberUtils.uint32ToLong(imEvtRevokeGrpOrFldAdminRes.role),
                        NumberUtils.uint32ToLong(imEvtRevokeGrpOrFldAdminRes.adminUid));
                break;
            case 112:
                ImGroupEvent.ImEvtRevokeGrpOrFldAdminNotify imEvtRevokeGrpOrFldAdminNotify = (ImGroupEvent.ImEvtRevokeGrpOrFldAdminNotify) evt;
                dispatchMessage(43046, imEvtRevokeGrpOrFldAdminNotify.role,
                        imEvtRevokeGrpOrFldAdminNotify.groupId, imEvtRevokeGrpOrFldAdminNotify.folderId,
                        NumberUtils.uint32ToLong(imEvtRevokeGrpOrFldAdminNotify.operatorUid),
                        NumberUtils.uint32ToLong(imEvtRevokeGrpOrFldAdminNotify.adminUid));
                break;
            case 113:
                ImGroupEvent.ImEvtGetGrpOrFldRolelist imEvtGetGrpOrFldRolelist = (ImGroupEvent.ImEvtGetGrpOrFldRolelist) evt;
                // groupId, then two folder maps: folderToRoles and folderToMembers.
                dispatchMessage(43047, imEvtGetGrpOrFldRolelist.groupId,
                        imEvtGetGrpOrFldRolelist.folderToRoles, imEvtGetGrpOrFldRolelist.folderToMembers);
                break;
            case 114:
                ImGroupEvent.ImEvtKickGrpOrFldMemberRes imEvtKickGrpOrFldMemberRes = (ImGroupEvent.ImEvtKickGrpOrFldMemberRes) evt;
                // Same ten fields as 43009 at type 80 but with resCode first and operatorUid raw.
                dispatchMessage(43048, imEvtKickGrpOrFldMemberRes.resCode, imEvtKickGrpOrFldMemberRes.groupId,
                        imEvtKickGrpOrFldMemberRes.folderId, imEvtKickGrpOrFldMemberRes.operatorUid,
                        imEvtKickGrpOrFldMemberRes.reason, imEvtKickGrpOrFldMemberRes.addToBlackList,
                        imEvtKickGrpOrFldMemberRes.kickedUids, imEvtKickGrpOrFldMemberRes.blackListUids,
                        imEvtKickGrpOrFldMemberRes.uidToResult, imEvtKickGrpOrFldMemberRes.uidToNick);
                break;
            case 115:
                ImGroupEvent.ImEvtBindGroupWithChannelRes imEvtBindGroupWithChannelRes = (ImGroupEvent.ImEvtBindGroupWithChannelRes) evt;
                // channelId is converted at obj[3]; resCode, groupId and folderId stay raw.
                dispatchMessage(43049, imEvtBindGroupWithChannelRes.resCode,
                        imEvtBindGroupWithChannelRes.groupId, imEvtBindGroupWithChannelRes.folderId,
                        NumberUtils.uint32ToLong(imEvtBindGroupWithChannelRes.channelId));
                break;
            case 116:
                ImGroupEvent.ImEvtGetBindGroupWithChannelInfoRes imEvtGetBindGroupWithChannelInfoRes = (ImGroupEvent.ImEvtGetBindGroupWithChannelInfoRes) evt;
                dispatchMessage(43050,
                        imEvtGetBindGroupWithChannelInfoRes.bindInfos);
                break;
            case 117:
                ImGroupEvent.ImEvtGetGroupMemberPagesRes imEvtGetGroupMemberPagesRes = (ImGroupEvent.ImEvtGetGroupMemberPagesRes) evt;
                // The member paging pair: 43051 sends pageCount and memberCount for a folder, and
                // 43052 sends one page of uids with pageIndex last.
                dispatchMessage(43051, imEvtGetGroupMemberPagesRes.groupId,
                        imEvtGetGroupMemberPagesRes.folderId, imEvtGetGroupMemberPagesRes.pageCount,
                        imEvtGetGroupMemberPagesRes.memberCount);
                break;
            case 118:
                ImGroupEvent.ImEvtGetGroupPageMembersRes imEvtGetGroupPageMembersRes = (ImGroupEvent.ImEvtGetGroupPageMembersRes) evt;
                dispatchMessage(43052, imEvtGetGroupPageMembersRes.groupId,
                        imEvtGetGroupPageMembersRes.folderId, imEvtGetGroupPageMembersRes.memberUids,
                        imEvtGetGroupPageMembersRes.pageIndex);
                break;
            case 119:
                ImGroupEvent.ImEvtGetImportChannelTimesRes imEvtGetImportChannelTimesRes = (ImGroupEvent.ImEvtGetImportChannelTimesRes) evt;
                dispatchMessage(43053, imEvtGetImportChannelTimesRes.groupId,
                        imEvtGetImportChannelTimesRes.uidToTimes);
                break;
            case 120:
                ImGroupEvent.ImEvtImportChannelRes imEvtImportChannelRes = (ImGroupEvent.ImEvtImportChannelRes) evt;
                // The import reply converts folderId. The broadcast 43055 converts channelId
                // instead and has a raw operatorUid where the reply has resCode.
                dispatchMessage(43054, imEvtImportChannelRes.resCode, imEvtImportChannelRes.channelId,
                        imEvtImportChannelRes.groupId,
                        NumberUtils.uint32ToLong(imEvtImportChannelRes.folderId),
                        imEvtImportChannelRes.folderToUids, imEvtImportChannelRes.importedUids,
                        imEvtImportChannelRes.failedUids);
                break;
            case 121:
                ImGroupEvent.ImEvtImportChannelBroc imEvtImportChannelBroc = (ImGroupEvent.ImEvtImportChannelBroc) evt;
                dispatchMessage(43055, imEvtImportChannelBroc.groupId, imEvtImportChannelBroc.folderId,
                        imEvtImportChannelBroc.operatorUid,
                        NumberUtils.uint32ToLong(imEvtImportChannelBroc.channelId),
                        imEvtImportChannelBroc.folderToUids, imEvtImportChannelBroc.importedUids,
                        imEvtImportChannelBroc.failedUids);
                break;
            case 122:
                ImGroupEvent.ImEvtInviteJoinGrpOrFldRes imEvtInviteJoinGrpOrFldRes = (ImGroupEvent.ImEvtInviteJoinGrpOrFldRes) evt;
                // resCode, groupId, operatorUid, folderId, uidToResult, all raw.
                dispatchMessage(43056, imEvtInviteJoinGrpOrFldRes.resCode, imEvtInviteJoinGrpOrFldRes.groupId,
                        imEvtInviteJoinGrpOrFldRes.operatorUid, imEvtInviteJoinGrpOrFldRes.folderId,
                        imEvtInviteJoinGrpOrFldRes.uidToResult);
                break;
            case 123:
                ImGroupEvent.ImEvtRejectUserJoinGrpOrFldRes imEvtRejectUserJoinGrpOrFldRes = (ImGroupEvent.ImEvtRejectUserJoinGrpOrFldRes) evt;
                // applicantUid and folderId are converted; resCode and groupId stay raw.
                dispatchMessage(43057, imEvtRejectUserJoinGrpOrFldRes.resCode,
                        imEvtRejectUserJoinGrpOrFldRes.groupId,
                        NumberUtils.uint32ToLong(imEvtRejectUserJoinGrpOrFldRes.applicantUid),
                        NumberUtils.uint32ToLong(imEvtRejectUserJoinGrpOrFldRes.folderId));
                break;
            case 130:
                ImGroupEvent.ImEvtNewAppGroupNotify imEvtNewAppGroupNotify = (ImGroupEvent.ImEvtNewAppGroupNotify) evt;
                // From here, every branch whose event class name contains App passes uid fields
                // raw, while the matching plain-group branches above convert them. For example,
                // creatorUid is converted in 43023 and raw in 43058.
                dispatchMessage(43058, imEvtNewAppGroupNotify.resCode, imEvtNewAppGroupNotify.groupId,
                        imEvtNewAppGroupNotify.aliasId, imEvtNewAppGroupNotify.creatorUid);
                break;
            case 131:
                ImGroupEvent.ImEvtJoinAppGroupRequest imEvtJoinAppGroupRequest = (ImGroupEvent.ImEvtJoinAppGroupRequest) evt;
                dispatchMessage(43059, imEvtJoinAppGroupRequest.groupId, imEvtJoinAppGroupRequest.applicantUid,
                        imEvtJoinAppGroupRequest.verifyMsg);
                break;
            case 132:
                ImGroupEvent.ImEvtJoinAppGroupOrFolderRes imEvtJoinAppGroupOrFolderRes = (ImGroupEvent.ImEvtJoinAppGroupOrFolderRes) evt;
                // Order is resCode, groupId, folderId, applicantUid, checksum, joinType. 43002 has
                // checksum before applicantUid.
                dispatchMessage(43060, imEvtJoinAppGroupOrFolderRes.resCode,
                        imEvtJoinAppGroupOrFolderRes.groupId, imEvtJoinAppGroupOrFolderRes.folderId,
                        imEvtJoinAppGroupOrFolderRes.applicantUid, imEvtJoinAppGroupOrFolderRes.checksum,
                        imEvtJoinAppGroupOrFolderRes.joinType);
                break;
            case 133:
                ImGroupEvent.ImEvtAddNewUserToAppGroupOrFolder imEvtAddNewUserToAppGroupOrFolder = (ImGroupEvent.ImEvtAddNewUserToAppGroupOrFolder) evt;
                // Leads with newUid and passes approved unchanged. 43028 instead converts approved
                // to a byte and derives a Boolean from folderId.
                dispatchMessage(43061, imEvtAddNewUserToAppGroupOrFolder.newUid,
                        imEvtAddNewUserToAppGroupOrFolder.approved, imEvtAddNewUserToAppGroupOrFolder.groupId,
                        imEvtAddNewUserToAppGroupOrFolder.folderId, imEvtAddNewUserToAppGroupOrFolder.adminUid,
                        imEvtAddNewUserToAppGroupOrFolder.checksum, imEvtAddNewUserToAppGroupOrFolder.joinType);
                break;
            case 134:
                ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldRes imEvtRejectUserJoinAppGrpOrFldRes = (ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldRes) evt;
                dispatchMessage(43062, imEvtRejectUserJoinAppGrpOrFldRes.resCode,
                        imEvtRejectUserJoinAppGrpOrFldRes.groupId, imEvtRejectUserJoinAppGrpOrFldRes.folderId,
                        imEvtRejectUserJoinAppGrpOrFldRes.applicantUid);
                break;
            case 135:
                ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFld imEvtRejectUserJoinAppGrpOrFld = (ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFld) evt;
                // Same six fields as 43011 at type 82, same order, but adminUid and applicantUid
                // are raw.
                dispatchMessage(43063, imEvtRejectUserJoinAppGrpOrFld.groupId,
                        imEvtRejectUserJoinAppGrpOrFld.folderId, imEvtRejectUserJoinAppGrpOrFld.adminUid,
                        imEvtRejectUserJoinAppGrpOrFld.applicantUid, imEvtRejectUserJoinAppGrpOrFld.reason,
                        imEvtRejectUserJoinAppGrpOrFld.rejectType);
                break;
            case 136:
                ImGroupEvent.ImEvtAcceptedInvitationToAppGroupOrFolderNotify imEvtAcceptedInviteToAppGrpOrFldNoti = (ImGroupEvent.ImEvtAcceptedInvitationToAppGroupOrFolderNotify) evt;
                dispatchMessage(43064, imEvtAcceptedInviteToAppGrpOrFldNoti.groupId,
                        imEvtAcceptedInviteToAppGrpOrFldNoti.folderId,
                        imEvtAcceptedInviteToAppGrpOrFldNoti.inviterUid,
                        imEvtAcceptedInviteToAppGrpOrFldNoti.acceptorUid,
                        imEvtAcceptedInviteToAppGrpOrFldNoti.checksum,
                        imEvtAcceptedInviteToAppGrpOrFldNoti.inviteType,
                        imEvtAcceptedInviteToAppGrpOrFldNoti.accepted);
                break;
            case 137:
                ImGroupEvent.ImEvtAcceptedInvitationToAppGroupFromChannelNotify imEvtAcceptedInviteToAppGrpFromChanNoti = (ImGroupEvent.ImEvtAcceptedInvitationToAppGroupFromChannelNotify) evt;
                dispatchMessage(43065, imEvtAcceptedInviteToAppGrpFromChanNoti.groupId,
                        imEvtAcceptedInviteToAppGrpFromChanNoti.folderId,
                        imEvtAcceptedInviteToAppGrpFromChanNoti.inviterUid,
                        imEvtAcceptedInviteToAppGrpFromChanNoti.acceptorUid);
                break;
            case 138:
                ImGroupEvent.ImEvtKickAppGrpOrFldMemberRes imEvtKickAppGrpOrFldMemberRes = (ImGroupEvent.ImEvtKickAppGrpOrFldMemberRes) evt;
                // App kick reply: groupId first and resCode fourth, with kickType and without
                // uidToNick, so it matches neither 43048 nor 43009 index by index.
                dispatchMessage(43066, imEvtKickAppGrpOrFldMemberRes.groupId,
                        imEvtKickAppGrpOrFldMemberRes.folderId, imEvtKickAppGrpOrFldMemberRes.operatorUid,
                        imEvtKickAppGrpOrFldMemberRes.resCode, imEvtKickAppGrpOrFldMemberRes.kickType,
                        imEvtKickAppGrpOrFldMemberRes.kickedUids, imEvtKickAppGrpOrFldMemberRes.blackListUids,
                        imEvtKickAppGrpOrFldMemberRes.uidToResult, imEvtKickAppGrpOrFldMemberRes.reason,
                        imEvtKickAppGrpOrFldMemberRes.addToBlackList);
                break;
            case 139:
                ImGroupEvent.ImEvtKickAppGrpOrFldMemberNotify imEvtKickAppGrpOrFldMemberNotify = (ImGroupEvent.ImEvtKickAppGrpOrFldMemberNotify) evt;
                // App kick notice: the same order as 43009 minus the trailing uidToNick, with
                // operatorUid raw.
                dispatchMessage(43067, imEvtKickAppGrpOrFldMemberNotify.groupId,
                        imEvtKickAppGrpOrFldMemberNotify.folderId, imEvtKickAppGrpOrFldMemberNotify.kickType,
                        imEvtKickAppGrpOrFldMemberNotify.operatorUid, imEvtKickAppGrpOrFldMemberNotify.reason,
                        imEvtKickAppGrpOrFldMemberNotify.addToBlackList,
                        imEvtKickAppGrpOrFldMemberNotify.kickedUids,
                        imEvtKickAppGrpOrFldMemberNotify.blackListUids,
                        imEvtKickAppGrpOrFldMemberNotify.uidToResult);
                break;
            case 140:
                ImGroupEvent.ImEvtInviteJoinAppGrpOrFldRes imEvtInviteJoinAppGrpOrFldRes = (ImGroupEvent.ImEvtInviteJoinAppGrpOrFldRes) evt;
                // groupId, folderId, operatorUid, resCode, uidToResult. 43056 puts resCode first
                // and operatorUid before folderId.
                dispatchMessage(43068, imEvtInviteJoinAppGrpOrFldRes.groupId,
                        imEvtInviteJoinAppGrpOrFldRes.folderId, imEvtInviteJoinAppGrpOrFldRes.operatorUid,
                        imEvtInviteJoinAppGrpOrFldRes.resCode, imEvtInviteJoinAppGrpOrFldRes.uidToResult);
                break;
            case 141:
                ImGroupEvent.ImEvtInviteUserToAppGroupOrFolder imEvtInviteUserToAppGroupOrFolder = (ImGroupEvent.ImEvtInviteUserToAppGroupOrFolder) evt;
                dispatchMessage(43069, imEvtInviteUserToAppGroupOrFolder.groupId,
                        imEvtInviteUserToAppGroupOrFolder.folderId,
                        imEvtInviteUserToAppGroupOrFolder.inviterUid,
                        imEvtInviteUserToAppGroupOrFolder.inviteeUid,
                        imEvtInviteUserToAppGroupOrFolder.checksum,
                        imEvtInviteUserToAppGroupOrFolder.inviterNick,
                        imEvtInviteUserToAppGroupOrFolder.groupName,
                        imEvtInviteUserToAppGroupOrFolder.inviteType);
                break;
            case 142:
                ImGroupEvent.ImEvtInviteToAppGroupFromChannel imEvtInviteGroupFromChanne = (ImGroupEvent.ImEvtInviteToAppGroupFromChannel) evt;
                dispatchMessage(43070, imEvtInviteGroupFromChanne.groupId, imEvtInviteGroupFromChanne.folderId,
                        imEvtInviteGroupFromChanne.inviterUid, imEvtInviteGroupFromChanne.channelId,
                        imEvtInviteGroupFromChanne.inviterNick, imEvtInviteGroupFromChanne.groupName);
                break;
            case 143:
                ImGroupEvent.ImEvtQuitAppGroupOrFolderNotify imEvtQuitAppGroupOrFolderNotify = (ImGroupEvent.ImEvtQuitAppGroupOrFolderNotify) evt;
                // resCode comes after quitUid here, in fourth place, and quitFlag closes the
                // payload.
                dispatchMessage(43071, imEvtQuitAppGroupOrFolderNotify.groupId,
                        imEvtQuitAppGroupOrFolderNotify.folderId, imEvtQuitAppGroupOrFolderNotify.quitUid,
                        imEvtQuitAppGroupOrFolderNotify.resCode, imEvtQuitAppGroupOrFolderNotify.quitFlag);
                break;
            case 144:
                ImGroupEvent.ImEvtRejectUserJoinGrpOrFldBroc imEvtRejectUserJoinGrpOrFldBroc = (ImGroupEvent.ImEvtRejectUserJoinGrpOrFldBroc) evt;
                dispatchMessage(43072, imEvtRejectUserJoinGrpOrFldBroc.groupId,
                        imEvtRejectUserJoinGrpOrFldBroc.folderId,
                        NumberUtils.uint32ToLong(imEvtRejectUserJoinGrpOrFldBroc.adminUid),
                        NumberUtils.uint32ToLong(imEvtRejectUserJoinGrpOrFldBroc.applicantUid),
                        imEvtRejectUserJoinGrpOrFldBroc.reason);
                break;
            case 145:
                ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldBroc imEvtRejectUserJoinAppGrpOrFldBroc = (ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldBroc) evt;
                dispatchMessage(43073, imEvtRejectUserJoinAppGrpOrFldBroc.groupId,
                        imEvtRejectUserJoinAppGrpOrFldBroc.folderId,
                        imEvtRejectUserJoinAppGrpOrFldBroc.adminUid,
                        imEvtRejectUserJoinAppGrpOrFldBroc.applicantUid,
                        imEvtRejectUserJoinAppGrpOrFldBroc.reason);
                break;
            case 146:
                ImGroupEvent.ImEvtDismissAppGrp imEvtDismissAppGrp = (ImGroupEvent.ImEvtDismissAppGrp) evt;
                // Codes jump from 43073 to 43077 here; 43074 to 43076 are used further down by
                // types 180 to 182.
                dispatchMessage(43077, imEvtDismissAppGrp.resCode, imEvtDismissAppGrp.groupId,
                        imEvtDismissAppGrp.folderId, imEvtDismissAppGrp.operatorUid, imEvtDismissAppGrp.reason);
                break;
            case 147:
                ImGroupEvent.ImEvtAddAppGrpOrFldAdminRes imEvtAddAppGrpOrFldAdminRes = (ImGroupEvent.ImEvtAddAppGrpOrFldAdminRes) evt;
                // The app add and revoke replies 43078 and 43080 send resCode, groupId, folderId,
                // adminUid, role. Role is last, while 43043 has role before adminUid.
                dispatchMessage(43078, imEvtAddAppGrpOrFldAdminRes.resCode,
                        imEvtAddAppGrpOrFldAdminRes.groupId, imEvtAddAppGrpOrFldAdminRes.folderId,
                        imEvtAddAppGrpOrFldAdminRes.adminUid, imEvtAddAppGrpOrFldAdminRes.role);
                break;
            case 148:
                ImGroupEvent.ImEvtAddAppGrpOrFldAdminNotify imEvtAddAppGrpOrFldAdminNotify = (ImGroupEvent.ImEvtAddAppGrpOrFldAdminNotify) evt;
                // The app admin notices 43079 and 43081 drop resCode and send groupId, folderId,
                // operatorUid, adminUid, role.
                dispatchMessage(43079, imEvtAddAppGrpOrFldAdminNotify.groupId,
                        imEvtAddAppGrpOrFldAdminNotify.folderId, imEvtAddAppGrpOrFldAdminNotify.operatorUid,
                        imEvtAddAppGrpOrFldAdminNotify.adminUid, imEvtAddAppGrpOrFldAdminNotify.role);
                break;
            case 149:
                ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminRes imEvtRevokeAppGrpOrFldAdminRes = (ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminRes) evt;
                dispatchMessage(43080, imEvtRevokeAppGrpOrFldAdminRes.resCode,
                        imEvtRevokeAppGrpOrFldAdminRes.groupId, imEvtRevokeAppGrpOrFldAdminRes.folderId,
                        imEvtRevokeAppGrpOrFldAdminRes.adminUid, imEvtRevokeAppGrpOrFldAdminRes.role);
                break;
            case 150:
                ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminNotify imEvtRevokeAppGrpOrFldAdminNotify = (ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminNotify) evt;
                dispatchMessage(43081, imEvtRevokeAppGrpOrFldAdminNotify.groupId,
                        imEvtRevokeAppGrpOrFldAdminNotify.folderId,
                        imEvtRevokeAppGrpOrFldAdminNotify.operatorUid,
                        imEvtRevokeAppGrpOrFldAdminNotify.adminUid, imEvtRevokeAppGrpOrFldAdminNotify.role);
                break;
            case 151:
                ImGroupEvent.ImEvtGetGroupMemberSumRes imEvtGetGroupMemberSumRes = (ImGroupEvent.ImEvtGetGroupMemberSumRes) evt;
                // groupId, folderId, memberSum, raw.
                dispatchMessage(43100, imEvtGetGroupMemberSumRes.groupId, imEvtGetGroupMemberSumRes.folderId,
                        imEvtGetGroupMemberSumRes.memberSum);
                break;
            case 160:
                ImGroupEvent.ImEvtNewAppPrivateGroupNotify imEvtNewAppPrivateGrpNotify = (ImGroupEvent.ImEvtNewAppPrivateGroupNotify) evt;
                // The private app group notices use 43082 to 43084 and 43086; 43085 is the private
                // group list reply at type 183.
                dispatchMessage(43082, imEvtNewAppPrivateGrpNotify.groupId,
                        imEvtNewAppPrivateGrpNotify.folderId, imEvtNewAppPrivateGrpNotify.creatorUid,
                        imEvtNewAppPrivateGrpNotify.resCode, imEvtNewAppPrivateGrpNotify.memberUids);
                break;
            case 161:
                ImGroupEvent.ImEvtQuitAppPrivateGroupNotify imEvtQuitAppPrivateGrpNotify = (ImGroupEvent.ImEvtQuitAppPrivateGroupNotify) evt;
                dispatchMessage(43083, imEvtQuitAppPrivateGrpNotify.groupId,
                        imEvtQuitAppPrivateGrpNotify.folderId, imEvtQuitAppPrivateGrpNotify.quitUid);
                break;
            case 162:
                ImGroupEvent.ImEvtInviteToAppPrivateGroupNotify imEvtInviteToAppPrivateGrpNotify = (ImGroupEvent.ImEvtInviteToAppPrivateGroupNotify) evt;
                dispatchMessage(43084, imEvtInviteToAppPrivateGrpNotify.groupId,
                        imEvtInviteToAppPrivateGrpNotify.folderId, imEvtInviteToAppPrivateGrpNotify.inviterUid,
                        imEvtInviteToAppPrivateGrpNotify.inviteeUids,
                        imEvtInviteToAppPrivateGrpNotify.uidToResult, imEvtInviteToAppPrivateGrpNotify.resCode);
                break;
            case 163:
                ImGroupEvent.ImEvtKickOutofAppPrivateGroupNotify imEvtKickOutofAppPrivateGrpNotify = (ImGroupEvent.ImEvtKickOutofAppPrivateGroupNotify) evt;
                // The private-group kick notice has no folderId: groupId, operatorUid, resCode,
                // kickedUids, uidToResult.
                dispatchMessage(43086, imEvtKickOutofAppPrivateGrpNotify.groupId,
                        imEvtKickOutofAppPrivateGrpNotify.operatorUid,
                        imEvtKickOutofAppPrivateGrpNotify.resCode,
                        imEvtKickOutofAppPrivateGrpNotify.kickedUids,
                        imEvtKickOutofAppPrivateGrpNotify.uidToResult);
                break;
            case 180:
                ImGroupEvent.ImEvtGetAppGroupListRes imEvtGetAppGroupListRes = (ImGroupEvent.ImEvtGetAppGroupListRes) evt;
                // The app group list reply is not saved, unlike the plain group list at type 60.
                dispatchMessage(43074, imEvtGetAppGroupListRes.groupToRecvMode);
                break;
            case 181:
                ImGroupEvent.ImEvtGetAppGroupListTimeout imEvtGetAppGroupListTimeout = (ImGroupEvent.ImEvtGetAppGroupListTimeout) evt;
                dispatchMessage(43075, imEvtGetAppGroupListTimeout.resCode);
                break;
            case 182:
                ImGroupEvent.ImEvtGroupLogoUrlUpdateBroc imEvtGroupLogoUrlUpdateBroc = (ImGroupEvent.ImEvtGroupLogoUrlUpdateBroc) evt;
                // operatorUid is converted at obj[2], and logoUrl and logoIndex are at obj[3] and
                // obj[4].
                dispatchMessage(43076, imEvtGroupLogoUrlUpdateBroc.groupId,
                        imEvtGroupLogoUrlUpdateBroc.folderId,
                        NumberUtils.uint32ToLong(imEvtGroupLogoUrlUpdateBroc.operatorUid),
                        imEvtGroupLogoUrlUpdateBroc.logoUrl, imEvtGroupLogoUrlUpdateBroc.logoIndex);
                break;
            case 183:
                ImGroupEvent.ImEvtGetAppPrivateGroupListRes imEvtGetAppPrivateGrpListRes = (ImGroupEvent.ImEvtGetAppPrivateGroupListRes) evt;
                dispatchMessage(43085, imEvtGetAppPrivateGrpListRes.groupToRecvMode);
                break;
            case 184:
                ImGroupEvent.ImEvtGetGroupFolderListRes imEvtGetGroupFolderListRes = (ImGroupEvent.ImEvtGetGroupFolderListRes) evt;
                // resCode, then two folder lists: groupFolders and appGroupFolders.
                dispatchMessage(43087, imEvtGetGroupFolderListRes.resCode,
                        imEvtGetGroupFolderListRes.groupFolders, imEvtGetGroupFolderListRes.appGroupFolders);
                break;
            case 185:
                ImGroupEvent.ImEvtCopyGroupFolderMembersNotify imEvtCopyGroupFolderMembersNotify = (ImGroupEvent.ImEvtCopyGroupFolderMembersNotify) evt;
                // Order is resCode, operatorUid, destFolderId, groupId, srcFolderId, memberUids,
                // with the destination before the group and the source after it.
                dispatchMessage(43088, imEvtCopyGroupFolderMembersNotify.resCode,
                        imEvtCopyGroupFolderMembersNotify.operatorUid,
                        imEvtCopyGroupFolderMembersNotify.destFolderId,
                        imEvtCopyGroupFolderMembersNotify.groupId,
                        imEvtCopyGroupFolderMembersNotify.srcFolderId,
                        imEvtCopyGroupFolderMembersNotify.memberUids);
                break;
            case 186:
                ImGroupEvent.ImEvtAddAppGrpOrFldAdminBatchRes imEvtAddAppGrpOrFldAdminBatchRes = (ImGroupEvent.ImEvtAddAppGrpOrFldAdminBatchRes) evt;
                dispatchMessage(43089, imEvtAddAppGrpOrFldAdminBatchRes.groupId,
                        imEvtAddAppGrpOrFldAdminBatchRes.folderId,
                        imEvtAddAppGrpOrFldAdminBatchRes.operatorUid, imEvtAddAppGrpOrFldAdminBatchRes.resCode,
                        imEvtAddAppGrpOrFldAdminBatchRes.adminUids);
                break;
            case 187:
                ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminBatchRes imEvtRevokeAppGrpOrFldAdminBatchRes = (ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminBatchRes) evt;
                dispatchMessage(43090, imEvtRevokeAppGrpOrFldAdminBatchRes.groupId,
                        imEvtRevokeAppGrpOrFldAdminBatchRes.folderId,
                        imEvtRevokeAppGrpOrFldAdminBatchRes.operatorUid,
                        imEvtRevokeAppGrpOrFldAdminBatchRes.resCode,
                        imEvtRevokeAppGrpOrFldAdminBatchRes.adminUids);
                break;
            case 188:
                ImGroupEvent.ImEvtPullJoinAppGrpOrFldRes imEvtPullJoinAppGrpOrFldRes = (ImGroupEvent.ImEvtPullJoinAppGrpOrFldRes) evt;
                // Codes 43091 to 43096 (types 188 to 193) each have their own order. 43091 ends
                // with resCode and uidToResult, and 43092 ends with checksum and pulledUids.
                dispatchMessage(43091, imEvtPullJoinAppGrpOrFldRes.groupId,
                        imEvtPullJoinAppGrpOrFldRes.folderId, imEvtPullJoinAppGrpOrFldRes.inviterUid,
                        imEvtPullJoinAppGrpOrFldRes.resCode, imEvtPullJoinAppGrpOrFldRes.uidToResult);
                break;
            case 189:
                ImGroupEvent.ImEvtPullJoinAppGrpOrFldBroc imEvtPullJoinAppGrpOrFldBroc = (ImGroupEvent.ImEvtPullJoinAppGrpOrFldBroc) evt;
                dispatchMessage(43092, imEvtPullJoinAppGrpOrFldBroc.groupId,
                        imEvtPullJoinAppGrpOrFldBroc.folderId, imEvtPullJoinAppGrpOrFldBroc.inviterUid,
                        imEvtPullJoinAppGrpOrFldBroc.adminUid, imEvtPullJoinAppGrpOrFldBroc.inviterNick,
                        imEvtPullJoinAppGrpOrFldBroc.verifyMsg, imEvtPullJoinAppGrpOrFldBroc.checksum,
                        imEvtPullJoinAppGrpOrFldBroc.pulledUids);
                break;
            case 190:
                ImGroupEvent.ImEvtPullJoinAppGrpOrFldRequestToAdmin imEvtPullJoinAppGrpOrFldRequestToAdmin = (ImGroupEvent.ImEvtPullJoinAppGrpOrFldRequestToAdmin) evt;
                // uidToResult is third here, ahead of the inviter fields, and checksum closes the
                // payload.
                dispatchMessage(43093, imEvtPullJoinAppGrpOrFldRequestToAdmin.groupId,
                        imEvtPullJoinAppGrpOrFldRequestToAdmin.folderId,
                        imEvtPullJoinAppGrpOrFldRequestToAdmin.uidToResult,
                        imEvtPullJoinAppGrpOrFldRequestToAdmin.inviterUid,
                        imEvtPullJoinAppGrpOrFldRequestToAdmin.inviterNick,
                        imEvtPullJoinAppGrpOrFldRequestToAdmin.verifyMsg,
                        imEvtPullJoinAppGrpOrFldRequestToAdmin.checksum);
                break;
            case 191:
                ImGroupEvent.ImEvtApprovePullJoinAppGrpOrFldRes imEvtApprovePullJoinAppGrpOrFldRes = (ImGroupEvent.ImEvtApprovePullJoinAppGrpOrFldRes) evt;
                // Eight slots with resCode fourth and approved last.
                dispatchMessage(43094, imEvtApprovePullJoinAppGrpOrFldRes.groupId,
                        imEvtApprovePullJoinAppGrpOrFldRes.folderId,
                        imEvtApprovePullJoinAppGrpOrFldRes.inviterUid,
                        imEvtApprovePullJoinAppGrpOrFldRes.resCode,
                        imEvtApprovePullJoinAppGrpOrFldRes.adminUid,
                        imEvtApprovePullJoinAppGrpOrFldRes.pulledUids,
                        imEvtApprovePullJoinAppGrpOrFldRes.checksum,
                        imEvtApprovePullJoinAppGrpOrFldRes.approved);
                break;
            case 192:
                ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldRes imEvtRejectPullJoinAppGrpOrFldRes = (ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldRes) evt;
                // resCode first, then groupId, folderId, inviterUid, checksum. The broadcast 43096
                // below puts resCode third and adds adminUid, reason and pulledUids.
                dispatchMessage(43095, imEvtRejectPullJoinAppGrpOrFldRes.resCode,
                        imEvtRejectPullJoinAppGrpOrFldRes.groupId, imEvtRejectPullJoinAppGrpOrFldRes.folderId,
                        imEvtRejectPullJoinAppGrpOrFldRes.inviterUid,
                        imEvtRejectPullJoinAppGrpOrFldRes.checksum);
                break;
            case 193:
                ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldBroc imEvtRejectPullJoinAppGrpOrFldBroc = (ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldBroc) evt;
                dispatchMessage(43096, imEvtRejectPullJoinAppGrpOrFldBroc.groupId,
                        imEvtRejectPullJoinAppGrpOrFldBroc.folderId,
                        imEvtRejectPullJoinAppGrpOrFldBroc.resCode,
                        imEvtRejectPullJoinAppGrpOrFldBroc.inviterUid,
                        imEvtRejectPullJoinAppGrpOrFldBroc.adminUid, imEvtRejectPullJoinAppGrpOrFldBroc.reason,
                        imEvtRejectPullJoinAppGrpOrFldBroc.pulledUids);
                break;
            case 194:
                ImGroupEvent.ImEvtJoinAppFolderRequest imEvtJoinAppFolderRequest = (ImGroupEvent.ImEvtJoinAppFolderRequest) evt;
                dispatchMessage(43097, imEvtJoinAppFolderRequest.groupId, imEvtJoinAppFolderRequest.folderId,
                        imEvtJoinAppFolderRequest.applicantUid, imEvtJoinAppFolderRequest.verifyMsg);
                break;
            case 195:
                ImGroupEvent.ImEvtDismissAppFld imEvtDismissAppFld = (ImGroupEvent.ImEvtDismissAppFld) evt;
                dispatchMessage(43098, imEvtDismissAppFld.resCode, imEvtDismissAppFld.groupId,
                        imEvtDismissAppFld.folderId, imEvtDismissAppFld.operatorUid, imEvtDismissAppFld.reason);
                break;
            case 196:
                ImChatEvent.ImEvtLoginPullImChatAppMsgRes loginPullChatAppMsgRes = (ImChatEvent.ImEvtLoginPullImChatAppMsgRes) evt;
                // Same four-slot layout as 41010 from type 76 (converted chatCount and
                // statusCount, then msgLists and sequences), but not saved.
                dispatchMessage(41022, NumberUtils.uint32ToLong(loginPullChatAppMsgRes.chatCount),
                        NumberUtils.uint32ToLong(loginPullChatAppMsgRes.statusCount),
                        loginPullChatAppMsgRes.msgLists, loginPullChatAppMsgRes.sequences);
                break;
            case 197:
                ImChatEvent.ImEvtPullChatAppMsgRes pullChatAppMsgRes = (ImChatEvent.ImEvtPullChatAppMsgRes) evt;
                // Same layout as the onEvent form of 41009: converted pageIndex and pageSize, then
                // msgLists. Not saved.
                dispatchMessage(41021, NumberUtils.uint32ToLong(pullChatAppMsgRes.pageIndex),
                        NumberUtils.uint32ToLong(pullChatAppMsgRes.pageSize), pullChatAppMsgRes.msgLists);
                break;
            case 202:
                ImUserInfoEvent.ImEvtBuddyImidList buddyImidList = (ImUserInfoEvent.ImEvtBuddyImidList) evt;
                dispatchMessage(42032, buddyImidList.imIds,
                        buddyImidList.imIdTexts);
                break;
            case 203:
                ImUserInfoEvent.ImEvtBuddySimpleInfoList buddySimpleInfoList = (ImUserInfoEvent.ImEvtBuddySimpleInfoList) evt;
                dispatchMessage(42033,
                        buddySimpleInfoList.simpleInfos, buddySimpleInfoList.nicknames);
                break;
            case 204:
                ImUserInfoEvent.ImEvtBuddyPhotoInfoList buddyPhotoInfoList = (ImUserInfoEvent.ImEvtBuddyPhotoInfoList) evt;
                dispatchMessage(42034,
                        buddyPhotoInfoList.photos, buddyPhotoInfoList.photoUrls);
                break;
            case 205:
                ImUserInfoEvent.ImEvtBuddyOnlineStatusList buddyOnlineStatusList = (ImUserInfoEvent.ImEvtBuddyOnlineStatusList) evt;
                // One event produces two codes. 42035 carries statuses and statusTexts.
                dispatchMessage(42035,
                        buddyOnlineStatusList.statuses, buddyOnlineStatusList.statusTexts);
                // 42064 repeats the same two objects and adds onlineTypes and clientTypes. A
                // handler accepting both gets two Messages that reference the same statuses and
                // statusTexts objects.
                dispatchMessage(42064,
                        buddyOnlineStatusList.statuses,
                        buddyOnlineStatusList.statusTexts,
                        buddyOnlineStatusList.onlineTypes,
                        buddyOnlineStatusList.clientTypes);
                break;
            case 210:
                ImChatEvent.ImEvtLoginPullImChatMsgResV2 loginPullChatMsgResV2 = (ImChatEvent.ImEvtLoginPullImChatMsgResV2) evt;
                // The V2 login pulls 41023 and 41024 put msgStatuses at obj[3] where 41010 and
                // 41022 have sequences. Neither is saved.
                dispatchMessage(41023, NumberUtils.uint32ToLong(loginPullChatMsgResV2.chatCount),
                        NumberUtils.uint32ToLong(loginPullChatMsgResV2.statusCount),
                        loginPullChatMsgResV2.msgLists, loginPullChatMsgResV2.msgStatuses);
                break;
            case 211:
                ImChatEvent.ImEvtLoginPullImChatAppMsgResV2 loginPullChatAppMsgResV2 = (ImChatEvent.ImEvtLoginPullImChatAppMsgResV2) evt;
                dispatchMessage(41024, NumberUtils.uint32ToLong(loginPullChatAppMsgResV2.chatCount),
                        NumberUtils.uint32ToLong(loginPullChatAppMsgResV2.statusCount),
                        loginPullChatAppMsgResV2.msgLists, loginPullChatAppMsgResV2.msgStatuses);
                break;
            case 212:
                ImChatEvent.ImEvtPullImChatHistoryMsgRes pullImChatHistoryMsgRes = (ImChatEvent.ImEvtPullImChatHistoryMsgRes) evt;
                // pageIndex, chatId, historyMsgs, raw. pageIndex leads, as in 41009, but no
                // conversion is applied.
                dispatchMessage(41025, pullImChatHistoryMsgRes.pageIndex, pullImChatHistoryMsgRes.chatId,
                        pullImChatHistoryMsgRes.historyMsgs);
                break;
            case 250:
                ImUserInfoEvent.ImEvtGetSmsVerifyCodeRes getSmsVerifyCodeRes = (ImUserInfoEvent.ImEvtGetSmsVerifyCodeRes) evt;
                // 42046 sends result and expireTime, and 42048 at type 252 sends result and count.
                dispatchMessage(42046, getSmsVerifyCodeRes.result,
                        getSmsVerifyCodeRes.expireTime);
                break;
            case 251:
                ImUserInfoEvent.ImEvtGetBlackListBatchRes getBlackListBatchRes = (ImUserInfoEvent.ImEvtGetBlackListBatchRes) evt;
                dispatchMessage(42047, getBlackListBatchRes.result,
                        getBlackListBatchRes.count, getBlackListBatchRes.blackUids);
                break;
            case 252:
                ImUserInfoEvent.ImEvtDelBlackListBatchRes delBlackListBatchRes = (ImUserInfoEvent.ImEvtDelBlackListBatchRes) evt;
                dispatchMessage(42048, delBlackListBatchRes.result,
                        delBlackListBatchRes.count);
                break;
            case 253:
                ImUserInfoEvent.ImEvtIsInBlackListRes isInBlackListRes = (ImUserInfoEvent.ImEvtIsInBlackListRes) evt;
                // result, status, uid, inBlackList. The batch check 42058 at type 269 uses 42047's
                // three-slot layout: result, count, blackUids.
                dispatchMessage(42050, isInBlackListRes.result, isInBlackListRes.status,
                        isInBlackListRes.uid, isInBlackListRes.inBlackList);
                break;
            case 254:
                ImUserInfoEvent.ImEvtDelMyLocationRes delMyLocationRes = (ImUserInfoEvent.ImEvtDelMyLocationRes) evt;
                dispatchMessage(42051, delMyLocationRes.result);
                break;
            case 255:
                ImUserInfoEvent.ImEvtGetNearbyUserRes nearbyUserRes = (ImUserInfoEvent.ImEvtGetNearbyUserRes) evt;
                // Same shape as the 42016 search reply but with total left raw: result, total,
                // nextIndex, users.
                dispatchMessage(42052, nearbyUserRes.result, nearbyUserRes.total, nearbyUserRes.nextIndex,
                        nearbyUserRes.users);
                break;
            case 256:
                ImUserInfoEvent.ImEvtGetUserLocationRes userLocationRes = (ImUserInfoEvent.ImEvtGetUserLocationRes) evt;
                dispatchMessage(42053, userLocationRes.result, userLocationRes.locations);
                break;
            case 257:
                ImUserInfoEvent.ImEvtGetUserLinkStateRes userLinkStateRes = (ImUserInfoEvent.ImEvtGetUserLinkStateRes) evt;
                dispatchMessage(42054, userLinkStateRes.result, userLinkStateRes.channelInfos,
                        userLinkStateRes.message);
                break;
            case 258:
                ImUserInfoEvent.ImEvtUserLinkStateNotify userLinkStateNotify = (ImUserInfoEvent.ImEvtUserLinkStateNotify) evt;
                dispatchMessage(42055, userLinkStateNotify.channelInfos, userLinkStateNotify.message);
                break;
            case 259:
                ImUserInfoEvent.ImEvtGetUserMsgSettingsRes userMsgSettingsRes = (ImUserInfoEvent.ImEvtGetUserMsgSettingsRes) evt;
                // result is third here, after msgFlag and uid. 42057 below also puts result third,
                // after settings and uid.
                dispatchMessage(42056, userMsgSettingsRes.msgFlag, userMsgSettingsRes.uid,
                        userMsgSettingsRes.result, userMsgSettingsRes.msgSettings);
                break;
            case 260:
                ImUserInfoEvent.ImEvtSetMyMsgSettingsRes setMyMsgSettingsRes = (ImUserInfoEvent.ImEvtSetMyMsgSettingsRes) evt;
                dispatchMessage(42057, setMyMsgSettingsRes.settings, setMyMsgSettingsRes.uid,
                        setMyMsgSettingsRes.result);
                break;
            case 261:
                ImChatEvent.ImEvtGetImChatRecentMsgRes recentMsgRes = (ImChatEvent.ImEvtGetImChatRecentMsgRes) evt;
                dispatchMessage(41026, recentMsgRes.chatId, recentMsgRes.recentMsgs);
                break;
            case 262:
                ImChatEvent.ImEvtGetStrangerTextTypeRes strangerTextTypeRes = (ImChatEvent.ImEvtGetStrangerTextTypeRes) evt;
                dispatchMessage(41027, strangerTextTypeRes.textTypes);
                break;
            case 263:
                ImChatEvent.ImEvtResetStrangerTextTypeRes resetStrangerTextTypeRes = (ImChatEvent.ImEvtResetStrangerTextTypeRes) evt;
                dispatchMessage(41028, resetStrangerTextTypeRes.textType);
                break;
            case 264:
                ImChatEvent.ImEvtImAnalyzerMsgAlert analyzerMsgAlert = (ImChatEvent.ImEvtImAnalyzerMsgAlert) evt;
                // Eight raw slots: alertType, fromId, toId, msgId, level, alertText, timestamp,
                // extra.
                dispatchMessage(41029, analyzerMsgAlert.alertType, analyzerMsgAlert.fromId,
                        analyzerMsgAlert.toId, analyzerMsgAlert.msgId, analyzerMsgAlert.level,
                        analyzerMsgAlert.alertText, analyzerMsgAlert.timestamp, analyzerMsgAlert.extra);
                break;
            case 265:
                ImChatEvent.ImEvtStrangerChatMsgRes strangerChatMsgRes = (ImChatEvent.ImEvtStrangerChatMsgRes) evt;
                dispatchMessage(41030, strangerChatMsgRes.pageIndex, strangerChatMsgRes.pageSize,
                        strangerChatMsgRes.strangerMsgs);
                break;
            case 267:
                ImChatEvent.ImEvtMsgVerifyCaRes msgVerifyCaRes = (ImChatEvent.ImEvtMsgVerifyCaRes) evt;
                // verifyId, code, verifyMessages, raw.
                dispatchMessage(41031, msgVerifyCaRes.verifyId, msgVerifyCaRes.code,
                        msgVerifyCaRes.verifyMessages);
                break;
            case 268:
                ImChatEvent.ImEvtGetLatestContactRes latestContactRes = (ImChatEvent.ImEvtGetLatestContactRes) evt;
                break;
            case 269:
                ImUserInfoEvent.ImEvtIsInBlackListBatchRes isInBlackListBatchRes = (ImUserInfoEvent.ImEvtIsInBlackListBatchRes) evt;
                dispatchMessage(42058, isInBlackListBatchRes.result, isInBlackListBatchRes.count,
                        isInBlackListBatchRes.blackUids);
                break;
            case 270:
                ImChatEvent.ImEvtAppForwardStatus appForwardStatus = (ImChatEvent.ImEvtAppForwardStatus) evt;
                // 41033 sends fromId, toId, status. 41034 below sends two ids, status and a status
                // map.
                dispatchMessage(41033, appForwardStatus.fromId, appForwardStatus.toId, appForwardStatus.status);
                break;
            case 271:
                ImChatEvent.ImEvtGetKeFuStatus keFuStatus = (ImChatEvent.ImEvtGetKeFuStatus) evt;
                dispatchMessage(41034, keFuStatus.kefuId, keFuStatus.sessionId, keFuStatus.status,
                        keFuStatus.statusMap);
                break;
            case 272:
                ImGroupEvent.ImEvtDiscussionGroupListRes imEvtDiscussionGroupListRes = (ImGroupEvent.ImEvtDiscussionGroupListRes) evt;
                dispatchMessage(43099, imEvtDiscussionGroupListRes.resCode,
                        imEvtDiscussionGroupListRes.groupToRecvMode);
                break;
            case 273:
                ImChatEvent.ImEvtRevertImMsgRes revertImMsgRes = (ImChatEvent.ImEvtRevertImMsgRes) evt;
                // The revert reply 41036 and the notice 41040 share fromId, toId, msgId, status.
                dispatchMessage(41036, revertImMsgRes.fromId, revertImMsgRes.toId, revertImMsgRes.msgId,
                        revertImMsgRes.status);
                break;
            case 274:
                ImChatEvent.ImEvtRevertGrpMsgRes revertGrpMsgRes = (ImChatEvent.ImEvtRevertGrpMsgRes) evt;
                // groupId is cast to int and msgIndex converted. The group revert reply 41037 and
                // notice 41041 share this layout. If groupId is a long, values above
                // Integer.MAX_VALUE come out negative after the cast.
                dispatchMessage(41037, revertGrpMsgRes.msgSeq, (int) revertGrpMsgRes.groupId,
                        revertGrpMsgRes.msgType, NumberUtils.uint32ToLong(revertGrpMsgRes.msgIndex),
                        revertGrpMsgRes.status);
                break;
            case 275:
                ImChatEvent.ImEvtRevertImMsgNotify revertImMsgNotify = (ImChatEvent.ImEvtRevertImMsgNotify) evt;
                dispatchMessage(41040, revertImMsgNotify.fromId, revertImMsgNotify.toId,
                        revertImMsgNotify.msgId, revertImMsgNotify.status);
                break;
            case 276:
                ImChatEvent.ImEvtRevertGrpMsgNotify revertGrpMsgNotify = (ImChatEvent.ImEvtRevertGrpMsgNotify) evt;
                dispatchMessage(41041, revertGrpMsgNotify.msgSeq, (int) revertGrpMsgNotify.groupId,
                        revertGrpMsgNotify.msgType, NumberUtils.uint32ToLong(revertGrpMsgNotify.msgIndex),
                        revertGrpMsgNotify.status);
                break;
            case 277:
                ImChatEvent.ImEvtVoiceChatInviteRes voiceChatInviteRes = (ImChatEvent.ImEvtVoiceChatInviteRes) evt;
                // The voice-chat events use 431xx codes although they are ImChatEvent types.
                // Replies 43101 to 43104 end with a result field (invited, acked, ok, quitOk).
                dispatchMessage(43101, voiceChatInviteRes.inviteId,
                        voiceChatInviteRes.roomId, voiceChatInviteRes.invited);
                break;
            case 278:
                ImChatEvent.ImEvtVoiceChatAckInviteRes voiceChatAckInviteRes = (ImChatEvent.ImEvtVoiceChatAckInviteRes) evt;
                dispatchMessage(43102, voiceChatAckInviteRes.ackId,
                        voiceChatAckInviteRes.inviteId, voiceChatAckInviteRes.acked);
                break;
            case 279:
                ImChatEvent.ImEvtVoiceChatChannelRes voiceChatChannelRes = (ImChatEvent.ImEvtVoiceChatChannelRes) evt;
                dispatchMessage(43103, voiceChatChannelRes.channelId,
                        voiceChatChannelRes.roomId, voiceChatChannelRes.ok);
                break;
            case 280:
                ImChatEvent.ImEvtVoiceChatQuitRes voiceChatQuitRes = (ImChatEvent.ImEvtVoiceChatQuitRes) evt;
                dispatchMessage(43104, voiceChatQuitRes.resultSeq,
                        voiceChatQuitRes.roomId, voiceChatQuitRes.quitOk);
                break;
            case 281:
                ImChatEvent.ImEvtVoiceChatRecvInvite recvInvite = (ImChatEvent.ImEvtVoiceChatRecvInvite) evt;
                // 43105, 43106 and 43108 lead with a key field, while 43107 leads with
                // channelName.
                dispatchMessage(43105, recvInvite.inviteKey,
                        recvInvite.inviterId, recvInvite.inviteeId);
                break;
            case 282:
                ImChatEvent.ImEvtVoiceChatRecvAck recvAck = (ImChatEvent.ImEvtVoiceChatRecvAck) evt;
                dispatchMessage(43106, recvAck.ackKey, recvAck.ackId,
                        recvAck.ackSeq, recvAck.accepted);
                break;
            case 283:
                ImChatEvent.ImEvtVoiceChatRecvChannel recvChannel = (ImChatEvent.ImEvtVoiceChatRecvChannel) evt;
                dispatchMessage(43107, recvChannel.channelName,
                        recvChannel.channelId, recvChannel.roomId, recvChannel.userId);
                break;
            case 284:
                ImChatEvent.ImEvtVoiceChatRecvQuit recvQuit = (ImChatEvent.ImEvtVoiceChatRecvQuit) evt;
                dispatchMessage(43108, recvQuit.channelKey, recvQuit.callerId,
                        recvQuit.calleeId, recvQuit.quitTime);
                break;
            case 285:
                ImChatEvent.ImEvtSendPeerMsgReadInfoRes sendPeerMsgReadInfoRes = (ImChatEvent.ImEvtSendPeerMsgReadInfoRes) evt;
                // requestSeq, responseSeq, success, raw.
                dispatchMessage(43109, sendPeerMsgReadInfoRes.requestSeq, sendPeerMsgReadInfoRes.responseSeq,
                        sendPeerMsgReadInfoRes.success);
                break;
            case 286:
                ImChatEvent.ImEvtRecvPeerMsgReadInfo recvPeerMsgReadInfo = (ImChatEvent.ImEvtRecvPeerMsgReadInfo) evt;
                // Six raw slots ending with readTime.
                dispatchMessage(43110, recvPeerMsgReadInfo.peerKey, recvPeerMsgReadInfo.peerSeq,
                        recvPeerMsgReadInfo.msgSeq, recvPeerMsgReadInfo.readSeq,
                        recvPeerMsgReadInfo.peerReadSeq, recvPeerMsgReadInfo.readTime);
                break;
            case 287:
                ImUserInfoEvent.ImEvtUpdateLbsSettingRes updateLbsSettingRes = (ImUserInfoEvent.ImEvtUpdateLbsSettingRes) evt;
                dispatchMessage(42059, updateLbsSettingRes.result);
                break;
            case 288:
                ImUserInfoEvent.ImEvtGetLbsSettingRes getLbsSettingRes = (ImUserInfoEvent.ImEvtGetLbsSettingRes) evt;
                dispatchMessage(42060, getLbsSettingRes.result, getLbsSettingRes.lbsSetting);
                break;
            case 289:
                ImUserInfoEvent.ImEvtIsNewUserRes getIsNewUserRes = (ImUserInfoEvent.ImEvtIsNewUserRes) evt;
                // result, flag, extraMap.
                dispatchMessage(42061, getIsNewUserRes.result, getIsNewUserRes.flag,
                        getIsNewUserRes.extraMap);
                break;
            case 290:
                ImGroupEvent.ImEvtNonGroupMemberRes imEvtNonGroupMemberRes = (ImGroupEvent.ImEvtNonGroupMemberRes) evt;
                // folderId comes last here, after nonMemberUids.
                dispatchMessage(43111, imEvtNonGroupMemberRes.resCode, imEvtNonGroupMemberRes.groupId,
                        imEvtNonGroupMemberRes.nonMemberUids, imEvtNonGroupMemberRes.folderId);
                break;
            case 291:
                ImGroupEvent.ImEvtGetGroupSignRes imEvtGetGroupSignRes = (ImGroupEvent.ImEvtGetGroupSignRes) evt;
                // The field is taken as long and then narrowed, so obj[0] is an Integer holding
                // the low 32 bits. A uid of 4294967297 arrives as 1.
                dispatchMessage(43112, (int) (long) imEvtGetGroupSignRes.uid, imEvtGetGroupSignRes.sign);
                break;
            case 300:
                ImUserInfoEvent.ImEvtUpdateMyImPresenceForGameChannelRes updateMyImPresenceRes = (ImUserInfoEvent.ImEvtUpdateMyImPresenceForGameChannelRes) evt;
                dispatchMessage(42037,
                        NumberUtils.uint32ToLong(updateMyImPresenceRes.result), updateMyImPresenceRes.gameName,
                        updateMyImPresenceRes.gameId, updateMyImPresenceRes.presenceText);
                break;
            case 301:
                ImUserInfoEvent.ImEvtBuddyChannelList buddyChannelList = (ImUserInfoEvent.ImEvtBuddyChannelList) evt;
                dispatchMessage(42038, buddyChannelList.result,
                        buddyChannelList.channels);
                break;
            case 302:
                ImUserInfoEvent.ImEvtBuddyChannelInfoUpdate buddyChannelInfoUpdate = (ImUserInfoEvent.ImEvtBuddyChannelInfoUpdate) evt;
                // uid -1 is mapped to -1L without calling the conversion, so it keeps its sign.
                // Any other uid goes through NumberUtils.uint32ToLong. Both arms yield a long, so
                // obj[1] is always a Long. result is converted too, while the channel strings stay
                // raw.
                dispatchMessage(42039, NumberUtils.uint32ToLong(buddyChannelInfoUpdate.result),
                        buddyChannelInfoUpdate.uid==-1 ? -1L : NumberUtils.uint32ToLong(buddyChannelInfoUpdate.uid),
                        buddyChannelInfoUpdate.channelName, buddyChannelInfoUpdate.channelDesc,
                        buddyChannelInfoUpdate.channelIcon);
                break;
            case 303:
                ImUserInfoEvent.ImEvtBuddyRemarkList buddyReamrkList = (ImUserInfoEvent.ImEvtBuddyRemarkList) evt;
                dispatchMessage(42040, buddyReamrkList.remarks);
                break;
            case 304:
                ImUserInfoEvent.ImEvtRemarkUpdate remarkUpdate = (ImUserInfoEvent.ImEvtRemarkUpdate) evt;
                // result raw, uid converted, then version and remark.
                dispatchMessage(42041, remarkUpdate.result,
                        NumberUtils.uint32ToLong(remarkUpdate.uid), remarkUpdate.version, remarkUpdate.remark);
                break;
            case 305:
                ImUserInfoEvent.ImEvtBuddyRemarkListByUids buddyReamrkListByUids = (ImUserInfoEvent.ImEvtBuddyRemarkListByUids) evt;
                dispatchMessage(42042,
                        buddyReamrkListByUids.remarks);
                break;
            case 306:
                ImUserInfoEvent.ImEvtSetAddBuddyTacticsRes setAddBuddyTacticsRes = (ImUserInfoEvent.ImEvtSetAddBuddyTacticsRes) evt;
                // The set reply ends with score then enabled; the get reply 42044 below sends
                // minScore in the score slot.
                dispatchMessage(42043, setAddBuddyTacticsRes.result,
                        setAddBuddyTacticsRes.tacticType, setAddBuddyTacticsRes.question,
                        setAddBuddyTacticsRes.answer, setAddBuddyTacticsRes.score, setAddBuddyTacticsRes.enabled);
                break;
            case 307:
                ImUserInfoEvent.ImEvtGetAddBuddyTacticsRes getAddBuddyTacticsRes = (ImUserInfoEvent.ImEvtGetAddBuddyTacticsRes) evt;
                dispatchMessage(42044, getAddBuddyTacticsRes.result,
                        getAddBuddyTacticsRes.tacticType, getAddBuddyTacticsRes.question, getAddBuddyTacticsRes.answer,
                        getAddBuddyTacticsRes.minScore, getAddBuddyTacticsRes.enabled);
                break;
            // Listed out of numeric order, between 307 and 309. A single collection, addMeUids,
            // goes to 42019.
            case 38:
                ImUserInfoEvent.GetBuddiesAddMeResultlListRes listRes = (ImUserInfoEvent.GetBuddiesAddMeResultlListRes) evt;
                dispatchMessage(42019, listRes.addMeUids);
                break;
            case 309:
                ImUserInfoEvent.ImEvtUserVipInfoChange userVipInfoChange = (ImUserInfoEvent.ImEvtUserVipInfoChange) evt;
                // 42062 pairs uid with vipInfo, and 42063 pairs groupUid with vipInfo; neither uid
                // is converted.
                dispatchMessage(42062,
                        userVipInfoChange.uid, userVipInfoChange.vipInfo);
                break;
            case 311:
                ImUserInfoEvent.ImEvtGrpUserVipInfoChange grpUserVipInfoChange = (ImUserInfoEvent.ImEvtGrpUserVipInfoChange) evt;
                dispatchMessage(42063,
                        grpUserVipInfoChange.groupUid, grpUserVipInfoChange.vipInfo);
                break;
            case 401:
                ImSysMsgEvent.ImEvtRecvSysMsgV2 recvSysMsgV2 = (ImSysMsgEvent.ImEvtRecvSysMsgV2) evt;
                // Five raw slots, four fields followed by the text, under 44001.
                dispatchMessage(44001, recvSysMsgV2.sysMsgFieldOne,
                        recvSysMsgV2.sysMsgFieldTwo, recvSysMsgV2.sysMsgFieldThree,
                        recvSysMsgV2.sysMsgFieldFour, recvSysMsgV2.sysMsgText);
                break;
            case 501:
                ImAppChannelEvent.ImEvtGetMphonePhotoRes mphonePhotoRes = (ImAppChannelEvent.ImEvtGetMphonePhotoRes) evt;
                // A single map at obj[0] under 45001.
                dispatchMessage(45001, mphonePhotoRes.photoUrlsByUin);
                break;
            case 601:
                ImUserInfoEvent.ImEvtGetMyImIdRes getMyImIdRes = (ImUserInfoEvent.ImEvtGetMyImIdRes) evt;
                // The converted imId is the only slot.
                dispatchMessage(42045,
                        NumberUtils.uint32ToLong(getMyImIdRes.imId));
                break;
            // Unlisted module-100 types are dropped without a log line.
            default:
                break;
            }
        } else if (evt.getModuleType() == 3
                && evt.getEventType() == 2) {
            // Module 3, type 2 is written only to the local debug log and reaches no handler. Any
            // other module, or any other type in module 3, is ignored silently.
            ImReportEvent.ImEvtReportWriteLog imevt = (ImReportEvent.ImEvtReportWriteLog) evt;
            IMLog.debug(this, imevt.logText);
        }
    }

}
