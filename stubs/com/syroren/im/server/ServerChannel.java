// Stand-in for the SDK's network channel to the chat server: it runs each RPC against the
// in-process ImServer on a channel thread, as the signed-in user, and hands on the server's
// pushes to the notification handlers.
package com.syroren.im.server;

import android.support.annotation.NonNull;

import com.syroren.im.HMR;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.service.Channel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ServerChannel extends ServiceProvider.PlainService implements Channel {
    private static final ExecutorService io = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "hmr_channel");
            t.setDaemon(true);
            return t;
        }
    });

    private final List<NotificationHandler> handlers = new CopyOnWriteArrayList<>();
    private final List<StateChangedListener> listeners = new CopyOnWriteArrayList<>();
    private volatile long uid;
    private volatile boolean connected;

    @Override
    public void run(final RPC rpc) {
        io.execute(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    rpc.handleError(new com.syroren.im.Error(1005, "未连接到聊天服务器"));
                    return;
                }
                byte[] response;
                try {
                    response = ImServer.get().call(uid, rpc.getFunctionName(), rpc.getRequestBytes());
                } catch (ImServer.Refusal refusal) {
                    rpc.handleError(new com.syroren.im.Error(refusal.code, refusal.getMessage()));
                    return;
                } catch (Exception e) {
                    rpc.handleError(new com.syroren.im.Error(-1, "请求无法处理: " + e, e));
                    return;
                }
                try {
                    rpc.handleResponse(response);
                } catch (Exception e) {
                    rpc.handleError(new com.syroren.im.Error(-1, "应答无法解析: " + e, e));
                }
            }
        });
    }

    void deliverNotify(String service, String path, byte[] bytes) {
        for (NotificationHandler handler : handlers) {
            handler.onNotify(service, path, bytes);
        }
    }

    @Override
    public void addNotificationHandler(NotificationHandler handler) {
        handlers.add(handler);
    }

    @Override
    public void removeNotificationHandler(NotificationHandler handler) {
        handlers.remove(handler);
    }

    @Override
    public void addStateListener(StateChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeStateListener(StateChangedListener listener) {
        listeners.remove(listener);
    }

    /** Connects as the signed-in user. */
    @Override
    public void openService(@NonNull RichCompletion completion) {
        uid = HMR.getMe().getId();
        ImServer.get().connect(uid, this);
        connected = true;
        for (StateChangedListener listener : listeners) {
            listener.onChannelConnected();
        }
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void closeService() {
        connected = false;
        ImServer.get().disconnect(uid, this);
        for (StateChangedListener listener : listeners) {
            listener.onChannelDisconnected();
        }
    }
}
