package com.im.protobase;

/**
 * A protocol module: watchers receive its events, requests go out through it.
 */
public interface IBiz {
    void addWatcher(IWatcher watcher);

    void removeWatcher(IWatcher watcher);

    int sendRequest(ProtoReq req);
}
