/*
 * Builds the request object that the service passes through its query, download and install steps.
 * Each request starts at STATE_IDLE with a fresh AppUpdateInfo whose detail comes from the
 * configuration.
 */
package com.yy.yyappupdate;

import android.content.Context;

public class AppUpdateRequestFactory {

    /**
     * 请求信息的基类
     */
    public static class RequestInfoBase {

        /**
         * The states are ordered numerically so that one less-than test tells whether a step was
         * reached; e.g. STATE_READY (1) passes a check for READY but fails one for DONE (2).
         */
        public static final int STATE_INVALID = -1;
        public static final int STATE_IDLE = 0;
        public static final int STATE_READY = 1;
        public static final int STATE_DONE = 2;

        public AppUpdateInfo info;

        /**
         * volatile so that a state written on one thread is seen by reads on another thread
         * without locking.
         */
        public volatile int state = STATE_INVALID; //防可见性
    }

    public static class UpdateRequest extends RequestInfoBase {
        public Context context;

        public UpdateRequest(AppUpdateConfiguration config) {
            context = config.context;
            info = new AppUpdateInfo();
            info.detail = new AppUpdateInfo.UpdateDetailInfo(config);
        }
    }

    static UpdateRequest createRequest(long uid, long sessionId, AppUpdateConfiguration config) {
        UpdateRequest request = new UpdateRequest(config);
        request.info.uid = uid;
        request.info.sessionId = sessionId;
        request.state = RequestInfoBase.STATE_IDLE;
        return request;
    }
}
