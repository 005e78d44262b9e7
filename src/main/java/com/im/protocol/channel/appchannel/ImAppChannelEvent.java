/*
 * Decodes the reply for command 501, set in the constructor, into photoUrlsByUin. super.unmarshall
 * runs before popMap, so the Integer-keyed map is popped after the base fields. It is then copied
 * into a TreeMap keyed by long, so the result iterates in ascending key order.
 */
package com.im.protocol.channel.appchannel;

import com.im.base.NumberUtils;
import com.im.protocol.base.ImAppChannelProtocol;
import com.im.protocol.channel.ImChannelEvent;

import java.util.Map;
import java.util.TreeMap;

public class ImAppChannelEvent extends ImChannelEvent {

	public static class ImEvtGetMphonePhotoRes extends ImEvtChannelBase {
		public Map<Long, ImAppChannelProtocol.ImMphonePhotoUrls> photoUrlsByUin;

		public ImEvtGetMphonePhotoRes() {
			commandId = 501;
		}

		@Override
		public void unmarshall(final byte[] packet) {
			super.unmarshall(packet);
			final Map<Integer, ImAppChannelProtocol.ImMphonePhotoUrls> tmp = popMap(Integer.class, ImAppChannelProtocol.ImMphonePhotoUrls.class);
			// A new map is built on every unmarshall call, so entries from an earlier packet do
			// not carry over.
			this.photoUrlsByUin = new TreeMap<Long, ImAppChannelProtocol.ImMphonePhotoUrls>();
			// keys arrive as unsigned 32-bit values packed into ints
			for (final Map.Entry<Integer, ImAppChannelProtocol.ImMphonePhotoUrls> snPair : tmp.entrySet()) {
				this.photoUrlsByUin.put(NumberUtils.uint32ToLong(snPair.getKey()), snPair.getValue());
			}
		}
	}
}
