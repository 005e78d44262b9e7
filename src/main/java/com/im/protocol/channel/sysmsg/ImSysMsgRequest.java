/*
 * Builds the request with type 101 that sets the default close flag for system messages. Its
 * marshall pushes the default value and then the mask, and returns what the base marshall
 * produces.
 */
package com.im.protocol.channel.sysmsg;

import com.im.protocol.channel.ImChannelRequest;

public class ImSysMsgRequest extends ImChannelRequest {

	/**
	 * 设置群组系统消息缺省关闭标志
	 */
	public static class ImReqSetSysMsgCloseType extends ImChannelBaseReq {

		public ImReqSetSysMsgCloseType(int defaultValue, int mask){
			defaultCloseType = defaultValue;
			setMask = mask;
		}
		
		private int defaultCloseType;		// 频道设定的是默认状态下的关闭标志
		private int setMask;
		public static final int SYS_MSG_CLOSE_TYPE_ID = 101;
		
		@Override
		public byte[] marshall() {
			pushInt(defaultCloseType);
			pushInt(setMask);
			return super.marshall();
		}

		@Override
		public int getRequestType() {
			return SYS_MSG_CLOSE_TYPE_ID;
		}
	}
}
