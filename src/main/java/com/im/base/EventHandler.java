/*
 * Abstract base for event handlers that passes decoded events to an ImImplBase, which hands them
 * to its watchers.
 */
package com.im.base;

import com.im.protobase.ProtoEvent;

public abstract class EventHandler implements IEventHandler {
	private ImImplBase base;

	public EventHandler(ImImplBase base) {
		this.base = base;
	}

	/**
	 * 将事件交给 ImImplBase 分发给各观察者。
	 */
	public void dispatchEvent(ProtoEvent event) {
		base.dispatchEvent(event);
	}
}
