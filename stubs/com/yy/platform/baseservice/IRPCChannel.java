// Stand-in for the YY platform service (push/RPC transport SDK): the RPC callback.
package com.yy.platform.baseservice;

public interface IRPCChannel {

    interface RPCCallback {
        void onSuccess(int reqId, Object response);

        /** resType 1 means the server answered with resCode; any other is the SDK's own failure. */
        void onFail(int reqId, int resType, int resCode, Exception e);
    }
}
