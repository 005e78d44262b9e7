package com.yy.mobile.plugin.dreamerhome.utils;

import java.util.Date;

import core.util.DateUtils;

/** Text helpers of the screens. */
public class StringUtils {

    /** A time (ms) as the screens show it: "5分钟前", "3小时前", then the date. */
    public static String formatRelativeTime(Long time) {
        return time == null ? "" : DateUtils.getTimeAgo(new Date(time));
    }
}
