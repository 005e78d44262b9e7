/*
 * Stand-in for the IM SDK's native transport (com.im.jni.ImSdk over libim.so), which cannot be
 * had. It hands each request to the in-process IM server (ImServer) and delivers the server's
 * events to the callback the library gave its constructor.
 */
package com.im.jni;

import com.im.base.IIMAPICallback;

public class ImSdk {

    private static volatile ImServer.Connection connection;

    public ImSdk(IIMAPICallback callback) {
        connection = ImServer.get().connect(callback);
    }

    /** Sends one request (module, request type, little-endian body) over the connection. */
    public static void sendRequest(int modType, int reqType, byte[] body) {
        ImServer.Connection c = connection;
        if (c != null) {
            c.request(modType, reqType, body);
        }
    }
}
