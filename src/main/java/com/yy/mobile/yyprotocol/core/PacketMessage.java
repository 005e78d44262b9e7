package com.yy.mobile.yyprotocol.core;

/** The body of one protocol packet: what a packet marshalls into and unmarshalls from. */
public class PacketMessage {

    private byte[] data = new byte[0];

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
