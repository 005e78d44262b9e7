/*
 * Describes a failure in the core layer as a domain, an int code, an optional message and an
 * optional cause. Codes are public int constants grouped by range (1000s, 2000s, 2100s, 3000s,
 * 4000s), plus ERROR_CODE_NONE as zero, and nothing in the class ties a code to a domain. All
 * fields are public, so any holder can change them after construction.
 */
package com.garvato.core;

public class CoreError {
	/**
	 * Area of the core a failure belongs to; the constructors store it without checking it against
	 * the code.
	 */
	public static enum Domain {
		Db,
		Auth,
		User,
		Im,
		Channel,
		Media;
	}

	public static final int ERROR_CODE_NONE = 0;
	public static final int ERROR_CODE_1000 = 1000;
	public static final int ERROR_CODE_1001 = 1001;
	public static final int ERROR_CODE_1002 = 1002;
	public static final int ERROR_CODE_1003 = 1003;
	public static final int ERROR_CODE_1004 = 1004;

	public static final int ERROR_CODE_2000 = 2000;
	public static final int ERROR_CODE_2001 = 2001;
	public static final int ERROR_CODE_2002 = 2002;
	public static final int ERROR_CODE_2003 = 2003;
	public static final int ERROR_CODE_2004 = 2004;
	public static final int ERROR_CODE_2005 = 2005;
	public static final int ERROR_CODE_2006 = 2006;

	public static final int ERROR_CODE_2100 = 2100;
	public static final int ERROR_CODE_2101 = 2101;
	public static final int ERROR_CODE_2102 = 2102;
	public static final int ERROR_CODE_2103 = 2103;
	public static final int ERROR_CODE_2104 = 2104;
	public static final int ERROR_CODE_2105 = 2105;
	public static final int ERROR_CODE_2106 = 2106;
	public static final int ERROR_CODE_2107 = 2107;
	public static final int ERROR_CODE_2108 = 2108;
	public static final int ERROR_CODE_2109 = 2109;
	public static final int ERROR_CODE_2110 = 2110;
	public static final int ERROR_CODE_2111 = 2111;
	public static final int ERROR_CODE_2112 = 2112;
	public static final int ERROR_CODE_2113 = 2113;
	public static final int ERROR_CODE_2114 = 2114;
	public static final int ERROR_CODE_2115 = 2115;
	public static final int ERROR_CODE_2116 = 2116;
	public static final int ERROR_CODE_2117 = 2117;
	public static final int ERROR_CODE_2118 = 2118;
	public static final int ERROR_CODE_2119 = 2119;
	public static final int ERROR_CODE_2120 = 2120;
	/**
	 * Declared before 2121 to 2123, but each constant holds its own literal value, so the order
	 * has no effect.
	 */
	public static final int ERROR_CODE_2124 = 2124;
	public static final int ERROR_CODE_2121 = 2121;
	public static final int ERROR_CODE_2122 = 2122;
	public static final int ERROR_CODE_2123 = 2123;

	public static final int ERROR_CODE_3000 = 3000;
	public static final int ERROR_CODE_3001 = 3001;

	public static final int ERROR_CODE_4000 = 4000;
	public static final int ERROR_CODE_4001 = 4001;
	public static final int ERROR_CODE_4002 = 4002;
	public static final int ERROR_CODE_4003 = 4003;



	/**
	 * Public and mutable; a constructor that does not take message or cause leaves them null.
	 */
	public Domain domain;
	public String message;
	public Throwable cause;
	public int code;

	/**
	 * Leaves cause null.
	 */
	public CoreError(Domain domain, int code, String message) {
		super();
		this.domain = domain;
		this.message = message;
		this.code = code;
	}

	/**
	 * Leaves message and cause null, so getMsg returns null for errors built this way.
	 */
	public CoreError(Domain domain, int code) {
		super();
		this.domain = domain;
		this.code = code;
	}

	public CoreError(Domain domain, int code, String message, Throwable cause) {
		super();
		this.domain = domain;
		this.code = code;
		this.message = message;
		this.cause = cause;
	}

	/**
	 * Returns the message field as it is, which may be null.
	 */
	public String getMsg() {
		return message;
	}
}
