/*
 * Int codes for profile modes and states; each NONE value is 0, so modes and states share values.
 */
package com.yy.core.consts;

public class ProfileConstant {
    public static final int PROFILE_MODE_NONE = 0;
    public static final int PROFILE_MODE_FIRST = 1;
    public static final int PROFILE_MODE_SECOND = 2;
    public static final int PROFILE_STATE_NONE = 0;
    public static final int PROFILE_STATE_FIRST = 1;


}
