/*
 * A horizontal chat-row widget that shows a voice message's duration and a static icon, and swaps
 * the icon for a looping SVGA animation while the message plays. bind takes the message's URL,
 * uuid and millisecond duration. A click then drives the shared CIMChatRowVoicePlayer, which calls
 * back through the row's completion listener to restore the stopped look. Subclasses pick the
 * colours, thumb, animation and view type in their constructors, and calling setViewType is what
 * installs the click handler.
 */
package com.yy.mobile.plugin.dreamerhome.im.widgets.rowvoice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.contents.Audio;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.im.adapter.MessagesAdapter;

import org.jetbrains.annotations.NotNull;

public class CIMChatRowVoicePlayerView extends LinearLayout {

    /**
     * Length in milliseconds; -1 shows no text.
     */
    private int duration;
    private String uuid;
    private String url;
    private Message message;

    private TextView durationText;
    private ImageView durationThumb;
    private SVGAImageView svgaView;
    private ImageView foregroundView;

    private Context context;
    /**
     * Set by setViewType and overwritten by bind.
     */
    private Integer viewType;
    private String svgaFile;

    private IRowVoicePlayerDelegate delegate;

    boolean active = false;

    public CIMChatRowVoicePlayerView(Context context) {
        super(context);
        init(context);
    }

    public CIMChatRowVoicePlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CIMChatRowVoicePlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor funnels here; the layout is inflated directly into this LinearLayout, so
     * its children are looked up on this view.
     */
    private void init(Context context) {
        this.context = context;
        this.setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.widget_im_msg_voice, this);

        durationText = findViewById(R.id.audio_duration_tv);
        durationThumb = findViewById(R.id.audio_duration_thumb);
        svgaView = (SVGAImageView) (findViewById(R.id.audio_svga_view));
        foregroundView = findViewById(R.id.audio_forground_view);
    }

    public boolean isActive() {
        return active;
    }

    @SuppressLint("WrongConstant")
    protected void setViewType(@MessagesAdapter.ViewType int type) {
        this.viewType = type;
        // The click handler is installed only here, not in bind, so a row never given a view type
        // has no playback handler.
        setupClickListener();
    }

    public void setDelegate(IRowVoicePlayerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The static fg image stays visible while stopped; the animation file is parsed
     * asynchronously.
     */
    public void showPlayingAnimation(String anim, int fg) {
        svgaFile = anim;
        foregroundView.setImageResource(fg);
        foregroundView.setVisibility(View.VISIBLE);
        loadSvga();
    }

    public void setTextColor(int fg) {
        // fg is a colour resource id, resolved here.
        durationText.setTextColor(getResources().getColor(fg));
    }

    public void setThumbImage(int thumb) {
        durationThumb.setImageResource(thumb);
    }

    /**
     * Returns whether this message's uuid was already marked played.
     */
    public boolean bind(Message msg, @MessagesAdapter.ViewType int viewType) {
        this.viewType = viewType;
        message = msg;
        // The content is assumed to be Audio; the cast throws otherwise.
        Audio audio = (Audio) msg.getContent();

        url = audio.url;
        uuid = msg.getUuid();
        duration = audio.duration;

        updateDurationText();

        return CIMChatRowVoicePlayer.getInstance(context).isPlayed(uuid);
    }

    private void updateDurationText() {
        durationText.setText(getDuration());
    }

    /**
     * Example: 75000 ms gives dur 75, min 1, sec 15 and the text 1:15; 9000 ms gives just 9, with
     * no minutes part.
     */
    public String getDuration() {
        if (duration == -1) {
            return "";
        }
        int dur = (duration / 1000);
        int min = dur / 60;
        int sec = dur % 60;

        String ret = "";
        if (min > 0) {
            ret += min + ":";
        }
        ret += sec;
        return ret;
    }

    private void loadSvga() {
        // Rows without an animation file keep only the static foreground image.
        if (svgaFile == null) {
            return;
        }

        SVGAParser parser = new SVGAParser(getContext());
        // Parse errors are ignored, leaving the view without an animation.
        parser.parse(svgaFile, new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {
            }

            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgaView.setImageDrawable(drawable);
                svgaView.setFillMode(SVGAImageView.FillMode.Forward);
                // A loop count of 0 repeats the animation until stopAnimation, and clearsAfterStop
                // blanks it once stopped.
                svgaView.setLoops(0);
                svgaView.setClearsAfterStop(true);
            }
        });
    }

    private void showPlaying() {
        if (foregroundView != null) {
            foregroundView.setVisibility(View.INVISIBLE);
        }
        if (svgaView != null) {
            svgaView.startAnimation();
        }
    }

    private void showStopped() {
        if (foregroundView != null) {
            foregroundView.setVisibility(View.VISIBLE);
        }
        if (svgaView != null) {
            svgaView.stopAnimation();
        }
    }

    public int getViewType() {
        return viewType;
    }

    private void setupClickListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CIMChatRowVoicePlayer voiceControl = CIMChatRowVoicePlayer.getInstance(context);
                // Stopping fires the listener of whichever row was playing, so that row resets
                // itself; this row is reset here as well.
                if(voiceControl.isPlaying()) {
                    CIMChatRowVoicePlayer.getInstance(context).stop();
                    showStopped();
                    // 再次点击正在播放的同一条语音时只停止
                    if (voiceControl.getPlayingUuid().equals(uuid)) {
                        return;
                    }
                }
                // Marked played at click time, before the audio is fetched or started.
                voiceControl.setPlayed(uuid, true);
                voiceControl.play(url, uuid, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        showStopped();

                    }
                });
                if (delegate != null) {
                    delegate.onVoicePlay(message);
                }
                // The animation starts at once, before the file is downloaded or prepared.
                showPlaying();
            }
        });
    }

    public void stopIfPlaying() {
        // stop also runs the playing row's completion listener, which restores that row's stopped
        // look.
        if (CIMChatRowVoicePlayer.getInstance(context).isPlaying()) {
            CIMChatRowVoicePlayer.getInstance(context).stop();
        }
    }

    /**
     * Lets the owner react each time this row starts playback.
     */
    public interface IRowVoicePlayerDelegate {

        void onVoicePlay(Message message);
    }
}
