package com.im.protobase;

/**
 * How a length in front of a value is written: E_NONE none (fixed-size values), E_SHORT an
 * unsigned 16-bit length.
 */
public class Marshallable {
    public enum ELenType {
        E_NONE, E_SHORT
    }
}
