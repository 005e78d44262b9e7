/*
 * Holds integer message identifiers; MSG_BASE takes counter's initial 0 during class
 * initialization, leaving counter at 1.
 */
package com.yy.mobile.plugin.dreamerhome.plugin;

public class StepMsgDef {
    private static int counter;
    public static final int MSG_BASE = counter++;
    public static final int MSG_FOUR = 4;
    public static final int MSG_ONE = 1;
    public static final int MSG_THREE = 3;
    public static final int MSG_TWO = 2;
}
