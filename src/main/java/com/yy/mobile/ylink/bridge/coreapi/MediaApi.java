/*
 * Abstract media control contract: start, stop and release media, switch the speaker and mute, and
 * query microphone and camera state.
 */
package com.yy.mobile.ylink.bridge.coreapi;

public abstract class MediaApi extends BaseApi {
    public abstract void startMedia();
    public abstract void stopMedia();
    public abstract void releaseMedia();
    public abstract void setSpeakerOn(boolean enabled);
    public abstract void setMute(boolean enabled);
    public abstract boolean isMicOn();
    public abstract boolean isCameraOn();
}
