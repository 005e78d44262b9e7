// Stand-in for the YY platform service (push/RPC transport SDK) of the host process: it binds a
// user with the token the app supplies and keeps the unicast listeners; no service answers RPCs in
// this process, so a call fails with SdkResCode.NO_ROUTE. Callbacks run on the service's own thread.
package com.yy.platform.baseservice;

import android.content.Context;
import android.os.Bundle;

import com.yy.platform.baseservice.profile.ServiceProfileFactory;
import com.yy.platform.baseservice.task.BindTask;
import com.yy.platform.baseservice.task.RPCTask;
import com.yy.platform.baseservice.task.UnBindTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class YYServiceCore {

    private static final YYServiceCore INSTANCE = new YYServiceCore();

    private final ExecutorService thread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "yyservice");
            t.setDaemon(true);
            return t;
        }
    });
    private final List<IChannelListener.IServiceUnicastNotify> unicastListeners = new CopyOnWriteArrayList<>();
    private final AtomicInteger reqIds = new AtomicInteger();
    private volatile long appId;
    private volatile long boundUid;

    public static YYServiceCore getInstance() {
        return INSTANCE;
    }

    public static void initWithGSLB(Context context, long appId, String area, ServiceProfileFactory profiles,
                                    Bundle options) {
        INSTANCE.appId = appId;
    }

    public void registUnicastListener(IChannelListener.IServiceUnicastNotify listener) {
        if (listener != null) unicastListeners.add(listener);
    }

    public void unregistUnicastListener(IChannelListener.IServiceUnicastNotify listener) {
        unicastListeners.remove(listener);
    }

    public int bind(final long uid, int type, final IChannelListener.ITokenProvider tokens,
                    final IRPCChannel.RPCCallback callback) {
        final int reqId = reqIds.incrementAndGet();
        thread.execute(new Runnable() {
            @Override
            public void run() {
                byte[] token = tokens == null ? null : tokens.getToken(appId);
                if (token == null || token.length == 0) {
                    callback.onFail(reqId, ConstCode.SdkResCode.NOT_BOUND, 0, new Exception("没有登录凭证"));
                    return;
                }
                boundUid = uid;
                callback.onSuccess(reqId, new BindTask.ResponseParam("绑定成功: " + uid));
            }
        });
        return reqId;
    }

    public int unBind(final IRPCChannel.RPCCallback callback) {
        final int reqId = reqIds.incrementAndGet();
        thread.execute(new Runnable() {
            @Override
            public void run() {
                long uid = boundUid;
                boundUid = 0;
                callback.onSuccess(reqId, new UnBindTask.ResponseParam("解除绑定: " + uid));
            }
        });
        return reqId;
    }

    public int rpcCall(final RPCTask.RequestParam param, Bundle options, final IRPCChannel.RPCCallback callback) {
        final int reqId = reqIds.incrementAndGet();
        thread.execute(new Runnable() {
            @Override
            public void run() {
                callback.onFail(reqId, ConstCode.SdkResCode.NO_ROUTE, 0, new Exception("no route to " + param.serviceName));
            }
        });
        return reqId;
    }
}
