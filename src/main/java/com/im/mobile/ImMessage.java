/*
 * Groups integer notification codes into static nested holder classes by leading digits: 30xxx
 * under ImLoginMessage, 41xxx to 45xxx under ImChannelMessage, 60xxx under ImInnerMessage, 80xxx
 * under ImReqMessage and 50001 under ImReportMessage. Every constant is a public static final int
 * whose value equals the number in its name, and the ranges of the five groups do not overlap, so
 * no two constants anywhere share a value. All are compile-time constants, so the compiler copies
 * their values into the code that uses them; changing a value here means recompiling every class
 * that refers to it.
 */
package com.im.mobile;

/**
 * IM通知合集.
 */
public class ImMessage {
	
	/**
	 * Nine login codes, running without gaps from 30001 to 30009. Being a static nested class, it
	 * needs no ImMessage instance and is reached as ImMessage.ImLoginMessage.LOGIN_30001.
	 */
	public static class ImLoginMessage {
		/**
		 * Name and value agree here and in every constant below; a new code should keep that
		 * pattern so the name alone shows the number.
		 */
		public static final int LOGIN_30001 = 30001;
		public static final int LOGIN_30002 = 30002;
		public static final int LOGIN_30003 = 30003;
		public static final int LOGIN_30004 = 30004;
		public static final int LOGIN_30005 = 30005;
		public static final int LOGIN_30006 = 30006;
		public static final int LOGIN_30007 = 30007;
		public static final int LOGIN_30008 = 30008;
		public static final int LOGIN_30009 = 30009;
	}
	
	/**
	 * The largest group, with 217 codes in five blocks: 40 in 41xxx, 63 in 42xxx, 112 in 43xxx,
	 * and one each in 44xxx and 45xxx. Within each block the numbers rise in step, apart from two
	 * places where one number is skipped.
	 */
	public static class ImChannelMessage {
		/**
		 * First 41xxx block: 41001 through 41031, then 41033 through 41041, making 40 codes.
		 */
		public static final int CHANNEL_41001 = 41001;
		public static final int CHANNEL_41002 = 41002;
		public static final int CHANNEL_41003 = 41003;
		public static final int CHANNEL_41004 = 41004;
		public static final int CHANNEL_41005 = 41005;
		public static final int CHANNEL_41006 = 41006;
		public static final int CHANNEL_41007 = 41007;
		public static final int CHANNEL_41008 = 41008;
		public static final int CHANNEL_41009 = 41009;
		public static final int CHANNEL_41010 = 41010;
		public static final int CHANNEL_41011 = 41011;
		public static final int CHANNEL_41012 = 41012;
		public static final int CHANNEL_41013 = 41013;
		public static final int CHANNEL_41014 = 41014;
		public static final int CHANNEL_41015 = 41015;
		public static final int CHANNEL_41016 = 41016;
		public static final int CHANNEL_41017 = 41017;
		public static final int CHANNEL_41018 = 41018;
		public static final int CHANNEL_41019 = 41019;
		public static final int CHANNEL_41020 = 41020;
		public static final int CHANNEL_41021 = 41021;
		public static final int CHANNEL_41022 = 41022;
		public static final int CHANNEL_41023 = 41023;
		public static final int CHANNEL_41024 = 41024;
		public static final int CHANNEL_41025 = 41025;
		public static final int CHANNEL_41026 = 41026;
		public static final int CHANNEL_41027 = 41027;
		public static final int CHANNEL_41028 = 41028;
		public static final int CHANNEL_41029 = 41029;
		public static final int CHANNEL_41030 = 41030;
		public static final int CHANNEL_41031 = 41031;
		/**
		 * The sequence jumps from 41031 to 41033 here; 41032 has no constant in this class.
		 */
		public static final int CHANNEL_41033 = 41033;
		public static final int CHANNEL_41034 = 41034;
		public static final int CHANNEL_41035 = 41035;
		public static final int CHANNEL_41036 = 41036;
		public static final int CHANNEL_41037 = 41037;
		public static final int CHANNEL_41038 = 41038;
		public static final int CHANNEL_41039 = 41039;
		public static final int CHANNEL_41040 = 41040;
		public static final int CHANNEL_41041 = 41041;
		/**
		 * The 42xxx block begins here and covers 42001 through 42064 apart from one skipped
		 * number, 63 codes in all.
		 */
		public static final int CHANNEL_42001 = 42001;
		public static final int CHANNEL_42002 = 42002;
		public static final int CHANNEL_42003 = 42003;
		public static final int CHANNEL_42004 = 42004;
		public static final int CHANNEL_42005 = 42005;
		public static final int CHANNEL_42006 = 42006;
		public static final int CHANNEL_42007 = 42007;
		public static final int CHANNEL_42008 = 42008;
		public static final int CHANNEL_42009 = 42009;
		public static final int CHANNEL_42010 = 42010;
		public static final int CHANNEL_42011 = 42011;
		public static final int CHANNEL_42012 = 42012;
		public static final int CHANNEL_42013 = 42013;
		public static final int CHANNEL_42014 = 42014;
		public static final int CHANNEL_42015 = 42015;
		public static final int CHANNEL_42016 = 42016;
		public static final int CHANNEL_42017 = 42017;
		public static final int CHANNEL_42018 = 42018;
		public static final int CHANNEL_42019 = 42019;
		public static final int CHANNEL_42020 = 42020;
		public static final int CHANNEL_42021 = 42021;
		public static final int CHANNEL_42022 = 42022;
		public static final int CHANNEL_42023 = 42023;
		public static final int CHANNEL_42024 = 42024;
		public static final int CHANNEL_42025 = 42025;
		/**
		 * The sequence jumps from 42025 to 42027 here; 42026 has no constant in this class.
		 */
		public static final int CHANNEL_42027 = 42027;
		public static final int CHANNEL_42028 = 42028;
		public static final int CHANNEL_42029 = 42029;
		public static final int CHANNEL_42030 = 42030;
		public static final int CHANNEL_42031 = 42031;
		public static final int CHANNEL_42032 = 42032;
		public static final int CHANNEL_42033 = 42033;
		public static final int CHANNEL_42034 = 42034;
		public static final int CHANNEL_42035 = 42035;
		public static final int CHANNEL_42036 = 42036;
		public static final int CHANNEL_42037 = 42037;
		public static final int CHANNEL_42038 = 42038;
		public static final int CHANNEL_42039 = 42039;
		public static final int CHANNEL_42040 = 42040;
		public static final int CHANNEL_42041 = 42041;
		public static final int CHANNEL_42042 = 42042;
		public static final int CHANNEL_42043 = 42043;
		public static final int CHANNEL_42044 = 42044;
		public static final int CHANNEL_42045 = 42045;
		public static final int CHANNEL_42046 = 42046;
		public static final int CHANNEL_42047 = 42047;
		public static final int CHANNEL_42048 = 42048;
		public static final int CHANNEL_42049 = 42049;
		public static final int CHANNEL_42050 = 42050;
		public static final int CHANNEL_42051 = 42051;
		public static final int CHANNEL_42052 = 42052;
		public static final int CHANNEL_42053 = 42053;
		public static final int CHANNEL_42054 = 42054;
		public static final int CHANNEL_42055 = 42055;
		public static final int CHANNEL_42056 = 42056;
		public static final int CHANNEL_42057 = 42057;
		public static final int CHANNEL_42058 = 42058;
		public static final int CHANNEL_42059 = 42059;
		public static final int CHANNEL_42060 = 42060;
		public static final int CHANNEL_42061 = 42061;
		public static final int CHANNEL_42062 = 42062;
		public static final int CHANNEL_42063 = 42063;
		public static final int CHANNEL_42064 = 42064;
		/**
		 * The 43xxx block runs without gaps from 43001 to 43112, all 112 codes.
		 */
		public static final int CHANNEL_43001 = 43001;
		public static final int CHANNEL_43002 = 43002;
		public static final int CHANNEL_43003 = 43003;
		public static final int CHANNEL_43004 = 43004;
		public static final int CHANNEL_43005 = 43005;
		public static final int CHANNEL_43006 = 43006;
		public static final int CHANNEL_43007 = 43007;
		public static final int CHANNEL_43008 = 43008;
		public static final int CHANNEL_43009 = 43009;
		public static final int CHANNEL_43010 = 43010;
		public static final int CHANNEL_43011 = 43011;
		public static final int CHANNEL_43012 = 43012;
		public static final int CHANNEL_43013 = 43013;
		public static final int CHANNEL_43014 = 43014;
		public static final int CHANNEL_43015 = 43015;
		public static final int CHANNEL_43016 = 43016;
		public static final int CHANNEL_43017 = 43017;
		public static final int CHANNEL_43018 = 43018;
		public static final int CHANNEL_43019 = 43019;
		public static final int CHANNEL_43020 = 43020;
		public static final int CHANNEL_43021 = 43021;
		public static final int CHANNEL_43022 = 43022;
		public static final int CHANNEL_43023 = 43023;
		public static final int CHANNEL_43024 = 43024;
		public static final int CHANNEL_43025 = 43025;
		public static final int CHANNEL_43026 = 43026;
		public static final int CHANNEL_43027 = 43027;
		public static final int CHANNEL_43028 = 43028;
		public static final int CHANNEL_43029 = 43029;
		public static final int CHANNEL_43030 = 43030;
		public static final int CHANNEL_43031 = 43031;
		public static final int CHANNEL_43032 = 43032;
		public static final int CHANNEL_43033 = 43033;
		public static final int CHANNEL_43034 = 43034;
		public static final int CHANNEL_43035 = 43035;
		public static final int CHANNEL_43036 = 43036;
		public static final int CHANNEL_43037 = 43037;
		public static final int CHANNEL_43038 = 43038;
		public static final int CHANNEL_43039 = 43039;
		public static final int CHANNEL_43040 = 43040;
		public static final int CHANNEL_43041 = 43041;
		public static final int CHANNEL_43042 = 43042;
		public static final int CHANNEL_43043 = 43043;
		public static final int CHANNEL_43044 = 43044;
		public static final int CHANNEL_43045 = 43045;
		public static final int CHANNEL_43046 = 43046;
		public static final int CHANNEL_43047 = 43047;
		public static final int CHANNEL_43048 = 43048;
		public static final int CHANNEL_43049 = 43049;
		public static final int CHANNEL_43050 = 43050;
		public static final int CHANNEL_43051 = 43051;
		public static final int CHANNEL_43052 = 43052;
		public static final int CHANNEL_43053 = 43053;
		public static final int CHANNEL_43054 = 43054;
		public static final int CHANNEL_43055 = 43055;
		public static final int CHANNEL_43056 = 43056;
		public static final int CHANNEL_43057 = 43057;
		public static final int CHANNEL_43058 = 43058;
		public static final int CHANNEL_43059 = 43059;
		public static final int CHANNEL_43060 = 43060;
		public static final int CHANNEL_43061 = 43061;
		public static final int CHANNEL_43062 = 43062;
		public static final int CHANNEL_43063 = 43063;
		public static final int CHANNEL_43064 = 43064;
		public static final int CHANNEL_43065 = 43065;
		public static final int CHANNEL_43066 = 43066;
		public static final int CHANNEL_43067 = 43067;
		public static final int CHANNEL_43068 = 43068;
		public static final int CHANNEL_43069 = 43069;
		public static final int CHANNEL_43070 = 43070;
		public static final int CHANNEL_43071 = 43071;
		public static final int CHANNEL_43072 = 43072;
		public static final int CHANNEL_43073 = 43073;
		public static final int CHANNEL_43074 = 43074;
		public static final int CHANNEL_43075 = 43075;
		public static final int CHANNEL_43076 = 43076;
		public static final int CHANNEL_43077 = 43077;
		public static final int CHANNEL_43078 = 43078;
		public static final int CHANNEL_43079 = 43079;
		public static final int CHANNEL_43080 = 43080;
		public static final int CHANNEL_43081 = 43081;
		public static final int CHANNEL_43082 = 43082;
		public static final int CHANNEL_43083 = 43083;
		public static final int CHANNEL_43084 = 43084;
		public static final int CHANNEL_43085 = 43085;
		public static final int CHANNEL_43086 = 43086;
		public static final int CHANNEL_43087 = 43087;
		public static final int CHANNEL_43088 = 43088;
		public static final int CHANNEL_43089 = 43089;
		public static final int CHANNEL_43090 = 43090;
		public static final int CHANNEL_43091 = 43091;
		public static final int CHANNEL_43092 = 43092;
		public static final int CHANNEL_43093 = 43093;
		public static final int CHANNEL_43094 = 43094;
		public static final int CHANNEL_43095 = 43095;
		public static final int CHANNEL_43096 = 43096;
		public static final int CHANNEL_43097 = 43097;
		public static final int CHANNEL_43098 = 43098;
		public static final int CHANNEL_43099 = 43099;
		public static final int CHANNEL_43100 = 43100;
		public static final int CHANNEL_43101 = 43101;
		public static final int CHANNEL_43102 = 43102;
		public static final int CHANNEL_43103 = 43103;
		public static final int CHANNEL_43104 = 43104;
		public static final int CHANNEL_43105 = 43105;
		public static final int CHANNEL_43106 = 43106;
		public static final int CHANNEL_43107 = 43107;
		public static final int CHANNEL_43108 = 43108;
		public static final int CHANNEL_43109 = 43109;
		public static final int CHANNEL_43110 = 43110;
		public static final int CHANNEL_43111 = 43111;
		public static final int CHANNEL_43112 = 43112;
		/**
		 * Two single codes end the class: 44001, and 45001 below, each the only member of its
		 * thousand block.
		 */
		public static final int CHANNEL_44001 = 44001;
		public static final int CHANNEL_45001 = 45001;
	}
	
	/**
	 * Six codes, running without gaps from 60001 to 60006; no other group uses the 60xxx range.
	 */
	public static class ImInnerMessage {
		public static final int INNER_60001 = 60001;
		public static final int INNER_60002 = 60002;
		public static final int INNER_60003 = 60003;
		public static final int INNER_60004 = 60004;
		public static final int INNER_60005 = 60005;
		public static final int INNER_60006 = 60006;
	}
	
	/**
	 * Four codes, running without gaps from 80001 to 80004, the highest values in the class.
	 */
	public static class ImReqMessage {
		public static final int REQ_80001 = 80001;
		public static final int REQ_80002 = 80002;
		public static final int REQ_80003 = 80003;
		public static final int REQ_80004 = 80004;
	}
	
	/**
	 * Holds one code, 50001, which is the only value in the 50xxx range across all groups.
	 */
	public static class ImReportMessage {
		public static final int REPORT_50001 = 50001;
	}
}
