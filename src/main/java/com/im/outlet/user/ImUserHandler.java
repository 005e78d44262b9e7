/*
 * Declares the callbacks a client implements to receive user, buddy, blacklist, location, VIP and
 * message-setting results. Each abstract method carries a @MessageHandler annotation whose erb
 * code ties it to one kind of incoming message, and no two methods in this class share an erb
 * value. Parameters are plain Java values, lists and maps, so any decoding of the wire data is
 * finished before a callback is invoked. Several callbacks come in pairs: a single-item form and a
 * batch form that carries maps keyed by Long user id.
 */
package com.im.outlet.user;

import android.os.Looper;

import com.im.mobile.ImHandler;
import com.im.protocol.base.ImUserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Abstract, so a concrete subclass has to implement every callback below before it can be
 * instantiated, even for messages it does not care about.
 */
public abstract class ImUserHandler extends ImHandler{
	/**
	 * The Looper is only forwarded to ImHandler; the thread the callbacks run on depends on that
	 * superclass and on the Looper the caller supplies.
	 */
	public ImUserHandler(Looper mainLooper) {
        super(mainLooper);
    }
	@MessageHandler(erb = 42001)
    public abstract void onGetUserDetailInfo(int result, ImUserInfo.ImUserDetailInfo info);
	@MessageHandler(erb = 42005)
    public abstract void onSearchBuddyRes(int result,long uid,int desType,byte status);
	/**
	 * Uses a different erb code from onSearchBuddyRes and reports question, answer and score
	 * instead of a single status byte, so a subclass may receive either shape.
	 */
	@MessageHandler(erb = 42016)
    public abstract void onSearchBuddyResVer2(int result, long uid, int desType, String question, String answer, int score);
	@MessageHandler(erb = 42008)
    public abstract void onGetBuddyCeLue(long uid, int type, int score,String question);
	@MessageHandler(erb = 42011)
    public abstract void onGetBuddyTacticsVerifyRes(long buddyid, int score, int question, String reason, String addbuddymessage, String validatemsg);
	@MessageHandler(erb = 42007)
    public abstract void onRecvAddMeReq(long buddyuid, String nick, String addbuddymessage, String validatemsg);
	/**
	 * The two maps are keyed by Integer rather than by Long user id, unlike most batch callbacks
	 * in this class.
	 */
	@MessageHandler(erb = 42006)
    public abstract void onGetBuddyListRes(ArrayList<Long> arrayList1, ArrayList<Long> arrayList2, Map<Integer, ImUserInfo.ImUserBuddys> map, Map<Integer, String> map2);
	/**
	 * The added buddy id arrives as an int here, while most other callbacks carry user ids as
	 * long.
	 */
	@MessageHandler(erb = 42018)
    public abstract void onAddBuddyRes(ImUserInfo.ImUserSimpleInfo userSimpleInfo,int addbuddyid, int addtype, int number,String message);
	@MessageHandler(erb = 42013)
    public abstract void onCheckScoreBeforeAddBuddyRes(long uid, boolean ret, int scorenum);
	@MessageHandler(erb = 42014)
    public abstract void onReqAddBuddyByScoreVerifyRes(int result, long uid, String question, String answer);
	@MessageHandler(erb = 42015)
    public abstract void onReqAddBuddyByScoreRes(long uid, boolean ret,int scorenum);
	@MessageHandler(erb = 42012)
    public abstract void onReqAddBuddyByOpRes(long uid, boolean ret);
	@MessageHandler(erb = 42030)
    public abstract void onReqAddBuddyByJiFenRes(long buddyuid, boolean resrlet, int btype );
	@MessageHandler(erb = 42028)
    public abstract void onCheckAnswreBeforeAddBuddyRes(long uid, boolean ret, int dectype, String indectQ, String indectA);
	@MessageHandler(erb = 42029)
    public abstract void onReqAddBuddyByQuestionRes(long uid, boolean ret, int dectype, String indectQ,String indectA);
	@MessageHandler(erb = 42027)
    public abstract void onReqAddBuddyVerifyRes(int result, long uid, int buddyType, String myqustion,String myanswer, String addbuddymessage, int tag);
	@MessageHandler(erb = 42020)
    public abstract void onGetAddMeReqListRes(ArrayList<ImUserInfo.ClientWaitCheckIterm> remoteaskList);
	@MessageHandler(erb = 42019)
    public abstract void onGetBuddiesAddMeResultlListRes(ArrayList<Long> buddiesuidlilst);
	@MessageHandler(erb = 42021)
    public abstract void onGetPeerHandleMyAddFriendReqRes(ArrayList<ImUserInfo.ClientPeerActionIterm> actionlist);
	@MessageHandler(erb = 42024)
    public abstract void onDeleteBuddyRes(int deltype, long uid, int result);
	@MessageHandler(erb = 42025)
    public abstract void onBuddyInfoChanged(ImUserInfo.Imbuddyinfo info);
	@MessageHandler(erb = 42022)
    public abstract void onAddFolderRes(int folderid,int addfoderres,String nickname);
	@MessageHandler(erb = 42023)
    public abstract void onRemoveFolderRes(int delreslut,int folderid);
	@MessageHandler(erb = 42017)
    public abstract void onAnswerByQuestionRes(long anwserid, boolean isAnwserResult);
	/**
	 * Reports one buddy's status change; the list forms below carry many buddies at once, keyed by
	 * Long user id.
	 */
	@MessageHandler(erb = 42010)
    public abstract void onBuddyOnlineStatusChanged(long entBuddyUid, byte result);
	@MessageHandler(erb = 42035)
    public abstract void onBuddyOnlineStatusList(Map<Long, Byte> map, Map<Long, String> map2);
	/**
	 * Has the same first two maps as onBuddyOnlineStatusList plus two Integer-valued maps, and is
	 * bound to its own erb code, so both callbacks need implementing.
	 */
	@MessageHandler(erb = 42064)
    public abstract void onBuddyOnlineStatusListWithAppId(Map<Long, Byte> map, Map<Long, String> map2,
            Map<Long, Integer> map3, Map<Long, Integer> map4);
	/**
	 * This callback and the two that follow share one shape: a map of per-user data keyed by Long
	 * id, plus a second Map<Long, String>.
	 */
	@MessageHandler(erb = 42032)
    public abstract void onBuddyImidList(Map<Long, Long> map, Map<Long, String> map2);
	@MessageHandler(erb = 42034)
    public abstract void onBuddyPhotoInfoList(Map<Long, ImUserInfo.ImUserPhotoIterm> map, Map<Long, String> map2);
	@MessageHandler(erb = 42033)
    public abstract void onBuddySimpleInfoList(Map<Long, ImUserInfo.ImUserSimpleInfoIterm> map,Map<Long, String> map2);
	@MessageHandler(erb = 42036)
    public abstract void onMoveBuddyToBackListNotify(long entBuddyUid, int result);
	@MessageHandler(erb = 42038)
    public abstract void onBuddyChannelList(int result, ArrayList<ImUserInfo.ImChannelDataIterm> channelinfos);
	@MessageHandler(erb = 42039)
    public abstract void onBuddyChannelInfoUpdate(long entUserId, long channelId, String newChannelName, String newChannelDesc, String retExtraMsgId);
	@MessageHandler(erb = 42037)
	public abstract void onUpdateMyImPresenceForChannelRes(long entUserId, String newChannelName, String newChannelDesc, String retExtraMsgId);
	@MessageHandler(erb = 42040)
	public abstract void onBuddyRemarkList(Map<Long, String> remarks);
	@MessageHandler(erb = 42041)
	public abstract void onRemarkUpdate(int result, long entUserImid, int entRealUid, String entRemark);
	@MessageHandler(erb = 42042)
	public abstract void onGetBuddyRemarkListByUids(Map<Long, String> remarks);
	@MessageHandler(erb = 42043)
	public abstract void onSetAddBuddyTacticResponse(int result, int type, String question, String answer, int score, boolean needVerify);
	@MessageHandler(erb = 42044)
	public abstract void onGetMyAddBuddyTacticResponse(int result, int type, String question, String answer, int score, boolean needVerify);
	@MessageHandler(erb = 42045)
	public abstract void onGetMyImIdRes(long imid);
	@MessageHandler(erb = 42049)
	public abstract void onDelFromBackListNotify(long uid, int result);
	/**
	 * Single-user check that reports a boolean; the batch form, onIsInBlackListBatchRes, reports a
	 * collection of user ids instead.
	 */
	@MessageHandler(erb = 42050)
	public abstract void onIsInBlackListRes(int dir, int tagUid, long imid, boolean inBlackList);
	@MessageHandler(erb = 42057)
	public abstract void onImSetMyMsgNotifySettingsRes(int clientTag, long imid, int type);
	@MessageHandler(erb = 42053)
	public abstract void onImGetUserLocationRes(int tag, Collection<ImUserInfo.ImUserLocationInfo> locationInfos);
	@MessageHandler(erb = 42052)
	public abstract void onImGetNearbyUserRes(int tag, int status, int page, Collection<ImUserInfo.ImUserLocationInfo> nearbyUsers);
	@MessageHandler(erb = 42056)
	public abstract void onImGetMyMsgNotifySettingsRes(int tag, long uid, int type, Map<Integer, Byte> settingMap);
	@MessageHandler(erb = 42055)
	public abstract void onImUserLinkStateNotify(Map<Long, ImUserInfo.ImUserChannelInfo> channelInfos, String source);
	@MessageHandler(erb = 42054)
	public abstract void onImGetUserLinkStateRes(int type, Map<Long, ImUserInfo.ImUserChannelInfo> channelInfos, String opal);
	@MessageHandler(erb = 42058)
	public abstract void onIsInBlackListBatchRes(int dir, int tagUid, Collection<Long> userIds);
	/**
	 * Blacklist batch callbacks echo dir and tagUid; the delete result carries only those two
	 * values and no list.
	 */
	@MessageHandler(erb = 42047)
	public abstract void onImGetBlackListBatchRes(int dir, int tagUid, ArrayList<Long> list);
	@MessageHandler(erb = 42048)
	public abstract void onImDelBlackListBatchRes(int dir, int tagUid);
	@MessageHandler(erb = 42051)
	public abstract void onImDeleteMyLocationRes(int tag);
	@MessageHandler(erb = 42046)
	public abstract void onImGetSmsVerifyCodeRes(int tag, int result);
	@MessageHandler(erb = 42061)
	public abstract void onImIsNewCreateUserRes(int tag, int result, Map<Integer, String> information);
	/**
	 * Has the same parameters as onImGrpUserVipInfoChange and differs only in its erb code.
	 */
	@MessageHandler(erb = 42062)
	public abstract void onImUserVipInfoChange(long imid, ImUserInfo.ImUserVipInfo vipInfo);
	@MessageHandler(erb = 42063)
	public abstract void onImGrpUserVipInfoChange(long imid, ImUserInfo.ImUserVipInfo vipInfo);
	/**
	 * The LBS setting arrives as a byte flag, and the update response carries only the tag.
	 */
	@MessageHandler(erb = 42060)
	public abstract void onImGetLbsSettingRes(int tag, byte isClose);
	@MessageHandler(erb = 42059)
	public abstract void onImUpdateLbsSettingRes(int tag);
}
