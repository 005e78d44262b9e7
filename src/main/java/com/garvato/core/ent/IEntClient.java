/*
 * Client callback for unhandled service channel data, plus an enum that converts integer
 * connection states.
 */
package com.garvato.core.ent;

import com.garvato.core.ICoreClient;

public interface IEntClient extends ICoreClient {

    /** Data on a service channel (svc type) that no ISvcDataClient handles. */
    void onReceiveSvcData(int svcType, byte[] data);

    /**
     * 服务连接状态
     *
     */
    enum SvcConnectState {
        STATE_INIT(0),
        STATE_CONNECTED(1),
        STATE_READY(2),
        STATE_ERROR(3),
        STATE_UNKNOW_ERROR(4);

        private int mState;

        SvcConnectState(int state) {
            this.mState = state;
        }

        /**
         * Indexes values() directly, which relies on the constants being declared in the order of
         * their numbers. Anything outside 0 to 4, such as -1 or 7, becomes STATE_UNKNOW_ERROR.
         */
        public static SvcConnectState toSvcConnectState(int state) {
            if (state >= 0 && state <= 4) {
                return SvcConnectState.values()[state];
            }
            return STATE_UNKNOW_ERROR;
        }
    }
}
