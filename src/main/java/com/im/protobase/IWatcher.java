/*
 * Callback receiving protocol events, one ProtoEvent per onEvent call.
 */
package com.im.protobase;

public interface IWatcher {
    void onEvent(ProtoEvent packet);
}
