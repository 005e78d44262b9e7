/*
 * Collects the protocol's numeric codes in nested interfaces, one family per interface, from
 * response and login codes to bit masks and client types; callers name them as
 * ImConst.ImConstResCode.resCode200, or in a class implementing ImConst as
 * ImConstResCode.resCode200. Nested interfaces are implicitly public and static and their fields
 * public, static and final, so each int or byte member set from a constant expression is a
 * compile-time constant copied into the code that uses it, and changing a value means recompiling
 * those users. The Short masks are boxed objects and are not inlined this way.
 */
package com.im.protocol.base;

/**
 * Im协议相关常量
 *
 */
public interface ImConst {
	
	/**
	* 消息通知KEY值常量
	*
	*/
	interface ImConstMsgNotifyKey {
		
		/**
		 * Written in hex while the names carry the decimal value: 0x00A0 is 160 and 0x00AC is 172;
		 * 163, 165 to 167, 169 and 171 have no entry.
		 */
		int msgNotifyKey160 = 0x00A0;
		
		int msgNotifyKey161 = 0x00A1;
		
		int msgNotifyKey162 = 0x00A2;
		
		int msgNotifyKey164 = 0x00A4;
		
		int msgNotifyKey168 = 0x00A8;
		
		int msgNotifyKey170 = 0x00AA;
		
		int msgNotifyKey172 = 0x00AC;
	}
	
	/**
	* Im聊天消息属性常量
	*
	*/
	interface ImConstChatProperty{
		
		/**
		 * Declared as byte, so a new value here must stay within -128 to 127 or be cast.
		 */
		byte chatProperty0 = 0;
		
		byte chatProperty1 = 1;
	}
	/**
	* 认证模式常量
	*
	*/
	interface ImConstAuthMode {
		
		int authMode0 = 0;
		
		int authMode1 = 1;
		
		int authMode2 = 2;
		
		int authMode3 = 3;
		
		/**
		 * Unlike the four int members above, authMode4 is a byte; compared with an int it widens
		 * to 4.
		 */
		byte authMode4 = 4;
	}
	/**
	* 主题类型常量
	*
	*/
	interface ImConstTopicMode {
		
		int topicMode0 = 0;
		
		int topicMode1 = 1;
		
		int topicMode2 = 2;
	}
	/**
	* 群基础资料修改掩码常量
	*
	*/
	interface ImConstGroupPropsMask {
		
		/**
		 * Each mask is a distinct single bit, so several can be OR-ed into one mask:
		 * groupPropsMask1 | groupPropsMask4 gives 0x0005. As Short objects they unbox to int for
		 * the OR, and the result needs a cast back to short; 0x0400 is the highest bit used.
		 */
		Short groupPropsMask1 = 0x0001;
		
		Short groupPropsMask2 = 0x0002;
		
		Short groupPropsMask4 = 0x0004;
		
		Short groupPropsMask8 = 0x0008;
		
		Short groupPropsMask16 = 0x0010;
		
		Short groupPropsMask32 = 0x0020;
		
		Short groupPropsMask64 = 0x0040;
		
		Short groupPropsMask128 = 0x0080;
		
		Short groupPropsMask256 = 0x0100;
		
		Short groupPropsMask512 = 0x0200;
		
		Short groupPropsMask1024 = 0x0400;
	}
	
	/**
	* 导入频道角色掩码常量
	*
	*/
	interface ImConstImportChannelRolesMask {
		
		/**
		 * Same single-bit scheme as the group masks with four bits, so all of them together make
		 * 0x000F.
		 */
		Short importChannelRolesMask1 = 0x0001;
		
		Short importChannelRolesMask2 = 0x0002;
		
		Short importChannelRolesMask4 = 0x0004;
		
		Short importChannelRolesMask8 = 0x0008;
	}

	/**
	* 群用户角色类型常量
	*
	*/
	interface ImConstGroupUserRole {
		
		int groupUserRole0 = 0;
		
		int groupUserRole1 = 1;
		
		int groupUserRole2 = 2;
		
		int groupUserRole3 = 3;
	}
	
	/**
	* 应用群组类型常量
	*
	*/
	interface ImConstAppGroupType {
		
		int appGroupType0 = 0;
		
		int appGroupType1 = 1;
		
		int appGroupType2 = 2;
		
		/**
		 * An alias, not a new value: it equals appGroupType0, so one switch cannot list both as
		 * separate cases.
		 */
		int appGroupTypeAlt0 = appGroupType0;
	}
	
	/**
	* 添加好友策略常量
	*
	*/
	interface ImConstAddBuddyTactics {
		
		int addBuddyTactics1 = 1;
		
		int addBuddyTactics2 = 2;
		
		int addBuddyTactics3 = 3;
		
		int addBuddyTactics4 = 4;
		
		int addBuddyTactics5 = 5;
		
		/**
		 * Values after 5 are sparse and unsorted; 301, 406, 510, 511, 512 and 761 also appear in
		 * ImConstResCode, though nothing here links the two sets.
		 */
		int addBuddyTactics406 = 406;
		
		int addBuddyTactics510 = 510;
		
		int addBuddyTactics511 = 511;
		
		int addBuddyTactics512 = 512;
		
		int addBuddyTactics761 = 761;
		
		int addBuddyTactics301 = 301;
		
		int addBuddyTactics303 = 303;
		
		int addBuddyTactics304 = 304;
		
		int addBuddyTactics305 = 305;
	}
	
	/**
	* 加好友响应码常量
	*
	*/
	interface ImConstAddBuddyRes {
		
		/**
		 * Codes are not sorted: 200 comes first, then 2 to 5, 404 and 406, then 301 to 307.
		 */
		int addBuddyRes200 = 200;
		
		int addBuddyRes2 = 2;
		
		int addBuddyRes3 = 3;
		
		int addBuddyRes4 = 4;
		
		int addBuddyRes5 = 5;
		
		int addBuddyRes404 = 404;
		
		int addBuddyRes406 = 406;
		
		int addBuddyRes301 = 301;
		
		int addBuddyRes302 = 302;
		
		int addBuddyRes303 = 303;
		
		int addBuddyRes304 = 304;
		
		int addBuddyRes305 = 305;
		
		int addBuddyRes306 = 306;
		
		int addBuddyRes307 = 307;
	}
	
	/** 
	* 群信息常量
	*
	*/
	interface ImConstGinfo {
		
		int ginfo0 = 0;
		
		int ginfo1 = 1;

		/**
		 * Alias of ginfo0, so both names hold 0 and cannot both label cases of one switch.
		 */
		int ginfoAlt0 = ginfo0;
	}

	/**
	* 响应码常量
	*
	*/
	interface ImConstResCode {
		
		/**
		 * Grouped by range rather than strictly sorted: resCode453 sits after 505, and a separate
		 * block runs from 10100 to 10123 with 10106 to 10109 absent.
		 */
		int resCode200 = 200;
		
		int resCode202 = 202;
		
		int resCode204 = 204;
		
		int resCode300 = 300;
		
		int resCode301 = 301;
		
		int resCode400 = 400;
		
		int resCode401 = 401;
		
		int resCode403 = 403;
		
		int resCode404 = 404;
		
		int resCode405 = 405;
		
		int resCode406 = 406;
		
		int resCode407 = 407;
		
		int resCode408 = 408;
		
		int resCode409 = 409;
		
		int resCode414 = 414;
		
		int resCode415 = 415;
		
		int resCode416 = 416;
		
		int resCode417 = 417;
		
		int resCode418 = 418;
		
		int resCode419 = 419;
		
		int resCode504 = 504;
		
		int resCode505 = 505;

		int resCode453 = 453;
		
		int resCode506 = 506;
		
		int resCode507 = 507;
		
		int resCode508 = 508;

		int resCode509 = 509;

		int resCode510 = 510;
		
		int resCode511 = 511;
		
		int resCode512 = 512;
		
		int resCode513 = 513;
		
		int resCode703 = 703;
		
		int resCode704 = 704;

		int resCode706 = 706;
		
		int resCode707 = 707;

		int resCode708 = 708;

		int resCode761 = 761;

		int resCode763 = 763;
		
		int resCode764 = 764;

		int resCode767 = 767;
		
		int resCode783 = 783;
		
		int resCode784 = 784;
		
		int resCode785 = 785;
		
		int resCode786 = 786;
		
		int resCode787 = 787;
		
		int resCode788 = 788;
		
		int resCode10100 = 10100;
		
		int resCode10101 = 10101;
		
		int resCode10102 = 10102;
		
		int resCode10103 = 10103;
		
		int resCode10104 = 10104;
		
		int resCode10105 = 10105;
		
		int resCode10110 = 10110;
		
		int resCode10111 = 10111;
		
		int resCode10112 = 10112;
		
		int resCode10113 = 10113;
		
		int resCode10114 = 10114;
		
		int resCode10115 = 10115;
		
		int resCode10116 = 10116;
		
		int resCode10117 = 10117;
		
		int resCode10118 = 10118;
		
		int resCode10119 = 10119;
		
		int resCode10120 = 10120;
		
		int resCode10121 = 10121;
		
		int resCode10122 = 10122;
		
		int resCode10123 = 10123;
	}
	
	/**
	* 消息接收模式常量
	*
	*/
	interface ImConstMsgRcvMode {
		
		int msgRcvMode0 = 0;
		
		int msgRcvMode1 = 1;
		
		int msgRcvMode2 = 2;
		
		/**
		 * msgRcvModeAlt1 is a second name for 1. msgRcvMode255 is an int, so 255 fits; in a byte
		 * interface it would need a cast and would read back as -1.
		 */
		int msgRcvModeAlt1 = msgRcvMode1;
		
		int msgRcvMode255 = 255;
	}
	
	
	/**
	* 添加至群或群夹类型常量
	*
	*/
	interface ImConstAddToGrpOrFolderType {
		
		byte addToGrpOrFolderType0 = 0;
		
		byte addToGrpOrFolderType1 = 1;
		
		byte addToGrpOrFolderType2 = 2;
		
		byte addToGrpOrFolderType3 = 3;
		
		byte addToGrpOrFolderType4 = 4;
		
	}
	
	/**
	* 在线状态类型常量
	*
	*/
	interface ImConstOnlineStatus {
		
		byte onlineStatus0 = 0;
		
		byte onlineStatus1 = 1;
		
		byte onlineStatus2 = 2;
		
		byte onlineStatus3 = 3;
		
		byte onlineStatus4 = 4;
		
		byte onlineStatus5 = 5;
		
	}
	
	
	
	/**
	* 拒绝用户加入群或群夹类型常量
	*
	*/
	interface ImConstRejectUserJoinGrpOrFldType {
		
		byte rejectUserJoin0 = 0;
		
		byte rejectUserJoin1 = 1;
		
		byte rejectUserJoin2 = 2;
		
		byte rejectUserJoin3 = 3;
		
		byte rejectUserJoin4 = 4;
		
	}
	
	
	/**
	* 登录状态常量
	*
	*/
	interface ImConstLoginStatus {
		
		/**
		 * All are int because the seven-digit values such as 1000403 would overflow a short, whose
		 * maximum is 32767.
		 */
		int loginStatus0 = 0;
		
		int loginStatus1 = 1;
		
		int loginStatus2 = 2;
		
		int loginStatus21 = 21;
		
		int loginStatus22 = 22;
		
		int loginStatus23 = 23;
		
		int loginStatus24 = 24;
		
		int loginStatus25 = 25;
		
		int loginStatus26 = 26;
		
		int loginStatus27 = 27;
		
		int loginStatus200 = 200;
		
		int loginStatus201 = 201;
		
		int loginStatus202 = 202;
		
		int loginStatus1000403 = 1000403;
		
		int loginStatus1000508 = 1000508;
		
		int loginStatus1100001 = 1100001;
	}
	
	
	
	/**
	* 封禁原因常量
	*
	*/
	interface ImConstBanReason {
		
		int banReason0 = 0;
		
		int banReason1 = 1;
		
		int banReason2 = 2;
		
		int banReason255 = 255;
		
	}
	
	
	
	/**
	* 认证结果常量
	*
	*/
	interface ImConstAuthResult {
		
		int authResult0 = 0;
		
		int authResult1 = 1;
		
		int authResult2 = 2;
		
		int authResult3 = 3;
		
		int authResult4 = 4;
		
		int authResult5 = 5;
		
		int authResult255 = 255;
		
	}
	
	/**
	* 性别类型常量
	*
	*/
	interface ImConstSex {
		
		byte sex0 = 0;
		
		byte sex1 = 1;
		
		byte sex2 = 2;
		
	}
	
	/**
	* 检查操作类型常量
	*
	*/
	interface ImConstCheckOps {
		
		byte checkOps0 = 0;
		
		byte checkOps1 = 1;
		
		byte checkOps2 = 2;
		
	}
	
	/**
	* IM登录AP类型常量
	*
	*/
	interface ImConstLoginAPType {
		
		int loginApType0 = 0;
		
		int loginApType1 = 1;
		
	}
	/*
	 *  运营商类型
	 */
	interface ImConstISPType {
		/**
		 * The first five values are powers of two (1, 2, 4, 8, 16) and 3 equals 1 | 2, while 0 and
		 * 45 to 48 lie outside that pattern; declaration order is not numeric order.
		 */
		int ispType1 = 1;
		int ispType2 = 2;
		int ispType4 = 4;
		int ispType8 = 8;
		int ispType16 = 16;
		int ispType3 = 3;
		int ispType45 = 45;
		int ispType46 = 46;
		int ispType47 = 47;
		int ispType48= 48;
		int ispType0 = 0;

	}
	
	/**
	 *  应用类型
	 */
	interface ImConstAppType{
		/**
		 * Sparse values from 6 to 101; a new entry needs a value not already listed here, since
		 * only the name tells the entries apart.
		 */
		int appType6 = 6;
		int appType8 = 8;
		int appType11 = 11;
		int appType12 = 12;
		int appType35 = 35;
		int appType39 = 39;
		int appType47 = 47;
		int appType48 = 48;
		int appType51 = 51;
		int appType53 = 53;
		int appType55 = 55;
		int appType100 = 100;
		int appType101 = 101;

	}

	/**
	 *  消息扩展项KEY
	 */
	interface  ImConstMsgExtendKey{
		/**
		 * These int values autobox to Integer, the key type of the extension maps read in
		 * ImChatProtocol.
		 */
		int msgExtendKey1 = 1;
		int msgExtendKey73 = 73;
		int msgExtendKey74 = 74;

	}
	
	/**
	 * 群活动类型
	 */
	interface ImConstGroupActivityType {
		int groupActivityType1 = 1;
		int groupActivityType2 = 2;
		int groupActivityType3 = 3;
		int groupActivityType4 = 4;
		int groupActivityType5 = 5;
	} 

	/**
	 * im协议登录平台类型
	 */
	interface ImConstPlatformType {
		int platformType0 = 0;
		int platformType1 = 1;
		int platformType2 = 2;
		int platformType3 = 3;
		int platformType4 = 4;
		int platformType5 = 5;
	}
	
	/**
     * 日志模块名称常量
     * 
     */
    interface ImConstLogModuleName
    {
        /**
         * Module names are coded as ints 0 to 5 plus 255.
         */
        int logModuleName0 = 0;
        
        int logModuleName1 = 1;
        
        int logModuleName2 = 2;
        
        int logModuleName3 = 3;
        
        int logModuleName4 = 4;
        
        int logModuleName5 = 5;
        
        int logModuleName255 = 255;
    }
    
    /**
     * 网络状态
     *
     */
    interface ImConstNetStatus {
        int netStatus0 = 0;
        int netStatus1 = 1;
        int netStatus2 = 2;
    }
    
    /**
     * IM聊天消息属性
     *
     */
    interface ImConstImChatMsgPorperty {
        /**
         * Same 0 and 1 as ImConstChatProperty, but declared as int rather than byte.
         */
        int imChatMsgProperty0 = 0;
        int imChatMsgProperty1 = 1;
    }
    
    /**
     * 消息撤回返回结果
     *
     */
    interface ImRevertMsgRescode {
        /**
         * Codes 0 to 2 with 255 set apart, the same pattern as ImConstBanReason, ImConstAuthResult
         * and ImConstLogModuleName.
         */
        int revertMsgResCode0 = 0;
        
        int revertMsgResCode1 = 1;
        
        int revertMsgResCode2 = 2;
        
        int revertMsgResCode255 = 255;
    }
    
    /**
	* 发消息返回结果常量
	*
	*/
	interface ImConstSendImChatMsgResCode {
		
		/**
		 * Ten contiguous int codes from 0 to 9, with no separate 255 value like several other
		 * families in this file.
		 */
		int sendImChatMsgResCode0 = 0;
		
		int sendImChatMsgResCode1 = 1;
		
		int sendImChatMsgResCode2 = 2;
		
		int sendImChatMsgResCode3 = 3;
		
		int sendImChatMsgResCode4 = 4;
		
		int sendImChatMsgResCode5 = 5;
		
		int sendImChatMsgResCode6 = 6;
		
		int sendImChatMsgResCode7 = 7;
		
		int sendImChatMsgResCode8 = 8;
		
		int sendImChatMsgResCode9 = 9;
		
	}
	
	/**
	* 文本类型常量
	*
	*/
	interface ImConstChatTextType {
		
		/**
		 * Seventeen byte values, 0 to 16 without gaps; a new text type must stay at or below 127
		 * to keep the byte declaration without a cast.
		 */
		byte chatTextType0 = 0;
		
		byte chatTextType1 = 1;
		
		byte chatTextType2 = 2;
		
		byte chatTextType3 = 3;
		
		byte chatTextType4 = 4;
		
		byte chatTextType5 = 5;
		
		byte chatTextType6 = 6;
		
		byte chatTextType7 = 7;
		
		byte chatTextType8 = 8;
		
		byte chatTextType9 = 9;
		
		byte chatTextType10 = 10;
		
		byte chatTextType11 = 11;
		
		byte chatTextType12 = 12;
		
		byte chatTextType13 = 13;
		
		byte chatTextType14 = 14;
		
		byte chatTextType15 = 15;
		
		byte chatTextType16 = 16;
		
	}
	
	/**
	* 客户端类型常量
	*
	*/
	interface ImConstClientType {
		
		/**
		 * Values 0 to 5, then 53, 64 to 68, 70, 72 to 75, 78, 82 and 255; as ints they are free of
		 * the byte limit that the type codes declared as bytes have.
		 */
		int clientType0 = 0;
		
		int clientType1 = 1;
		
		int clientType2 = 2;
		
		int clientType3 = 3;
		
		int clientType4 = 4;
		
		int clientType5 = 5;
		
		int clientType53 = 53;
		
		int clientType64 = 64;
		
		int clientType65 = 65;
		
		int clientType66 = 66;
		
		int clientType67 = 67;
		
		int clientType68 = 68;
		
		int clientType70 = 70;
		
		int clientType72 = 72;
		
		int clientType73 = 73;
		
		int clientType74 = 74;
		
		int clientType75 = 75;
		
		int clientType78 = 78;
		
		int clientType82 = 82;
		
		int clientType255 = 255;
	}
	
	/**
	* 邀请类型常量
	*
	*/
	interface ImConstInvitationType {
		
		int invitationType0 = 0;
		
		int invitationType1 = 1;
		
		int invitationType2 = 2;
		
		int invitationType3 = 3;
		
		int invitationType4 = 4;
		
		int invitationType5 = 5;
	}
	
	/**
	* 频道加好友结果类型常量
	*
	*/
	interface ImConstChannelAddBuddyResType {
		
		/**
		 * Repeats 200, 2 to 5, 404 and 406 from ImConstAddBuddyRes and adds 407, which that
		 * interface lacks, while its 301 to 307 codes are absent here.
		 */
		int channelAddBuddyResType200 = 200;
		
		int channelAddBuddyResType2 = 2;
		
		int channelAddBuddyResType3 = 3;
		
		int channelAddBuddyResType4 = 4;
		
		int channelAddBuddyResType5 = 5;
		
		int channelAddBuddyResType404 = 404;
		
		int channelAddBuddyResType406 = 406;
		
		int channelAddBuddyResType407 = 407;
	}
	
}
