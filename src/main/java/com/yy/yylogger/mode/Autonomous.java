/*
 * Connects to the platform service core without outside setup. The first login initializes the
 * core, registers the unicast listener and binds the user on a new thread, using a token fetched
 * over HTTP. Logout unregisters the listener and unbinds, and sendRpc sends JSON-typed RPC
 * requests. The static initialized flag is shared by every instance and gates all three calls, so
 * sendRpc does nothing before login or after logout. The flag is set before the bind result is
 * known and cleared again if the bind fails, which lets a later login retry.
 */
package com.yy.yylogger.mode;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.yy.platform.baseservice.ConstCode;
import com.yy.platform.baseservice.IChannelListener;
import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.YYServiceCore;
import com.yy.platform.baseservice.profile.ChannelProfile;
import com.yy.platform.baseservice.profile.LogProfile;
import com.yy.platform.baseservice.profile.ServiceProfileFactory;
import com.yy.platform.baseservice.task.BindTask;
import com.yy.platform.baseservice.task.RPCTask;
import com.yy.platform.baseservice.task.UnBindTask;
import com.yy.yylogger.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Autonomous implements IChannelMode {
    private static final String TAG = "Autonomous";
    /**
     * Static, so one login state is shared across all instances; login sets it, and a failed bind
     * or a logout clears it.
     */
    private static boolean initialized;
    private Context context;

    public Autonomous(Context context) {
        this.context = context;
    }

    @Override
    public void login(
            final long appId,
            final long uid,
            final LoginCallback callback,
            final IChannelListener.IServiceUnicastNotify notify
    ) {
        // A login while already initialized returns at once and calls neither callback method.
        if (!initialized) {
            // The profile factory turns the core's own logging off (no logger, no logcat, no log
            // path) and supplies no channel profile.
            YYServiceCore.initWithGSLB(
                    this.context,
                    appId,
                    "",
                    new ServiceProfileFactory() {
                        @Override
                        public LogProfile logProfile() {
                            return new LogProfile() {
                                @Override
                                public ILog getLog() {
                                    return null;
                                }

                                @Override
                                public boolean isLogCat() {
                                    return false;
                                }

                                @Override
                                public String logPath() {
                                    return null;
                                }
                            };
                        }

                        @Override
                        public ChannelProfile channelProfile() {
                            return null;
                        }
                    },
                    null
            );
            // Registered before the bind starts; a failed bind unregisters it again.
            YYServiceCore.getInstance().registUnicastListener(notify);
            // The bind is issued from a new thread; its token provider calls fetchToken, which
            // performs an HTTP request.
            Thread userLoginThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    YYServiceCore.getInstance().bind(
                            uid,
                            1,
                            new IChannelListener.ITokenProvider() {
                                @Override
                                public byte[] getToken(long appId) {
                                    // A null token from fetchToken is handed straight to the core.
                                    return fetchToken(appId);
                                }
                            },
                            new IRPCChannel.RPCCallback() {
                                @Override
                                public void onSuccess(int reqId, Object res) {
                                    onBindSuccess(reqId, (BindTask.ResponseParam) res);
                                }

                                @Override
                                public void onFail(int reqId, int resType, int resCode, Exception e) {
                                    // Undoes both the registration and the flag set in login, so
                                    // the next login repeats the whole initialization.
                                    YYServiceCore.getInstance().unregistUnicastListener(notify);
                                    initialized = false;
                                    callback.failed(resType, resCode, e.getMessage());
                                }

                                public void onBindSuccess(int reqId, BindTask.ResponseParam res) {
                                    callback.success(res.mResMsg);
                                }
                            }
                    );
                }
            });
            // Set before the thread starts, so a second login that arrives while the bind is
            // pending is ignored.
            initialized = true;
            userLoginThread.start();
        }
    }

    @Override
    public void logout(final LogoutCallback callback, final IChannelListener.IServiceUnicastNotify notify) {
        // Only acts after a login; otherwise neither callback method is called.
        if (initialized) {
            YYServiceCore.getInstance().unregistUnicastListener(notify);
            YYServiceCore.getInstance().unBind(
                    new IRPCChannel.RPCCallback() {
                        @Override
                        public void onSuccess(int reqId, Object res) {
                            onUnBindSuccess(reqId, (UnBindTask.ResponseParam) res);
                        }

                        @Override
                        public void onFail(int reqId, int resType, int resCode, Exception e) {
                            callback.failed(resType, resCode, e.getMessage());
                        }

                        public void onUnBindSuccess(int reqId, UnBindTask.ResponseParam res) {
                            callback.success(res.mResMsg);
                        }
                    }
            );
            // Cleared right after the unbind request is issued rather than when it completes, so
            // sendRpc stops sending at once.
            initialized = false;
        }
    }

    @Override
    public void sendRpc(final RPC rpc) {
        // With no active login the request is dropped and rpc.onError is not called.
        if (initialized) {
            byte[] data = rpc.getData();

            // A null payload is reported to the RPC object with code 0, and no request is sent.
            if (data == null) {
                rpc.onError(0, "Failed acquiring data from RPC object");
                return;
            }

            // The request carries the RPC's service and method names, its bytes as the body and a
            // JSON content type; the other arguments are empty or null.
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
                            // A resType of 1 reports the server's resCode with its server
                            // description. Any other resType is reported itself, with the SDK
                            // description, and resCode is dropped. For example, resType 1 with
                            // resCode 7 reaches onError as code 7, while resType 3 reaches it as
                            // code 3.
                            if (resType != 1) {
                                rpc.onError(resType, ConstCode.SdkResCode.desc(resType));
                            } else {
                                rpc.onError(resCode, ConstCode.SrvResCode.desc(resCode));
                            }
                        }

                        public void onRpcSuccess(int reqId, RPCTask.ResponseParam res) {
                            // Only the response bytes are passed on; the Error returned by
                            // handleResponse is ignored.
                            rpc.handleResponse(res.mResponseData);
                        }
                    }
            );
        }
    }

    /**
     * Gets a token for appId with an HTTP GET, reads the string field "object" of the JSON reply
     * and returns its bytes in the platform default charset. A null reply, a network error or a
     * JSON error (including a missing field) yields null.
     */
    private byte[] fetchToken(long appId) {
        try {
            String response = HttpUtils.get("http://auth.example/token/" + appId);
            if (response == null) {
                return null;
            }
            String result = new JSONObject(response).getString("object");
            return result.getBytes();
        } catch (NetworkErrorException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
