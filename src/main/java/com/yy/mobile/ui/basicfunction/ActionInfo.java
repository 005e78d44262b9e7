/*
 * Holds the settings of one top or bottom bar button: its type, tag and name, visibility, position
 * and sort index, plus an optional view callback and click listener.
 */
package com.yy.mobile.ui.basicfunction;

import com.yy.mobile.ui.basicfunction.data.ActionCallBack;

/**
 * 顶部／底部栏的按钮点击事件信息
 *
 */
public class ActionInfo {

    public final static int  TYPE_DEFAULT = 0;
    /**
     * 自定义类型，需要传入一个自定义的click事件
     */
    public final static int    TYPE_CUSTOM  = 1;
    public final static int  TYPE_SHARE   = 3;
    public final static int    TYPE_SPECIAL   = 2;

    public int type;
    /**
     * Both status and position start at 1 unless a caller sets them.
     */
    public int status = 1;
    public ActionCallBack callBack;
    /**
     * 按钮标识，标记是哪个特殊特性的按钮
     */
    public String actionTag;
    /**
     * 按钮名
     */
    public String actionName;
    /**
     * 自定义按钮的点击事件
     */
    public ActionClickListener clickListener;
    public boolean visible;
    public int position = 1;
    /** sort */
    public int index;

    public interface ActionClickListener {
        void onActionClick();
    }

    /**
     * Summarises only tag, name, position and index, and leaves out type, status, visibility and
     * the listeners.
     */
    @Override public String toString() {
        return "[actionTag=" + actionTag
                + " actionName=" + actionName
                + " position=" + position
                + " index=" + index + "]";
    }
}
