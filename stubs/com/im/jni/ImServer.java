package com.im.jni;

import com.im.base.IIMAPICallback;

public final class ImServer {
    private static final ImServer INSTANCE = new ImServer();
    public static ImServer get() { return INSTANCE; }
    public Connection connect(IIMAPICallback cb) { return new Connection(cb); }
    public final class Connection {
        final IIMAPICallback cb;
        Connection(IIMAPICallback cb) { this.cb = cb; }
        public void request(int mod, int type, byte[] body) { }
    }
}
