package com.im.base;

/**
 * Same naming rule: each STATUS_n constant holds the value n.
 */
public class ImStatus {
  public static final int STATUS_0 = 0;
  public static final int STATUS_1 = 1;
  public static final int STATUS_2 = 2;
  public static final int STATUS_3 = 3;
  public static final int STATUS_4 = 4;
  public static final int STATUS_5 = 5;
}
