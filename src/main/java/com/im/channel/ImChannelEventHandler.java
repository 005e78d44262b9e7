/*
 * Turns raw event buffers from the IM channel into typed event objects and passes them on. The
 * constructor fills a table that maps each integer event type to an event class. onEvent looks up
 * the incoming type, creates a new instance of that class by reflection, lets it decode the byte
 * body, and hands it to dispatchEvent from the EventHandler base. The table is written only in the
 * constructor and only read afterwards, so the set of handled types is fixed for the life of the
 * handler. Types without an entry are logged and dropped.
 */
package com.im.channel;

import android.util.SparseArray;

import com.duowan.mobile.utils.IMLog;
import com.im.base.EventHandler;
import com.im.protocol.channel.ImChannelEvent;
import com.im.protocol.channel.appchannel.ImAppChannelEvent;
import com.im.protocol.channel.chat.ImChatEvent;
import com.im.protocol.channel.group.ImGroupEvent;
import com.im.protocol.channel.sysmsg.ImSysMsgEvent;
import com.im.protocol.channel.uinfo.ImUserInfoEvent;

/**
 * Supporting a new event type needs only one more put in the constructor. The class must extend
 * ImChannelEvent.ImEvtChannelBase and must be buildable through a no-argument constructor, because
 * onEvent creates instances reflectively and never calls any other constructor.
 */
public class ImChannelEventHandler extends EventHandler {
	/**
	 * Keyed by the integer event type that onEvent receives. Each value is a class rather than an
	 * instance, so every incoming event gets its own new object and no decoded state is shared
	 * between two events of the same type. SparseArray keeps keys sorted and finds them by binary
	 * search. The bound on the value type guarantees that whatever is found offers decodeBody and
	 * can be passed to dispatchEvent.
	 */
	private SparseArray<Class<? extends ImChannelEvent.ImEvtChannelBase>> eventClasses = new SparseArray<Class<? extends ImChannelEvent.ImEvtChannelBase>>();

	/**
	 * Passes the owning ImChannelImpl unchanged to the EventHandler base; all remaining work here
	 * is filling the table. Because registration happens inside the constructor, the table is
	 * complete before the new handler is returned to the code that created it.
	 */
	public ImChannelEventHandler(ImChannelImpl impl) {
		// Field initializers, including the one that creates eventClasses, run only after this
		// call returns, so the table does not yet exist while the base constructor is running.
		super(impl);

        // im channel基础
        eventClasses.put(0,     ImChannelEvent.ImEvtChatText.class);
        // A put with a key that is already present replaces the class stored there. Each event
        // type must therefore appear in only one put in this constructor, or the last put for that
        // key silently wins.
        eventClasses.put(1,     ImChannelEvent.ImEvtOfflineMsg.class);

        // group chat
        eventClasses.put(51,    ImChatEvent.ImEvtGChatMutalLoginSyncMsg.class);
        // Keys need not be written in ascending order. SparseArray inserts each key at its sorted
        // position, which only shifts array slots during construction and does not affect later
        // lookups, so entries can be grouped by feature as they are here.
        eventClasses.put(50,    ImChatEvent.ImEvtSendGChatMsgRes.class);
        eventClasses.put(54,    ImChatEvent.ImEvtSendGChatMsgTimeout.class);
        eventClasses.put(53,    ImChatEvent.ImEvtRecvGChatMsg.class);
        eventClasses.put(73,    ImChatEvent.ImEvtSendChatMsgRes.class);
        eventClasses.put(74,    ImChatEvent.ImEvtNewMsgNotify.class);
        eventClasses.put(75,    ImChatEvent.ImEvtPullChatMsgRes.class);
        eventClasses.put(76,    ImChatEvent.ImEvtLoginPullImChatMsgRes.class);
        eventClasses.put(48,    ImChatEvent.ImEvtGetGrpChatUnreadMsgCntByTimestampRes.class);
        eventClasses.put(52,    ImChatEvent.ImEvtGetGrpChatUnreadMsgByTimestampRes.class);
        eventClasses.put(49,    ImChatEvent.ImEvtGetGrpChatHistoryMsgRes.class);
        eventClasses.put(56,    ImChatEvent.ImEvtGrpChatMsgPopInfoRes.class);
        eventClasses.put(47,    ImChatEvent.ImEvtCheckTokenRes.class);
        eventClasses.put(45,    ImChatEvent.ImEvtGetAllGroupMsgReadCntRes.class);
        eventClasses.put(57,    ImChatEvent.ImEvtGChatMsgAuthRes.class);
        eventClasses.put(58,    ImChatEvent.ImEvtGChatMsgBanRes.class);

        eventClasses.put(23,    ImChatEvent.ImEvtSendImChatTimeout.class);      // 发送IM消息超时
        eventClasses.put(77,    ImChatEvent.ImEvtMutualLoginSyncReadInfo.class);// 普通消息已读心跳
        eventClasses.put(92,    ImChatEvent.ImEvtSyncGChatReadInfo.class);      // 群组消息已读心跳
        eventClasses.put(24,    ImChatEvent.ImEvtNewMsgAndReadInfoNotify.class);// 新消息及已读Push通知

        eventClasses.put(197,   ImChatEvent.ImEvtPullChatAppMsgRes.class);      // 新飞屏已读消息拉取协议返回
        eventClasses.put(196,   ImChatEvent.ImEvtLoginPullImChatAppMsgRes.class);// 新飞屏登录时已读消息拉取协议

        eventClasses.put(210,   ImChatEvent.ImEvtLoginPullImChatMsgResV2.class);// 新飞屏登录时消息接口拉取普通消息
        eventClasses.put(211,   ImChatEvent.ImEvtLoginPullImChatAppMsgResV2.class);// 新飞屏登录时已读消息拉取协议
        eventClasses.put(212,   ImChatEvent.ImEvtPullImChatHistoryMsgRes.class);// 新飞屏加载普通聊天历史消息
        eventClasses.put(261,   ImChatEvent.ImEvtGetImChatRecentMsgRes.class);  // 新飞屏获取近几天聊天的好友

        eventClasses.put(262,   ImChatEvent.ImEvtGetStrangerTextTypeRes.class);           // 新飞屏获取陌生人聊天标志
        eventClasses.put(263,   ImChatEvent.ImEvtResetStrangerTextTypeRes.class);         // 新飞屏设置陌生人聊天标志

        eventClasses.put(264,   ImChatEvent.ImEvtImAnalyzerMsgAlert.class);     // 飞屏IM安全提示协议
        eventClasses.put(265,   ImChatEvent.ImEvtStrangerChatMsgRes.class);     // 飞屏陌生人对话协议

        eventClasses.put(267,   ImChatEvent.ImEvtMsgVerifyCaRes.class);         // 获取消息验证CA Id
        eventClasses.put(268,   ImChatEvent.ImEvtGetLatestContactRes.class);    // 获取最近联系人

        eventClasses.put(270,   ImChatEvent.ImEvtAppForwardStatus.class);
        eventClasses.put(271,   ImChatEvent.ImEvtGetKeFuStatus.class);

        // user info
        eventClasses.put(3,     ImUserInfoEvent.ImEvtUserDetailInfo.class);
        eventClasses.put(4,     ImUserInfoEvent.ImEvtBatchUserSimpleInfo.class);
        eventClasses.put(7,     ImUserInfoEvent.ImEvtSearchBuddyRes.class);
        eventClasses.put(5,     ImUserInfoEvent.ImEvtAddMeReq.class);
        eventClasses.put(6,     ImUserInfoEvent.ImEvtReqAddBuddyRes.class);
        eventClasses.put(8,     ImUserInfoEvent.ImEvtAddBuddyPeerRes.class);        // 对方处理好友关系回应
        eventClasses.put(11,    ImUserInfoEvent.ETImSearchBuddyResVer2.class);
        eventClasses.put(13,    ImUserInfoEvent.ImEvtGetBuddyCeLueRes.class);
        eventClasses.put(10,    ImUserInfoEvent.ImEvtReqAddBuddyVerifyRes.class);   // 验证对方添加方式

        eventClasses.put(38,    ImUserInfoEvent.GetBuddiesAddMeResultlListRes.class);

        eventClasses.put(17,    ImUserInfoEvent.ImEvtGetBuddyListRes.class);
        eventClasses.put(34,    ImUserInfoEvent.ImEvtBuddyOnlineStatusChanged.class);
        eventClasses.put(9,     ImUserInfoEvent.ImEvtGetBuddyTacticsVerifyRes.class);
        eventClasses.put(15,    ImUserInfoEvent.ImEvtReqAddBuddyByOpRes.class);
        eventClasses.put(18,    ImUserInfoEvent.ImEvtCheckScoreBeforeAddBuddyRes.class);            // 添加好友前验证积分
        eventClasses.put(19,    ImUserInfoEvent.ImEvtReqAddBuddyByScoreVerifyRes.class);            // 添加好友积分验证
        eventClasses.put(20,    ImUserInfoEvent.ImEvtReqAddBuddyByScoreRes.class);                  // 积分添加好友
        eventClasses.put(21,    ImUserInfoEvent.ImEvtAnswerByQuestionRes.class);                    // 回答问题添加好友
        eventClasses.put(35,    ImUserInfoEvent.ImEvtAddBuddyRes.class);
        eventClasses.put(29,    ImUserInfoEvent.ImEvtGetAddMeReqListRes.class);
        eventClasses.put(28,    ImUserInfoEvent.ImEvtGetPeerHandleMyAddFriendReqRes.class);
        eventClasses.put(30,    ImUserInfoEvent.ImEvtAddFolderRes.class);
        eventClasses.put(31,    ImUserInfoEvent.ImEvtRemoveFolderRes.class);
        eventClasses.put(33,    ImUserInfoEvent.ImEvtDeleteBuddyRes.class);
        eventClasses.put(36,    ImUserInfoEvent.ImEvtBuddyInfoChanged.class);
        eventClasses.put(22,    ImUserInfoEvent.ImEvtCheckAnswreBeforeAddBuddyRes.class);           // 添加好友前验证答案
        eventClasses.put(16,    ImUserInfoEvent.ImEvtReqAddBuddyByQuestionRes.class);               // 回答问题添加好友
        eventClasses.put(14,    ImUserInfoEvent.ImEvtReqAddBuddyByJiFenRes.class);                  // 验证对方积分添加好友
        eventClasses.put(202,   ImUserInfoEvent.ImEvtBuddyImidList.class);// 好友ImId列表
        eventClasses.put(203,   ImUserInfoEvent.ImEvtBuddySimpleInfoList.class);// 好友基本信息列表
        eventClasses.put(204,   ImUserInfoEvent.ImEvtBuddyPhotoInfoList.class);// 好友头像地址信息列表
        eventClasses.put(205,   ImUserInfoEvent.ImEvtBuddyOnlineStatusList.class);// 好友的在线状态列表
        eventClasses.put(44,    ImUserInfoEvent.ImEvtMoveBuddyToBackListNotify.class);// 被移到黑名单通知
        eventClasses.put(300,   ImUserInfoEvent.ImEvtUpdateMyImPresenceForGameChannelRes.class);// 更新游戏频道IM状态返回
        eventClasses.put(301,   ImUserInfoEvent.ImEvtBuddyChannelList.class);// 好友频道列表
        eventClasses.put(302,   ImUserInfoEvent.ImEvtBuddyChannelInfoUpdate.class);// 好友频道信息更新
        eventClasses.put(303,   ImUserInfoEvent.ImEvtBuddyRemarkList.class);// 查询好友备注请求返回
        eventClasses.put(304,   ImUserInfoEvent.ImEvtRemarkUpdate.class);// 好友备注信息更新
        eventClasses.put(305,   ImUserInfoEvent.ImEvtBuddyRemarkListByUids.class);// 按Uid查询好友备注返回

        eventClasses.put(306,   ImUserInfoEvent.ImEvtSetAddBuddyTacticsRes.class);// 设置添加好友验证方式
        eventClasses.put(307,   ImUserInfoEvent.ImEvtGetAddBuddyTacticsRes.class);// 获取添加好友验证方式

        eventClasses.put(601,   ImUserInfoEvent.ImEvtGetMyImIdRes.class);
        // Keys run from 0 up to 601 with many gaps. SparseArray suits this case because it stores
        // only the registered keys instead of keeping a slot for every number up to the largest.
        eventClasses.put(250,   ImUserInfoEvent.ImEvtGetSmsVerifyCodeRes.class);
        eventClasses.put(79,    ImUserInfoEvent.ImEvtRemoveBuddyFromBackListNotify.class);

        eventClasses.put(251,   ImUserInfoEvent.ImEvtGetBlackListBatchRes.class);
        eventClasses.put(252,   ImUserInfoEvent.ImEvtDelBlackListBatchRes.class);
        eventClasses.put(253,   ImUserInfoEvent.ImEvtIsInBlackListRes.class);
        eventClasses.put(269,   ImUserInfoEvent.ImEvtIsInBlackListBatchRes.class);

        // User Lbs
        eventClasses.put(254,   ImUserInfoEvent.ImEvtDelMyLocationRes.class);//删除我的位置
        eventClasses.put(255,   ImUserInfoEvent.ImEvtGetNearbyUserRes.class);//附近的人
        eventClasses.put(256,   ImUserInfoEvent.ImEvtGetUserLocationRes.class);//获取用户详细位置信息
        eventClasses.put(257,   ImUserInfoEvent.ImEvtGetUserLinkStateRes.class);//获取用户在线状态
        eventClasses.put(258,   ImUserInfoEvent.ImEvtUserLinkStateNotify.class);//获取用户在线状态更新Notify
        eventClasses.put(259,   ImUserInfoEvent.ImEvtGetUserMsgSettingsRes.class);//获取用户消息设置
        eventClasses.put(260,   ImUserInfoEvent.ImEvtSetMyMsgSettingsRes.class);//设置我的消息设置
        eventClasses.put(287,   ImUserInfoEvent.ImEvtUpdateLbsSettingRes.class);// 更新Lbs设置信息
        eventClasses.put(288,   ImUserInfoEvent.ImEvtGetLbsSettingRes.class);// 获取Lbs设置信息
        eventClasses.put(289,   ImUserInfoEvent.ImEvtIsNewUserRes.class);// 是否是新用户

        eventClasses.put(309,   ImUserInfoEvent.ImEvtUserVipInfoChange.class);// VIP信息变更
        eventClasses.put(311,   ImUserInfoEvent.ImEvtGrpUserVipInfoChange.class);// 群，群成员VIP信息变更

        // group info
        eventClasses.put(65,    ImGroupEvent.ImEvtGetGroupDetailPropertyRes.class);
        eventClasses.put(68,    ImGroupEvent.ImEvtGetFolderDetailPropertyRes.class);
        eventClasses.put(71,    ImGroupEvent.ImEvtJoinGroupOrFolderRes.class);
        eventClasses.put(63,    ImGroupEvent.ImEvtSetGrpMsgRcvModeRes.class);
        eventClasses.put(60,    ImGroupEvent.ImEvtGetGroupListRes.class);
        eventClasses.put(64,    ImGroupEvent.ImEvtGetGroupSimplePropertyRes.class);
        eventClasses.put(67,    ImGroupEvent.ImEvtGetFolderSimplePropertyRes.class);
        eventClasses.put(46,    ImGroupEvent.ImEvtGetGroupByAlaisIdRes.class);
        eventClasses.put(80,    ImGroupEvent.ImEvtKickGrpOrFldMemberNotify.class);// 被踢出群组
        eventClasses.put(81,    ImGroupEvent.ImEvtDismissGrp.class);       // 群组解散
        eventClasses.put(123,   ImGroupEvent.ImEvtRejectUserJoinGrpOrFldRes.class);// 通过或者拒绝加入群组
        eventClasses.put(82,    ImGroupEvent.ImEvtRejectUserJoinGrpOrFld.class);// 拒绝别人加入群组
        eventClasses.put(83,    ImGroupEvent.ImEvtDismissFld.class);       // 分组解散
        eventClasses.put(84,    ImGroupEvent.ImEvtQuitGroupOrFolderNotify.class);// 退出群组或文件夹
        eventClasses.put(72,    ImGroupEvent.ImEvtJoinGroupWithVerifyNotifyRes.class);// 通知加入群
        eventClasses.put(85,    ImGroupEvent.ImEvtGrpFldBanMe.class);      // 群组或者文件夹禁言
        eventClasses.put(86,    ImGroupEvent.ImEvtGrpFldUnbanMe.class);    // 群组或者文件夹取消禁言

        eventClasses.put(59,    ImGroupEvent.ImEvtGetGroupListTimeout.class);
        eventClasses.put(61,    ImGroupEvent.ImEvtAddGrpListRes.class);
        eventClasses.put(62,    ImGroupEvent.ImEvtGetGroupAliasRes.class);
        eventClasses.put(66,    ImGroupEvent.ImEvtGetGroupLogoUrlRes.class);
        eventClasses.put(69,    ImGroupEvent.ImEvtNewGroupDetialPropsRes.class);
        eventClasses.put(70,    ImGroupEvent.ImEvtNewFolderSimplePropsRes.class);

        eventClasses.put(87,    ImGroupEvent.ImEvtNewGroupNotify.class);
        eventClasses.put(88,    ImGroupEvent.ImEvtNewGroupFolderBroc.class);
        eventClasses.put(89,    ImGroupEvent.ImEvtNotifyNewFolder.class);

        eventClasses.put(90,    ImGroupEvent.ImEvtInviteUserToGroupOrFolder.class);
        eventClasses.put(91,    ImGroupEvent.ImEvtAcceptedInvitationToGroupOrFolderNotify.class);
        eventClasses.put(93,    ImGroupEvent.ImEvtAddNewUserToGroupOrFolder.class);
        eventClasses.put(94,    ImGroupEvent.ImEvtGetGrpFldChatBanListNotify.class);

        eventClasses.put(95,    ImGroupEvent.ImEvtJoinGroupRequest.class);
        eventClasses.put(96,    ImGroupEvent.ImEvtJoinFolderRequest.class);

        eventClasses.put(97,    ImGroupEvent.ImEvtInviteToGroupFromChannel.class);
        eventClasses.put(98,    ImGroupEvent.ImEvtAcceptedInvitationToGroupFromChannelNotify.class);

        eventClasses.put(99,    ImGroupEvent.ImEvtSetGroupAliasRes.class);
        eventClasses.put(100,   ImGroupEvent.ImEvtUpdateGroupPropsRes.class);
        eventClasses.put(101,   ImGroupEvent.ImEvtNotifyGroupPropsChange.class);
        eventClasses.put(103,   ImGroupEvent.ImEvtSetGMemberInfoRes.class);// 设置群组成员属性
        eventClasses.put(104,   ImGroupEvent.ImEvtGMemberInfoChange.class);// 群组成员属性修改
        eventClasses.put(105,   ImGroupEvent.ImEvtGetGMemberDetailInfoRes.class);

        // 多人会话群
        eventClasses.put(106,   ImGroupEvent.ImEvtNewDiscussionGroupNotify.class);
        eventClasses.put(107,   ImGroupEvent.ImEvtInviteJoinDiscussionGroupNotify.class);// 收到邀请
        eventClasses.put(108,   ImGroupEvent.ImEvtQuitDiscussionGroupNotify.class);

        // 频道群管理
        eventClasses.put(109,   ImGroupEvent.ImEvtAddGrpOrFldAdminRes.class);
        eventClasses.put(110,   ImGroupEvent.ImEvtAddGrpOrFldAdminNotify.class);
        eventClasses.put(111,   ImGroupEvent.ImEvtRevokeGrpOrFldAdminRes.class);
        eventClasses.put(112,   ImGroupEvent.ImEvtRevokeGrpOrFldAdminNotify.class);
        eventClasses.put(113,   ImGroupEvent.ImEvtGetGrpOrFldRolelist.class);
        eventClasses.put(114,   ImGroupEvent.ImEvtKickGrpOrFldMemberRes.class);
        eventClasses.put(115,   ImGroupEvent.ImEvtBindGroupWithChannelRes.class);
        eventClasses.put(116,   ImGroupEvent.ImEvtGetBindGroupWithChannelInfoRes.class);
        eventClasses.put(117,   ImGroupEvent.ImEvtGetGroupMemberPagesRes.class);// 获取群组成员页面信息请求返回
        eventClasses.put(118,   ImGroupEvent.ImEvtGetGroupPageMembersRes.class);// 获取群组指定页面成员信息请求返回
        eventClasses.put(119,   ImGroupEvent.ImEvtGetImportChannelTimesRes.class);// 获取进团次数请求返回
        eventClasses.put(120,   ImGroupEvent.ImEvtImportChannelRes.class);// 进团请求返回
        eventClasses.put(121,   ImGroupEvent.ImEvtImportChannelBroc.class);// 进团广播
        eventClasses.put(122,   ImGroupEvent.ImEvtInviteJoinGrpOrFldRes.class);// 邀请用户加入频道
        eventClasses.put(272,   ImGroupEvent.ImEvtDiscussionGroupListRes.class);

        // 消息撤销
        eventClasses.put(273,   ImChatEvent.ImEvtRevertImMsgRes.class);         // 撤消IM消息返回
        // Message recall, and the voice-chat and read-status blocks below, register ImChatEvent
        // classes even though they sit after the group entries. The grouping is only by comment;
        // dispatch depends on the number alone, not on which outer class owns the event.
        eventClasses.put(274,   ImChatEvent.ImEvtRevertGrpMsgRes.class);        // 撤消群消息返回
        eventClasses.put(275,   ImChatEvent.ImEvtRevertImMsgNotify.class);      // IM消息被撤销消息
        eventClasses.put(276,   ImChatEvent.ImEvtRevertGrpMsgNotify.class);     // 群消息被撤销

        // 语音聊天
        eventClasses.put(277,   ImChatEvent.ImEvtVoiceChatInviteRes.class);
        eventClasses.put(278,   ImChatEvent.ImEvtVoiceChatAckInviteRes.class);
        eventClasses.put(279,   ImChatEvent.ImEvtVoiceChatChannelRes.class);
        eventClasses.put(280,   ImChatEvent.ImEvtVoiceChatQuitRes.class);
        eventClasses.put(281,   ImChatEvent.ImEvtVoiceChatRecvInvite.class);
        eventClasses.put(282,   ImChatEvent.ImEvtVoiceChatRecvAck.class);
        eventClasses.put(283,   ImChatEvent.ImEvtVoiceChatRecvChannel.class);
        eventClasses.put(284,   ImChatEvent.ImEvtVoiceChatRecvQuit.class);

        // 申请能否查看已读状态
        eventClasses.put(285,   ImChatEvent.ImEvtSendPeerMsgReadInfoRes.class);
        eventClasses.put(286,   ImChatEvent.ImEvtRecvPeerMsgReadInfo.class);

	    // 系统消息
        eventClasses.put(401,   ImSysMsgEvent.ImEvtRecvSysMsgV2.class);// 系统消息

        // MPhone Photo
        eventClasses.put(501,   ImAppChannelEvent.ImEvtGetMphonePhotoRes.class);

        // 新应用频道协议
        eventClasses.put(130,   ImGroupEvent.ImEvtNewAppGroupNotify.class); // 收到被加入到应用频道
        // The key is the only link between a type number and its class. onEvent never checks that
        // the body matches the chosen class, so a wrong number here would make decodeBody read a
        // body meant for a different event.
        eventClasses.put(131,   ImGroupEvent.ImEvtJoinAppGroupRequest.class); // 成员向管理员申请加入
        eventClasses.put(132,   ImGroupEvent.ImEvtJoinAppGroupOrFolderRes.class); // 成员被加入到应用频道成功
        eventClasses.put(133,   ImGroupEvent.ImEvtAddNewUserToAppGroupOrFolder.class); //管理员加入成员到应用频道
        eventClasses.put(134,   ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldRes.class); // 通过或者拒绝加入应用频道
        eventClasses.put(135,   ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFld.class); // 拒绝别人加入应用频道
        eventClasses.put(136,   ImGroupEvent.ImEvtAcceptedInvitationToAppGroupOrFolderNotify.class); //管理员加入成员到应用频道，成员被通知
        eventClasses.put(137,   ImGroupEvent.ImEvtAcceptedInvitationToAppGroupFromChannelNotify.class); //接受IM频道加入应用频道
        eventClasses.put(138,   ImGroupEvent.ImEvtKickAppGrpOrFldMemberRes.class); //踢人
        eventClasses.put(139,   ImGroupEvent.ImEvtKickAppGrpOrFldMemberNotify.class); //被踢出应用频道 通知
        eventClasses.put(140,   ImGroupEvent.ImEvtInviteJoinAppGrpOrFldRes.class); // 邀请别人加入应用频道
        eventClasses.put(141,   ImGroupEvent.ImEvtInviteUserToAppGroupOrFolder.class); // 邀请别人加入应用频道
        eventClasses.put(142,   ImGroupEvent.ImEvtInviteToAppGroupFromChannel.class); //IM频道邀请加入应用频道
        eventClasses.put(143,   ImGroupEvent.ImEvtQuitAppGroupOrFolderNotify.class); // 退出应用频道
        eventClasses.put(144,   ImGroupEvent.ImEvtRejectUserJoinGrpOrFldBroc.class); // 拒绝别人加入IM频道
        eventClasses.put(145,   ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldBroc.class); // 拒绝别人加入应用频道 团广播
        eventClasses.put(146,   ImGroupEvent.ImEvtDismissAppGrp.class); // 解散应用频道 团广播
        eventClasses.put(147,   ImGroupEvent.ImEvtAddAppGrpOrFldAdminRes.class); // 加入应用频道管理员 包括可能失败
        eventClasses.put(148,   ImGroupEvent.ImEvtAddAppGrpOrFldAdminNotify.class); // 加入应用频道管理员 团通知
        eventClasses.put(149,   ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminRes.class); // 取消应用频道管理员 包括可能失败
        eventClasses.put(150,   ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminNotify.class); //取消应用频道管理员 团通知
        eventClasses.put(160,   ImGroupEvent.ImEvtNewAppPrivateGroupNotify.class); // 加入私有多人应用频道
        eventClasses.put(161,   ImGroupEvent.ImEvtQuitAppPrivateGroupNotify.class); // 退出私有多人应用频道
        eventClasses.put(162,   ImGroupEvent.ImEvtInviteToAppPrivateGroupNotify.class); // 邀请加入应用私有讨论组
        eventClasses.put(180,   ImGroupEvent.ImEvtGetAppGroupListRes.class);
        eventClasses.put(181,   ImGroupEvent.ImEvtGetAppGroupListTimeout.class);
        eventClasses.put(182,   ImGroupEvent.ImEvtGroupLogoUrlUpdateBroc.class);
        eventClasses.put(183,   ImGroupEvent.ImEvtGetAppPrivateGroupListRes.class);
        eventClasses.put(163,   ImGroupEvent.ImEvtKickOutofAppPrivateGroupNotify.class);
        eventClasses.put(184,   ImGroupEvent.ImEvtGetGroupFolderListRes.class);
        eventClasses.put(185,   ImGroupEvent.ImEvtCopyGroupFolderMembersNotify.class);
        eventClasses.put(186,   ImGroupEvent.ImEvtAddAppGrpOrFldAdminBatchRes.class);
        eventClasses.put(187,   ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminBatchRes.class);
        eventClasses.put(188,   ImGroupEvent.ImEvtPullJoinAppGrpOrFldRes.class);
        eventClasses.put(189,   ImGroupEvent.ImEvtPullJoinAppGrpOrFldBroc.class);
        eventClasses.put(190,   ImGroupEvent.ImEvtPullJoinAppGrpOrFldRequestToAdmin.class);
        eventClasses.put(191,   ImGroupEvent.ImEvtApprovePullJoinAppGrpOrFldRes.class);
        eventClasses.put(192,   ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldRes.class);
        eventClasses.put(193,   ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldBroc.class);
        eventClasses.put(194,   ImGroupEvent.ImEvtJoinAppFolderRequest.class);
        eventClasses.put(195,   ImGroupEvent.ImEvtDismissAppFld.class);

        // All six event families (ImChannelEvent, ImChatEvent, ImUserInfoEvent, ImGroupEvent,
        // ImSysMsgEvent, ImAppChannelEvent) share this one key space. A number already used by one
        // family cannot be given to another without replacing the earlier entry.
        eventClasses.put(151,   ImGroupEvent.ImEvtGetGroupMemberSumRes.class);
        eventClasses.put(290,   ImGroupEvent.ImEvtNonGroupMemberRes.class);
        // Last registration. This class writes eventClasses nowhere else, so the types onEvent can
        // handle are exactly the puts above.
        eventClasses.put(291,   ImGroupEvent.ImEvtGetGroupSignRes.class);
	}

	// 按事件类型创建事件对象，解码后分发
	@Override
    public void onEvent(int eType, byte[] bodyBuf) {
        // On each call, look up the class for eType, build an instance with its no-argument
        // constructor, fill it from bodyBuf, then dispatch it. For example, eType 401 yields a new
        // ImSysMsgEvent.ImEvtRecvSysMsgV2, whose decodeBody reads bodyBuf before dispatchEvent
        // sees it. Only the two reflective exceptions are caught; anything thrown by decodeBody or
        // dispatchEvent leaves this method to the caller.
        try {
            // SparseArray.get returns null for a key with no mapping rather than throwing, and the
            // next check relies on that.
            Class<? extends ImChannelEvent.ImEvtChannelBase> clz = eventClasses.get(eType);
            // An unregistered type, such as 2 or 12 (neither has a put above), is logged with its
            // number and its buffer is dropped without decoding, so no event is dispatched.
            if(clz == null) {
                IMLog.info("ImModule", "invalid index = " + eType);
                return;
            }
            // Class.newInstance calls the no-argument constructor. A class that is abstract or
            // lacks such a constructor raises InstantiationException, and one whose constructor is
            // not accessible from here raises IllegalAccessException; both are handled below.
            ImChannelEvent.ImEvtChannelBase event = clz.newInstance();
            // Decoding must come before dispatch so that the receiver sees fields filled from
            // bodyBuf rather than the defaults of a freshly built object. bodyBuf is passed as
            // given, with no length or null check here.
            event.decodeBody(bodyBuf);
            // dispatchEvent is inherited from EventHandler; this class keeps no reference to the
            // event after the call.
            dispatchEvent(event);
        } catch (InstantiationException e) {
            // Reached when the registered class cannot be instantiated. The event type fills the
            // %d placeholder, the stack trace is printed, and the event is dropped without
            // dispatch.
            IMLog.error("ImModule", "InstantiationException: eType=%d", eType);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            // Same outcome when the constructor exists but cannot be accessed: log the type, print
            // the trace, skip this event, and leave the handler ready for the next one.
            IMLog.error("ImModule", "IllegalAccessException: eType=%d", eType);
            e.printStackTrace();
        }
    }
}
