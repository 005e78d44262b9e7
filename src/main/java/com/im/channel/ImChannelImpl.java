/*
 * Builds the IM channel implementation and installs the handler that decodes and dispatches its
 * incoming events.
 */
package com.im.channel;

import com.im.base.ImImplBase;
import com.im.protomgr.ImProtoMgrImpl;

public class ImChannelImpl extends ImImplBase {

    public ImChannelImpl(ImProtoMgrImpl protoMgrImpl) {
        super(protoMgrImpl);

        eventHandler = new ImChannelEventHandler(this);
    }
}
