/*
 * Decodes a pushed unicast packet. After the base decode it reads the header, result code, serial
 * number and message string, in that order, and stores each. Only the message has a getter.
 */
package com.yy.yylogger.model;

import com.yy.yylogger.marshal.ProtoPacket;

public class UnicastNotify extends ProtoPacket {
    private int header;
    private int resultCode;
    private int serial;
    private String message;

    public String getMessage() {
        return message;
    }

    @Override
    public void decode(byte[] data) {
        super.decode(data);

        this.header = this.readHeader();
        this.resultCode = this.readResultCode();
        this.serial = this.readSerial();
        this.message = this.readString();
    }
}
