/*
 * Builds the mobile-photo request: the uin given to the constructor is pushed as one int before
 * super.marshall() returns the bytes, and getCommandId reports 201.
 */
package com.im.protocol.channel.appchannel;

import com.im.protocol.channel.ImChannelRequest;

public class ImAppChannelRequest extends ImChannelRequest {

	public static class ImGetMphonePhotoReq extends ImChannelBaseReq {
	    public static final int getMphonePhotoCmd = 201;

	    private int mphoneUin;

	    public ImGetMphonePhotoReq(final int argUin) {
	        this.mphoneUin = argUin;
	    }

	    @Override
	    public byte[] marshall() {
	        pushInt(this.mphoneUin);
	        return super.marshall();
	    }

	    @Override
	    public int getCommandId() {
	        return getMphonePhotoCmd;
	    }

	}
}
