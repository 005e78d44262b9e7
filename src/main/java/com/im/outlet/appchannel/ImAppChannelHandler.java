/*
 * Abstract handler bound to a Looper; subclasses implement the callback annotated for message
 * 45001, which carries a map from user id to photo URLs.
 */
package com.im.outlet.appchannel;

import android.os.Looper;

import com.im.mobile.ImHandler;
import com.im.protocol.base.ImAppChannelProtocol;

import java.util.Map;

public abstract class ImAppChannelHandler extends ImHandler {
	public ImAppChannelHandler(Looper looper) {
		super(looper);
	}
	
    @MessageHandler(message = 45001)
    public abstract void onGetMphonePhotoListRes(Map<Long, ImAppChannelProtocol.ImMphonePhotoUrls> photoMap);
}
