/*
 * Checks container marshalling of a Uint16-to-String map against a fixed byte layout. That layout
 * is a four-byte little-endian entry count, then per entry a two-byte little-endian key and a
 * two-byte length followed by the string's UTF-8 bytes. Decoding the same bytes gives an equal
 * map, and a pack one byte short ends in BufferUnderflowException.
 */
package com.yy.mobile.yyprotocol.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.BufferUnderflowException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MarshalContainerTest {

    private static final byte[] PACKED = {
            1, 0, 0, 0,                   // one entry
            0x30, 0x01,                   // key 0x0130
            2, 0, (byte) 0xC3, (byte) 0xA9 // "é": 2 UTF-8 bytes
    };

    @Test
    public void uint16StringMapPacksLittleEndianAndReadsBack() {
        // 0x0130 is written low byte first, as 0x30 then 0x01.
        Map<Uint16, String> map = Collections.singletonMap(new Uint16(0x0130), "é");
        PackEncoder out = new PackEncoder();
        MarshalContainer.marshalUint16StringMap(out, map);
        assertArrayEquals(PACKED, out.toBytes());

        Map<Uint16, String> back = new HashMap<>();
        UnmarshalContainer.unmarshalUint16StringMap(new PackDecoder(PACKED), back);
        assertEquals(map, back);
    }

    @Test(expected = BufferUnderflowException.class)
    public void cutPackIsRefused() {
        UnmarshalContainer.unmarshalUint16StringMap(
                new PackDecoder(Arrays.copyOf(PACKED, PACKED.length - 1)), new HashMap<>());
    }
}
