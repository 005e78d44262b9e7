/*
 * Receives a raw event payload tagged with its event type code.
 */
package com.im.base;

public interface IEventHandler {
	public void onEvent(int eventType, byte[] event);
}
