package com.yy.core.media.channel;

import com.garvato.core.IBaseCore;

/** The microphone as the chat rooms use it. */
public interface IMediaCore extends IBaseCore {

    /** Whether the user's microphone is taken by a room (as its host or on a guest seat). */
    boolean isMicOccupied();
}
