package com.yy.common.javascript;

/**
 * The answer a bridge method gives the page: code 0 is success; msg and data as the method has them.
 */
public class ResultData {
    public int code = 0;
    public String msg = "";
    public Object data;

    /** The answer of an alert dialog: the index of the button pressed, or an error. */
    public static class AlertData {
        public int index = -1;
        public String error;
    }
}
