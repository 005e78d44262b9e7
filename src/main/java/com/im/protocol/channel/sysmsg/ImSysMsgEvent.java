/*
 * Decodes the received system-message event with type 401. After the channel base unmarshall, four
 * ints and then the message text are popped in the order the sender wrote them, so changing that
 * order misreads every later field.
 */
package com.im.protocol.channel.sysmsg;

import com.im.protocol.channel.ImChannelEvent;

public class ImSysMsgEvent extends ImChannelEvent {

	public static class ImEvtRecvSysMsgV2 extends ImEvtChannelBase {
		 
		public ImEvtRecvSysMsgV2(){
			eventType = 401;
		}
		
		public int sysMsgFieldOne;
		
		public int sysMsgFieldTwo;
		
		public int sysMsgFieldThree;
		
		public int sysMsgFieldFour;
		
		/**系统消息内容*/
		public String sysMsgText;
		
		@Override
		public void unmarshall(byte[] marshalled) {
			super.unmarshall(marshalled);
			
			sysMsgFieldOne = popInt();
			sysMsgFieldTwo = popInt();
			sysMsgFieldThree = popInt();
			sysMsgFieldFour = popInt();
			sysMsgText = popString();
		}
	}
	
}
