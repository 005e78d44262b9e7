/*
 * Base class for cores that gives subclasses short calls to the shared context, client
 * notification and the protocol manager, all reached through static methods on ICoreManagerBase.
 * Sending returns a transaction id, and requesting returns a Flowable typed to the expected
 * response class. The WithParams variants add a reserve map and a fresh EntNoRetryPolicy.
 */
package com.garvato.core;

import android.content.Context;

import com.yy.android.sniper.api.darts.DartsTransfer;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.garvato.core.ent.EntNoRetryPolicy;
import com.garvato.core.ent.protos.IEntProtocol;

import io.reactivex.Flowable;

import java.util.Map;

public abstract class AbstractBaseCore extends DartsTransfer implements IBaseCore {
	protected Context getContext() {
		return ICoreManagerBase.getContext();
	}

	protected void notifyClient(Class<? extends ICoreClient> cls, String methodName, Object... args) {
		ICoreManagerBase.notifyClient(cls,methodName,args);
	}

	/**
	 * Returns the id from sendProtocol, or null when getProtocolManager() gives null, in which
	 * case nothing is sent.
	 */
	protected String sendEntProtocol(IEntProtocol protocol) {
		String txid = null;
		if (ICoreManagerBase.getProtocolManager() != null) {
			txid = ICoreManagerBase.getProtocolManager().sendProtocol(protocol);
		}
		return txid;
	}

	protected String sendEntProtocolWithParams(IEntProtocol protocol, Map<Uint16, String> reserve) {
		// Unlike sendEntProtocol this has no null check on the protocol manager, and each call
		// builds a new EntNoRetryPolicy.
		return ICoreManagerBase.getProtocolManager().sendProtocolWithParams(protocol, new EntNoRetryPolicy(), reserve);
	}

	/**
	 * The Flowable emits responses cast to tClass, so the caller names the response type it
	 * expects.
	 */
	protected <T extends IEntProtocol> Flowable<T> requestEntProtocol(Class<T> tClass, IEntProtocol protocol) {
		return ICoreManagerBase.getProtocolManager().requestProtocol(tClass, protocol);
	}

	protected <T extends IEntProtocol> Flowable<T> requestEntProtocolWithParams(Class<T> tClass, IEntProtocol protocol, Map<Uint16, String> reserve) {
		return ICoreManagerBase.getProtocolManager().requestProtocolWithParams(tClass, protocol, new EntNoRetryPolicy(), reserve);
	}
}
