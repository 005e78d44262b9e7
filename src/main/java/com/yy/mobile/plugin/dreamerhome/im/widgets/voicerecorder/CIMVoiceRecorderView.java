/*
 * Runs one recording at a time, driven by the touch events of a separate button. A press creates
 * and starts a MediaRecorder; a release or cancel stops it through stopRecording, which decides
 * whether the file reaches the callback. recorder, file and startedAt are shared between these
 * steps, and a non-null recorder is what marks a recording as running. This view itself is only
 * the hint, shown while recording.
 */
package com.yy.mobile.plugin.dreamerhome.im.widgets.voicerecorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.utils.FileUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.baseui.widget.toast.CommonToast;

import java.io.File;

/**
 * "Press to talk": records from the microphone (AAC in .m4a, in the chat's folder) while the
 * button is held and shows a hint; releasing sends the recording to the callback, sliding off the
 * button cancels it, a recording under a second is dropped.
 */
public class CIMVoiceRecorderView extends TextView {

    private static final String TAG = "CIMVoiceRecorderView";
    private static final long MIN_MILLIS = 1000;

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    private MediaRecorder recorder;
    private File file;
    private long startedAt;

    public CIMVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xffffffff);
        setBackgroundResource(R.drawable.bg_im_voice_recorder);
        setText(R.string.str_im_recording);
    }

    /**
     * Called with v as the pressed button. The result tells whether the gesture is handled: DOWN
     * gives false when recording can't start, and MOVE gives true only while recording.
     */
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                return startRecording();
            case MotionEvent.ACTION_MOVE:
                return recorder != null;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                // Coordinates are relative to v, so the release counts as on the button only
                // within 0..width and 0..height. With a 300 px wide button, an x of -5 or 310
                // cancels.
                boolean inside = event.getX() >= 0 && event.getY() >= 0 && event.getX() <= v.getWidth()
                        && event.getY() <= v.getHeight();
                stopRecording(inside ? callback : null);
                return true;
            // Any other action, such as ACTION_CANCEL, stops the recording and deletes it unsent.
            default:
                v.setPressed(false);
                stopRecording(null);
                return false;
        }
    }

    private boolean startRecording() {
        File dir = FileUtils.getInstance().getChatDir();
        // No chat folder has been set up, so there is nowhere to write and the press is refused.
        if (dir == null) {
            return false;
        }
        // The millisecond timestamp gives each recording its own file name.
        file = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, then prepare
            // and start; any other order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Logger2.error(TAG, "can't record", e);
            // Frees the recorder, and clearing the field makes stopRecording treat this press as
            // not recording.
            recorder.release();
            recorder = null;
            return false;
        }
        // The start time is taken only once recording has really begun.
        startedAt = SystemClock.elapsedRealtime();
        setVisibility(VISIBLE);
        return true;
    }

    /** Stops; the recording goes to callback, or is deleted when callback is null or it is too short. */
    private void stopRecording(EaseVoiceRecorderCallback callback) {
        // Hidden first, so the hint goes away even when nothing was recording.
        setVisibility(INVISIBLE);
        if (recorder == null) {
            return;
        }
        // elapsedRealtime is unaffected by changes to the wall clock, so the length stays correct.
        long millis = SystemClock.elapsedRealtime() - startedAt;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, e.g.
            // on a very quick tap; the file is then dropped.
            recorder.stop();
        } catch (RuntimeException e) {
            Logger2.error(TAG, "stop failed", e);
            callback = null;
        }
        // Released whether or not stop succeeded; the null marks the view idle for the next press.
        recorder.release();
        recorder = null;
        // The length is checked only for a recording about to be sent, so a cancel shows no toast.
        if (callback != null && millis < MIN_MILLIS) {
            CommonToast.showShort(R.string.str_im_record_too_short);
            callback = null;
        }
        if (callback == null) {
            file.delete();
            return;
        }
        // Length in whole seconds, rounded down: 2,700 ms gives 2. A recording that gets this far
        // always reports at least 1.
        callback.onVoiceRecordComplete(file.getAbsolutePath(), (int) (millis / 1000));
    }
}
