package com.yy.core.media.channel;

/** The volume one speaker in the room is heard with. */
public class AudioVolume {
    private final long uid;
    private final int volume;

    public AudioVolume(long uid, int volume) {
        this.uid = uid;
        this.volume = volume;
    }

    public long getUid() {
        return uid;
    }

    public int getVolume() {
        return volume;
    }
}
