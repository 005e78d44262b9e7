/*
 * Configures the shared voice-row widget for sent messages: view type 5, white duration text and
 * thumb, and the white SVGA playback animation with its matching static icon.
 */
package com.yy.mobile.plugin.dreamerhome.im.widgets.rowvoice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.yy.mobile.plugin.dreamerhome.R;

public class CIMChatSentRowVoicePlayerView extends CIMChatRowVoicePlayerView {

    private static final String WHITE_PLAYING_SVGA = "im_audio_playing_white.svga";

    @SuppressLint("WrongConstant")
    public CIMChatSentRowVoicePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // setViewType also installs the playback click handler, so clicks do nothing until this
        // call.
        setViewType(5);

        setTextColor(R.color.color_white);
        setThumbImage(R.drawable.ic_im_duration_thumb_white);
        showPlayingAnimation(WHITE_PLAYING_SVGA, R.drawable.ic_im_audio_playing_white);
    }
}
