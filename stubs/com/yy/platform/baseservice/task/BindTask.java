// Stand-in for the YY platform service (push/RPC transport SDK): the answer to binding a user.
package com.yy.platform.baseservice.task;

public final class BindTask {

    public static final class ResponseParam {
        public final String mResMsg;

        public ResponseParam(String resMsg) {
            mResMsg = resMsg;
        }
    }
}
