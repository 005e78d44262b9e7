package com.yy.mobile.yyprotocol.core;

import java.util.Map;

/** Packs a map as a Uint32 entry count followed by each key and its value. */
public class MarshalContainer {

    public static void marshalMap(PackEncoder out, Map<String, String> map) {
        out.push(new Uint32(map.size()));
        for (Map.Entry<String, String> entry : map.entrySet()) {
            out.push(entry.getKey()).push(entry.getValue());
        }
    }

    public static void marshalUint16StringMap(PackEncoder out, Map<Uint16, String> map) {
        out.push(new Uint32(map.size()));
        for (Map.Entry<Uint16, String> entry : map.entrySet()) {
            out.push(entry.getKey()).push(entry.getValue());
        }
    }
}
