package com.yy.mobile.yyprotocol.core;

/** A packet that writes its fields into a PacketMessage and reads them back in the same order. */
public interface IProtoPacket {

    void marshall(PacketMessage pktMsg);

    void unmarshall(PacketMessage pktMsg);
}
