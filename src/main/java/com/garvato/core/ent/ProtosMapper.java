/*
 * Static front for one shared ProtosMapperV2, obtained for MobileServers.serviceApp when the class
 * is initialised. Protocol classes registered here can later be found by their service id and
 * command id.
 */
package com.garvato.core.ent;

import com.garvato.core.MobileServers;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.ent.v2.ProtosMapperV2;

public class ProtosMapper {
    private static final ProtosMapperV2 sMapper = ProtosMapperV2.getInstance(MobileServers.serviceApp);

    public static void registerProtocols(Class<? extends IEntProtocol>... protocol) {
        sMapper.register(protocol);
    }

    public static void unregisterProtocols(Class<? extends IEntProtocol>... protocol) {
        sMapper.unregister(protocol);
    }

    public static Class<? extends IEntProtocol> findProtocolClass(int serviceId, int commandId) {
        return sMapper.getProtocol(serviceId, commandId);
    }
}
