/*
 * Notification callback carrying an appraisal event for a uid together with a reason string.
 */
package com.yy.core.appraise;

import com.yy.common.notification.NotificationCallback;

/**
 * 评价接口
 */
public interface InterAppraiseNotify extends NotificationCallback {

    void appraiseNotify(int uid, String reason);
    
    
    
}
