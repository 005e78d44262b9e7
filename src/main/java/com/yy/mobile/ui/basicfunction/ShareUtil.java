/*
 * Builds share links from two ids, an entry time and an expiry interval, and tests whether a
 * timestamp in seconds is older than a six-hour window.
 */
package com.yy.mobile.ui.basicfunction;

import com.yy.mobile.model.constant.ConstantsAppInfoUtil;
import com.yy.mobile.util.CollectionUtils;
import com.garvato.core.LinkUriProvider;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ShareUtil {

    /**
     * Six hours is 21600 seconds; the field is public and non-final, so callers may change the
     * window that isExpired uses.
     */
    public static long expireIntervalSeconds = 6 * 60 * 60;

    /**
     * 核对时间是否超时
     */
    public static boolean isExpired(long time, long currentSeconds) {
        // The boundary counts as expired: a time of 1000 and a current time of 22600 differ by
        // 21600, which gives true.
        return currentSeconds - time >= expireIntervalSeconds;
    }

    /**
     * The expireIntervalSeconds parameter hides the static field, so the link carries whatever
     * value the caller passes. For example, ids 1 and 2, entry 100, interval 21600 and {a=b} give
     * base + 1/2/100/21600?a=b&edition=N.
     */
    public static String buildShareUrl(long sid, long ssid,long enterTime, long expireIntervalSeconds, Map<String, String> extrasParams) {
        StringBuilder shareBuilder = new StringBuilder(LinkUriProvider.shareBaseUrl + sid + "/" + ssid
                + "/" + enterTime + "/" + expireIntervalSeconds);
        if(!CollectionUtils.isEmpty(extrasParams)){
            Set<Map.Entry<String, String>> extraParamsSet = extrasParams.entrySet();
            Iterator<Map.Entry<String, String>> extraParamsIt = extraParamsSet.iterator();
            shareBuilder.append("?");
            while (extraParamsIt.hasNext()){
                Map.Entry<String, String> group = extraParamsIt.next();
                // The '&' is added only when another entry follows, so none trails the last pair;
                // pairs appear as given, in the map's iteration order.
                if(extraParamsIt.hasNext()){
                    shareBuilder.append(group.getKey()+"="+group.getValue()+"&");
                }else{
                    shareBuilder.append(group.getKey()+"="+group.getValue());
                }
            }
            // With parameters present the query has already started, so edition joins with '&';
            // the generic branch and the fallback branch both give 1.
            if (ConstantsAppInfoUtil.isYym35Build()) {
                shareBuilder.append("&edition=2");
            } else if (ConstantsAppInfoUtil.isYym108Build()) {
                shareBuilder.append("&edition=3");
            } else if (ConstantsAppInfoUtil.isYymBuild()) {
                shareBuilder.append("&edition=1");
            } else {
                shareBuilder.append("&edition=1");
            }
        }else{
            // With no parameters, edition opens the query with '?'.
            if (ConstantsAppInfoUtil.isYym35Build()) {
                shareBuilder.append("?edition=2");
            } else if (ConstantsAppInfoUtil.isYym108Build()) {
                shareBuilder.append("?edition=3");
            } else if (ConstantsAppInfoUtil.isYymBuild()) {
                shareBuilder.append("?edition=1");
            } else {
                shareBuilder.append("?edition=1");
            }
        }
        return shareBuilder.toString();
    }
}
