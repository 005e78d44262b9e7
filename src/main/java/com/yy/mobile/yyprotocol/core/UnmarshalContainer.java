/*
 * Reads a Uint32 count, then that many key/value pairs. put replaces an earlier equal key, and a
 * count larger than the data left ends in BufferUnderflowException.
 */
package com.yy.mobile.yyprotocol.core;

import java.util.Map;

/** Reads back into the given map what MarshalContainer packed. */
public class UnmarshalContainer {

    public static void unmarshalMap(PackDecoder in, Map<String, String> map) {
        for (long n = in.popUint32().longValue(); n > 0; n--) {
            map.put(in.popString(), in.popString());
        }
    }

    public static void unmarshalUint16StringMap(PackDecoder in, Map<Uint16, String> map) {
        for (long n = in.popUint32().longValue(); n > 0; n--) {
            map.put(in.popUint16(), in.popString());
        }
    }
}
