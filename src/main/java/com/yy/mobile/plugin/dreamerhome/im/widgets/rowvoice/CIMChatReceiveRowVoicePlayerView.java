/*
 * Configures the shared voice-row widget for received messages: view type 4, a dark duration text
 * colour and thumb, and the black SVGA playback animation with its matching static icon.
 */
package com.yy.mobile.plugin.dreamerhome.im.widgets.rowvoice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.yy.mobile.plugin.dreamerhome.R;

public class CIMChatReceiveRowVoicePlayerView extends CIMChatRowVoicePlayerView {

    private static final String BLACK_PLAYING_SVGA = "im_audio_playing_black.svga";

    @SuppressLint("WrongConstant")
    public CIMChatReceiveRowVoicePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // setViewType also installs the playback click handler, so clicks do nothing until this
        // call.
        setViewType(4);

        setTextColor(R.color.color_1d1d1d);
        setThumbImage(R.drawable.ic_im_duration_thumb_black);
        showPlayingAnimation(BLACK_PLAYING_SVGA, R.drawable.ic_im_audio_playing_black);
    }
}
