/*
 * Sends a request for a user's mobile photo through the channel module, after narrowing the 64-bit
 * user id with NumberUtils.longToUint32Int.
 */
package com.im.outlet.appchannel;

import com.im.base.NumberUtils;
import com.im.outlet.IImProtoMgr;
import com.im.protocol.channel.appchannel.ImAppChannelRequest;

public class ImAppChannel {

	public static void requestMphonePhoto(long destUid) {
		int destUidInt = NumberUtils.longToUint32Int(destUid);
		
		ImAppChannelRequest.ImGetMphonePhotoReq req = new ImAppChannelRequest.ImGetMphonePhotoReq(destUidInt);
    	IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
}
