/*
 * Marshals one MobPacket into a PacketMessage, then unmarshals a second packet from the same
 * message. It checks that the service id, command id, subcid and body all come back unchanged.
 */
package com.garvato.core.ent.protos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.yy.mobile.yyprotocol.core.PacketMessage;
import com.yy.mobile.yyprotocol.core.Uint16;

import org.junit.Test;

/** A mobcli packet reads back what it wrote: head ids, head fields and body. */
public class PMobcliTest {

    @Test
    public void packetRoundTrips() {
        PMobcli.MobPacket packet = new PMobcli.MobPacket();
        packet.head.serviceId = new Uint16(0x60);
        packet.head.commandId = new Uint16(0x0130);
        // subcid is set and read through its setter and getter rather than a field, so the round
        // trip covers both.
        packet.head.setSubcid(88001);
        packet.body = new byte[]{1, 2, 3};
        PacketMessage message = new PacketMessage();
        packet.marshall(message);

        PMobcli.MobPacket read = new PMobcli.MobPacket();
        // Reads from the same message object that was written, with nothing in between.
        read.unmarshall(message);
        assertEquals(0x60, read.head.serviceId.intValue());
        assertEquals(0x0130, read.head.commandId.intValue());
        assertEquals(88001, read.head.getSubcid());
        assertArrayEquals(new byte[]{1, 2, 3}, read.body);
    }
}
