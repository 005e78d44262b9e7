package com.im.base;

/**
 * Each constant's name suffix equals its value, e.g. MODULE_100 is 100.
 */
public class ImProtoModType {
	public static final int MODULE_0 = 0;
	public static final int MODULE_1 = 1;
	public static final int MODULE_2 = 2;
	public static final int MODULE_3 = 3;
	public static final int MODULE_4 = 4;
	public static final int MODULE_5 = 5;
	public static final int MODULE_100 = 100;
  public static final int MODULE_10001 = 10001;
}
