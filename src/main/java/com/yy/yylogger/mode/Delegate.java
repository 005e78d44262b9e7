/*
 * Works with a service core that is initialized and bound outside this class, and adds only
 * listener registration and RPC sending on top of it. Every method first checks that the core
 * singleton exists and does nothing otherwise. login and logout only register and unregister the
 * unicast listener and do not call their callbacks. sendRpc builds and sends the request the same
 * way the self-initializing mode does.
 */
package com.yy.yylogger.mode;

import com.yy.platform.baseservice.ConstCode;
import com.yy.platform.baseservice.IChannelListener;
import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.YYServiceCore;
import com.yy.platform.baseservice.task.RPCTask;

public class Delegate implements IChannelMode {
    private static final String TAG = "Delegate";

    @Override
    public void login(long appId, long uid, LoginCallback callback, IChannelListener.IServiceUnicastNotify notify) {
        // appId and uid are not used, and no bind is done here.
        if (YYServiceCore.getInstance() != null) {
            YYServiceCore.getInstance().registUnicastListener(notify);
        }
    }

    @Override
    public void logout(LogoutCallback callback, IChannelListener.IServiceUnicastNotify notify) {
        if (YYServiceCore.getInstance() != null) {
            YYServiceCore.getInstance().unregistUnicastListener(notify);
        }
    }

    @Override
    public void sendRpc(final RPC rpc) {
        // Sending depends only on the core existing, not on any login state, so requests can go
        // out before login.
        if (YYServiceCore.getInstance() != null) {
            byte[] data = rpc.getData();

            // A null payload is reported with code 0, and nothing is sent.
            if (data == null) {
                rpc.onError(0, "Failed acquiring data from RPC object");
                return;
            }

            RPCTask.RequestParam param = new RPCTask.RequestParam(
                    "",
                    rpc.getProtoNames().getServiceName(),
                    rpc.getProtoNames().getMethodName(),
                    data,
                    "application/json;charset=utf-8",
                    null,
                    null,
                    null
            );

            YYServiceCore.getInstance().rpcCall(
                    param,
                    null,
                    new IRPCChannel.RPCCallback() {
                        @Override
                        public void onSuccess(int reqId, Object res) {
                            onRpcSuccess(reqId, (RPCTask.ResponseParam) res);
                        }

                        @Override
                        public void onFail(int reqId, int resType, int resCode, Exception e) {
                            // A resType of 1 reports the server's resCode; any other resType is
                            // reported itself with its SDK description.
                            if (resType != 1) {
                                rpc.onError(resType, ConstCode.SdkResCode.desc(resType));
                            } else {
                                rpc.onError(resCode, ConstCode.SrvResCode.desc(resCode));
                            }
                        }

                        public void onRpcSuccess(int reqId, RPCTask.ResponseParam res) {
                            // The Error returned by handleResponse is ignored.
                            rpc.handleResponse(res.mResponseData);
                        }
                    }
            );
        }
    }
}
