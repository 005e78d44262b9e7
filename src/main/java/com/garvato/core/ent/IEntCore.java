/*
 * Declares the entry point for sending IEntProtocol requests in three forms: plain, with an
 * EntRetryPolicy, and with a policy plus extra head fields. It also exposes configuration, the
 * connection state and a setter for the server address.
 */
package com.garvato.core.ent;

import com.yy.mobile.EventCenter;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.garvato.core.IBaseCore;
import com.garvato.core.ent.protos.IEntProtocol;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * Each request form has a deprecated encode variant and a send variant. The send variant returns
 * Flowable typed by clazz.
 */
public interface IEntCore extends IBaseCore {
    @Deprecated
    String encodeRequest(IEntProtocol protocol);
    <T extends IEntProtocol> Flowable<T> sendRequestAsync(Class<T> clazz, IEntProtocol protocol);

    @Deprecated
    String encodeRequestWithPolicy(IEntProtocol protocol, EntRetryPolicy policy);
    <T extends IEntProtocol> Flowable<T> sendRequestWithPolicy(Class<T> clazz, IEntProtocol protocol, EntRetryPolicy policy);

    @Deprecated
    String encodeRequestWithErrors(IEntProtocol protocol, EntRetryPolicy policy, Map<Uint16, String> headFields);
    <T extends IEntProtocol> Flowable<T> sendRequestWithErrors(Class<T> clazz, IEntProtocol protocol, EntRetryPolicy policy, Map<Uint16, String> headFields);

    EventCenter getEntConfig();
    IEntClient.SvcConnectState getConnectState();
    void setServerAddress(String serverAddress);
}
