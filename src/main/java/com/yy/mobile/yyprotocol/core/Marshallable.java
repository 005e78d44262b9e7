package com.yy.mobile.yyprotocol.core;

/** A part of a packet that writes its fields and reads them back in the same order. */
public interface Marshallable {

    void marshall(PackEncoder out);

    void unmarshall(PackDecoder in);
}
