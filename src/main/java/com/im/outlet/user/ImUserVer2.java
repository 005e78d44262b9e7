/*
 * Static helpers that send user, buddy, blacklist, location and message-setting requests and hold
 * no state of their own. Each method converts its arguments into the matching ImUserInfoRequest
 * object and passes it to sendRequest on the app implementation held by the IImProtoMgr singleton.
 * User ids given as long are narrowed with NumberUtils.longToUint32Int because the request
 * constructors take int. Nothing is returned, so a caller must observe the outcome somewhere else.
 * Of all these methods, only requestUserDetailInfo tests the singleton and its app implementation
 * for null; it logs and returns instead of sending.
 */
package com.im.outlet.user;

import com.duowan.mobile.utils.IMLog;
import com.im.base.NumberUtils;
import com.im.base.PacketHelper;
import com.im.outlet.IImProtoMgr;
import com.im.protocol.channel.uinfo.ImUserInfoRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ImUserVer2 
{
	/**
	 * Checks the protocol manager first and its app implementation second, both under the ImModule
	 * log tag. If either is null, nothing is built and nothing is sent.
	 */
	public static void requestUserDetailInfo(long uid){
		if(IImProtoMgr.getInstance()== null){
			IMLog.id("ImModule","error im module null");
			return;
		}
		if(IImProtoMgr.getInstance().getAppImpl() == null)
	{
		IMLog.id("ImModule","error im channel null");
	    return;
	}
		 // The request takes an int, so the long id is converted before construction; the same
		 // conversion appears in every single-id method below.
		 int Uid = NumberUtils.longToUint32Int(uid);
        ImUserInfoRequest.ImReqGetUserDetailInfo imReqGetUserDetailInfo = new ImUserInfoRequest.ImReqGetUserDetailInfo(Uid);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(imReqGetUserDetailInfo);
	}

	/**
	 * down and up are passed through unchanged; only the id is converted.
	 */
	public static void requestSearchBuddy(long uid, String down, String up){
	    int Uid = NumberUtils.longToUint32Int(uid);
	    ImUserInfoRequest.ImReqAsnySearchBuddy2 layer = new ImUserInfoRequest.ImReqAsnySearchBuddy2(Uid, down, up);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(layer);
	}
	
	public static void requestBuddyTacticsVerify(long uid){
	    int Uid = NumberUtils.longToUint32Int(uid);
	    ImUserInfoRequest.ImReqGetBuddyTacticsVerify verify = new ImUserInfoRequest.ImReqGetBuddyTacticsVerify(Uid);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(verify);
	}


	public static void setAddBuddyInfo(long uid, int AddType, String VerifyReason){
	    int Uid = NumberUtils.longToUint32Int(uid);
	    ImUserInfoRequest.ImReqSetAddBuddyInfo addBuddyInfo = new ImUserInfoRequest.ImReqSetAddBuddyInfo(Uid, AddType, VerifyReason);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(addBuddyInfo);
	}
	
	public static void requestAddBuddyVerify(long uid, int type, String question, String anwser, String message){
	    int Uid = NumberUtils.longToUint32Int(uid);
	    ImUserInfoRequest.ImReqAddBuddyVerify verify = new ImUserInfoRequest.ImReqAddBuddyVerify(Uid, type, question, anwser, message);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(verify);
	}
	/**
	 * dirId goes to the request as given, with no id conversion.
	 */
	public static void requestSmsVerifyCode(int dirId)
	{
		ImUserInfoRequest.ImReqGetSmsVerifyCode imReqGetSmsVerifyCode = new ImUserInfoRequest.ImReqGetSmsVerifyCode(dirId);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(imReqGetSmsVerifyCode);
	}
	/**
	 * Builds a different request type from requestAddBuddyVerify, extending the same five
	 * arguments with needVerify and a telephone number.
	 */
	public static void requestAddBuddyVerify2(long uid, int type, String question, String anwser, String message, boolean needVerify, String telphoneNumber){
	    int Uid = NumberUtils.longToUint32Int(uid);
	    ImUserInfoRequest.ImReqAddBuddyVerify2 verify2 = new ImUserInfoRequest.ImReqAddBuddyVerify2(Uid, type, question, anwser, message, needVerify, telphoneNumber);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(verify2);
	}
	
	
	/**
	 * Only fuid is converted. desType, the three strings and the byte itemId are passed through as
	 * given.
	 */
	public static void requestOpWaitCheckBuddy(long fuid, int desType, String content, String des, String srcNnick, byte itemId){
	    int Uid = NumberUtils.longToUint32Int(fuid);
	    ImUserInfoRequest.ImReqOpWaitCheckBud2 checkBud2 = new ImUserInfoRequest.ImReqOpWaitCheckBud2(Uid, desType,content, des, srcNnick, itemId);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(checkBud2);
	}
	
	public static void requestCheckScoreBeforeAddBuddy(long uid){
	    int Uid = NumberUtils.longToUint32Int(uid);
	    ImUserInfoRequest.ImReqCheckScoreBeforeAddBuddy checkScore = new ImUserInfoRequest.ImReqCheckScoreBeforeAddBuddy(Uid);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(checkScore);
	}

	public static void requestAddBuddyByScoreVerify(long uid, String question, String answer){
	    int Uid = NumberUtils.longToUint32Int(uid);
	    ImUserInfoRequest.ImReqAddBuddyByScoreVerify verify = new ImUserInfoRequest.ImReqAddBuddyByScoreVerify(Uid, question, answer);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(verify);
	}

	/**
	 * PacketHelper.subpackageUids splits the ids into int sublists, and one request is sent for
	 * each sublist in the order returned; for example, three sublists produce three sends. A null
	 * result still produces a single request with an empty list, while a non-null empty result
	 * sends nothing at all.
	 */
	public static void requestBuddyOnlineStatus(Collection<Long> uids){
	    ArrayList<ArrayList<Integer>> list = PacketHelper.subpackageUids(uids);
	    if (list == null) {
	        ImUserInfoRequest.ImReqGetBuddyOnlineStatus status = new ImUserInfoRequest.ImReqGetBuddyOnlineStatus(new ArrayList<Integer>());
	        IImProtoMgr.getInstance().getAppImpl().sendRequest(status);
	    } else {
	        for (ArrayList<Integer> buids : list) {
	            ImUserInfoRequest.ImReqGetBuddyOnlineStatus status = new ImUserInfoRequest.ImReqGetBuddyOnlineStatus(buids);
	            IImProtoMgr.getInstance().getAppImpl().sendRequest(status);
	        }
	    }
	}

	public static void requestCheckAnswerBeforeAddBuddy(long uid, int type, String question){
	    int Uid = NumberUtils.longToUint32Int(uid);
	    ImUserInfoRequest.ImReqCheckAnswreBeforeAddBuddy checkAnswre = new ImUserInfoRequest.ImReqCheckAnswreBeforeAddBuddy(Uid, type, question);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(checkAnswre);
	}
	
	public static void requestAddBuddyByQuestion(long uid, int type, String answre){
	    int Uid = NumberUtils.longToUint32Int(uid);
	    ImUserInfoRequest.ImReqAddBuddyByQuestion addQuestion = new ImUserInfoRequest.ImReqAddBuddyByQuestion(Uid, type, answre);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(addQuestion);                      
	}
	
	public static void requestDelBuddy(long uid){
	    int Uid = NumberUtils.longToUint32Int(uid);
	    ImUserInfoRequest.ImReqDelBuddy delBuddy = new ImUserInfoRequest.ImReqDelBuddy(Uid);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(delBuddy);
	}

	/**
	 * Extends requestDelBuddy with multiFlag and isDelGroup and builds the separate
	 * ImReqDelBuddyEx request.
	 */
	public static void requestDelBuddyEx(long uid, int multiFlag, boolean isDelGroup) {
        int Uid = NumberUtils.longToUint32Int(uid);
	    ImUserInfoRequest.ImReqDelBuddyEx delBuddyEx = new ImUserInfoRequest.ImReqDelBuddyEx(Uid, multiFlag, isDelGroup);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(delBuddyEx);
	}
	
	public static void requestMoveBuddyToBlackList(long uid){
	    int Uid = NumberUtils.longToUint32Int(uid);
	    ImUserInfoRequest.ImReqMoveBuddyToBlackList moveBlackList = new ImUserInfoRequest.ImReqMoveBuddyToBlackList(Uid);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(moveBlackList);
	}
	
	/**
	 * Converts the ids in the collection's iteration order into a list, keeping any duplicates. An
	 * empty collection still sends a request with an empty list.
	 */
	public static void requestBuddyChannelList(Collection<Long> uids){
	    ArrayList<Integer> list = new ArrayList<Integer>();
	    for (Long uid : uids) {
	        list.add(NumberUtils.longToUint32Int(uid));
	    }
	    ImUserInfoRequest.ImReqGetBuddyChannelList getChannelList = new ImUserInfoRequest.ImReqGetBuddyChannelList(list);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(getChannelList);
	}

	
	/**
	 * All three ids are narrowed the same way, while the name, message and both flags pass through
	 * unchanged.
	 */
	public static void updateMyChannelInfo(long uid, String ChannelName, String extMsg, boolean pubFlag, long srcId,  
	        boolean monitorFlag, long dstId){
	    int Uid = NumberUtils.longToUint32Int(uid);
	    int SrcId = NumberUtils.longToUint32Int(srcId);
	    int DstId = NumberUtils.longToUint32Int(dstId);
	    ImUserInfoRequest.ImReqUpdateMyChannelInfo channelInfo = new ImUserInfoRequest.ImReqUpdateMyChannelInfo(Uid, ChannelName, extMsg, pubFlag, SrcId, monitorFlag, DstId);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(channelInfo);
	}

	
	public static void updateMyRemark(long uid, String remark){
	    int Uid = NumberUtils.longToUint32Int(uid);
	    ImUserInfoRequest.ImReqUpdateMyRemark updateMyRemark = new ImUserInfoRequest.ImReqUpdateMyRemark(Uid, remark);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(updateMyRemark);
	}

	
	/**
	 * Uses the same conversion as requestBuddyChannelList: order and duplicates are kept, and a
	 * request is sent even when the collection is empty.
	 */
	public static void requestBuddyRemarkByUids(Collection<Long> uids){
	    ArrayList<Integer> list = new ArrayList<Integer>();
	    for (Long uid : uids) {
	        list.add(NumberUtils.longToUint32Int(uid));
	    }
	    ImUserInfoRequest.ImReqGetBuddyRemarkByUids getRemarkByUids = new ImUserInfoRequest.ImReqGetBuddyRemarkByUids(list);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(getRemarkByUids);
	}

	/**
	 * This setter and the others down to requestMyAddBuddyTactics take no user id, so they only
	 * wrap their arguments, if any, and send.
	 */
	public static void setAddBuddyNeedVerify(){
	    ImUserInfoRequest.ImReqSetAddBuddyNeedVerify verify = new ImUserInfoRequest.ImReqSetAddBuddyNeedVerify();
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(verify);
	}
	
	public static void setAddBuddyScoreLimit(int addType){
	    ImUserInfoRequest.ImReqSetAddBuddyScoreLimit addBuddyScoreLimit = new ImUserInfoRequest.ImReqSetAddBuddyScoreLimit(addType);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(addBuddyScoreLimit);
	}
	
	public static void setAddBuddyQuestionLimit(String question, String answer){
	    ImUserInfoRequest.ImReqSetAddBuddyQuestionLimit questionLimit = new ImUserInfoRequest.ImReqSetAddBuddyQuestionLimit(question, answer);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(questionLimit);
	}
	
	public static void setAddBuddyQuestionLimitAndVerify(String question, String answer){
	    ImUserInfoRequest.ImReqSetAddBuddyQuestionLimitAndVerify verify = new ImUserInfoRequest.ImReqSetAddBuddyQuestionLimitAndVerify(question, answer);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(verify);
	}

	
	public static void setRejectBeAdded(){
	    ImUserInfoRequest.ImReqSetRejectBeAdded setReject = new ImUserInfoRequest.ImReqSetRejectBeAdded();
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(setReject);
	}
	
	public static void requestMyAddBuddyTactics(){
	    ImUserInfoRequest.ImReqGetMyAddBuddyTactics addBuddyTactics = new ImUserInfoRequest.ImReqGetMyAddBuddyTactics();
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(addBuddyTactics);
	}

	/**
	 * flag, start and num are passed through without range checks.
	 */
	public static void requestBlackListBatch(int flag, int start, int num){
	    ImUserInfoRequest.ImReqGetBlackListBatch getListBatch = new ImUserInfoRequest.ImReqGetBlackListBatch(flag, start, num);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(getListBatch);
	}

	
	/**
	 * Converted ids keep their order and any duplicates, and an empty collection still sends a
	 * request naming no users.
	 */
	public static void delBlackListBatch(int flag, Collection<Long> uids){
	    ArrayList<Integer> list = new ArrayList<Integer>();
	    for (Long uid : uids) {
	        list.add(NumberUtils.longToUint32Int(uid));
	    }
	    ImUserInfoRequest.ImReqDelBlackListBatch listBatch = new ImUserInfoRequest.ImReqDelBlackListBatch(flag, list);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(listBatch);
	}

	
	/**
	 * Takes a boxed Long and converts it inline, unlike the other single-id methods, which take a
	 * primitive long.
	 */
	public static void isInBlackList(int type, Long uid){
	    ImUserInfoRequest.ImReqIsInBlackList isInBlackList = new ImUserInfoRequest.ImReqIsInBlackList(type, NumberUtils.longToUint32Int(uid));
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(isInBlackList);
	}

	
	/**
	 * Location strings and coordinates are sent exactly as given, with no validation of the
	 * latitude or longitude ranges.
	 */
	public static void updateLocation(String countryId, String provinceId, String cityId, String area, 
	        double longitude, double latitude){
	    ImUserInfoRequest.ImReqUpdateLocation updateLocation = new ImUserInfoRequest.ImReqUpdateLocation(countryId, provinceId, cityId, area, longitude, latitude);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(updateLocation);
	}

	public static void delMyLocation(){
	    ImUserInfoRequest.ImReqDelMyLocation delMyLocation = new ImUserInfoRequest.ImReqDelMyLocation();
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(delMyLocation);
	}

	
	public static void requestNearbyUser(int type, int tag, int start){
	    ImUserInfoRequest.ImReqGetNearbyUser getNearbyUser = new ImUserInfoRequest.ImReqGetNearbyUser(type, tag, start);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(getNearbyUser);
	}

	
	public static void requestUserLbsInfo(Collection<Long> uids){
	    ArrayList<Integer> list = new ArrayList<Integer>();
	    for (Long uid : uids) {
	        list.add(NumberUtils.longToUint32Int(uid));
	    }
	    ImUserInfoRequest.ImReqGetUserLbsInfo userLbsInfo = new ImUserInfoRequest.ImReqGetUserLbsInfo(list);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(userLbsInfo);
	}

	
	/**
	 * A TreeSet removes ids that convert to the same int and orders the rest in ascending int
	 * order. For example, converted values 7, 3 and 7 are sent as {3, 7}.
	 */
	public static void requestUserLinkmanState(int userType, Collection<Long> imids){
	    Set<Integer> set = new TreeSet<Integer>();
	    for (Long id : imids) {
	        set.add(NumberUtils.longToUint32Int(id));
	    }
	    ImUserInfoRequest.ImReqGetUserLinkmanState state = new ImUserInfoRequest.ImReqGetUserLinkmanState(userType, set);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(state);
	}

	
	public static void requestUserMsgSetting(int tag){
	    // The second constructor argument is always fixed to 0 here; callers control only the tag.
	    ImUserInfoRequest.ImReqGetUserMsgSetting userMsgSetting = new ImUserInfoRequest.ImReqGetUserMsgSetting(tag, 0);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(userMsgSetting);
	}

	/**
	 * msgMap is handed to the request object itself, so any later change the caller makes to it is
	 * not isolated by this method.
	 */
	public static void setMyMsgSetting(int tag, Map<Integer,Byte> msgMap){
	    ImUserInfoRequest.ImReqSetMyMsgSetting msgSetting = new ImUserInfoRequest.ImReqSetMyMsgSetting(tag, msgMap);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(msgSetting);
	}

	/**
	 * A HashSet removes duplicate converted ids but gives no defined order, unlike the TreeSet in
	 * requestUserLinkmanState.
	 */
	public static void isInBlackListBatch(int dir, Collection<Long> uids) {
	    Set<Integer> set = new HashSet<Integer>();
	    for (Long uid : uids) {
	        set.add(NumberUtils.longToUint32Int(uid));
	    }
	    ImUserInfoRequest.ImReqIsInBlackListBatch listBatch = new ImUserInfoRequest.ImReqIsInBlackListBatch(dir, set);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(listBatch);
	}


	
	/**
	 * Here imid is a String and is sent without conversion, unlike the numeric ids in the other
	 * methods.
	 */
	public static void reportLbsError(int accountType, String imid, byte autoReport) {
	    ImUserInfoRequest.ImReqReportLbsError reportLbsError = new ImUserInfoRequest.ImReqReportLbsError(accountType, imid, autoReport);
	    IImProtoMgr.getInstance().getAppImpl().sendRequest(reportLbsError);
	}

}
