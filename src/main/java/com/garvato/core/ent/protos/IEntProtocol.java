/*
 * Packet type that names the service and method ids of its request.
 */
package com.garvato.core.ent.protos;

import com.yy.mobile.yyprotocol.core.IProtoPacket;
import com.yy.mobile.yyprotocol.core.Uint32;

public interface IEntProtocol extends IProtoPacket {
    Uint32 getServiceId();

    Uint32 getMethodId();
}
