/*
 * Defines the contract shared by the channel modes. login connects a user and a unicast listener,
 * logout reverses it, and sendRpc sends an RPC object that supplies its own names and payload and
 * is told the outcome. Results come back through LoginCallback, LogoutCallback, or the RPC's
 * handleResponse and onError.
 */
package com.yy.yylogger.mode;

import android.support.annotation.NonNull;

import com.yy.platform.baseservice.IChannelListener;

public interface IChannelMode {
    void login(
            long appId,
            long uid,
            IChannelMode.LoginCallback callback,
            IChannelListener.IServiceUnicastNotify notify
    );
    void logout(IChannelMode.LogoutCallback callback, IChannelListener.IServiceUnicastNotify notify);
    void sendRpc(IChannelMode.RPC rpc);

    interface LoginCallback {
        void success(String msg);
        void failed(int resType, int resCode, String desc);
    }

    interface LogoutCallback {
        void success(String msg);
        void failed(int resType, int resCode, String desc);
    }

    class ProtoNames {
        private final String serviceName;
        private final String methodName;

        public String getServiceName() {
            return this.serviceName;
        }

        public String getMethodName() {
            return this.methodName;
        }

        /**
         * The second argument is stored as the method name that getMethodName returns.
         */
        public ProtoNames(String serviceName, String actionName) {
            this.serviceName = serviceName;
            this.methodName = actionName;
        }
    }

    interface RPC {
        IChannelMode.ProtoNames getProtoNames();
        /**
         * In the shown implementations a null result makes sendRpc call onError with code 0
         * instead of sending.
         */
        byte[] getData();
        Error handleResponse(@NonNull byte[] response);
        /**
         * The shown implementations pass the server code when the failure type is 1, and otherwise
         * the failure type itself.
         */
        void onError(int resCode, String desc);
        long getTimeout();
    }
}
