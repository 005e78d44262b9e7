package com.garvato.core.ent.v2;

import com.yy.mobile.EventCenter;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.garvato.core.ent.EntRetryPolicy;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * 二代ENT
 *
 */
public interface IEntCoreV2 {

    /**
     * The send methods return a String, which sendWithRetryAndExtras documents as the task id. The
     * request methods take the expected response class and return a Flowable of that type to subscribe
     * to.
     */
    String sendProtocol(IEntProtocol protocol);

    <T extends IEntProtocol> Flowable<T> requestProtocol(Class<T> responseClass, IEntProtocol protocol);

    /**
     * The retry variants add an EntRetryPolicy that sets timeout and retry behaviour; the Extras
     * variants also attach metadata keyed by Uint16.
     */
    String sendWithRetry(IEntProtocol protocol, EntRetryPolicy policy);

    <T extends IEntProtocol> Flowable<T> requestWithRetry(Class<T> responseClass, IEntProtocol protocol, EntRetryPolicy policy);

    /**
     * 带附加信息的包发送
     *
     * @param protocol      需要发送的包
     * @param policy        超时重试策略
     * @param extraMetaData 附加信息
     * @return 返回taskId
     */
    String sendWithRetryAndExtras(IEntProtocol protocol, EntRetryPolicy policy, Map<Uint16, String> extraMetaData);

    /**
     * 带附加信息的请求
     *
     * @param responseClass 返回的包
     * @param protocol      需要请求的包
     * @param policy        超时重试策略
     * @param extraMetaData 附加信息
     * @param <T>           返回的包的泛型
     * @return 返回需要请求的包的泛型，请订阅返回的Flowable
     */
    <T extends IEntProtocol> Flowable<T> requestWithRetryAndExtras(Class<T> responseClass, IEntProtocol protocol, EntRetryPolicy policy, Map<Uint16, String> extraMetaData);

    EventCenter getEntSession();

    IEntClient.SvcConnectState getConnectState();

    void setAppName(String appName);


    /*
     * 将session全部释放掉,ENT会在重连时发送svcinit包
     */
    void resetConnection();


}
