package com.yy.core.media.channel;

/** One speaker heard in the room. */
public class AudioVolume {
    private final long uid;

    public AudioVolume(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }
}
