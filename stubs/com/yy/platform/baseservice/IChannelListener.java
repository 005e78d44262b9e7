// Stand-in for the YY platform service (push/RPC transport SDK): listener types of its channel.
package com.yy.platform.baseservice;

public interface IChannelListener {

    /** A message the platform pushed to this client (data may be null). */
    interface IServiceUnicastNotify {
        void onUnicast(long fromId, String service, String action, String extraInfo, byte[] data);
    }

    /** Supplies the sign-in token with which the platform binds a user. */
    interface ITokenProvider {
        byte[] getToken(long appId);
    }
}
