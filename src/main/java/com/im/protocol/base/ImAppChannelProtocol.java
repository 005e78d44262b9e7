/*
 * Decodes a packet holding a list of photo URL strings: unmarshall lets the base ProtoPacket read
 * its part first, then popCollection reads the list.
 */
package com.im.protocol.base;

import com.im.protobase.ProtoPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * IM应用通道协议包结构
 */
public class ImAppChannelProtocol {
	
	/**
	 * 手机照片地址列表
	 */
	public static class ImMphonePhotoUrls extends ProtoPacket {
		
		/**
		 * 含照片URL的列表
		 */
		public ArrayList<String> photoUrls;

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			photoUrls = (ArrayList<String>)popCollection(ArrayList.class, String.class);
		}
	}
}
