/*
 * Holds two groups of string constants, five field names and four message type names, each equal
 * to its constant name in lower case.
 */
package com.yy.mobile.plugin.dreamerhome.im.modal;

public class MessageExtra {
    public static final String LAST_MSG = "last_msg";
    public static final String FROM_UID = "from_uid";
    public static final String TO_UID = "to_uid";
    public static final String MSG_TYPE = "msg_type";
    public static final String MSG_TIME = "msg_time";

    public static final String TEXT = "text";
    public static final String IMAGE = "image";
    public static final String AUDIO = "audio";
    public static final String CUSTOM = "custom";
}
