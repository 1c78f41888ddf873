/*
 * Hold-to-talk hint view driven by the touch events of a talk button. ACTION_DOWN shows this view
 * and starts a MediaRecorder that writes AMR narrowband audio to a new file in the SDK's voice
 * folder. ACTION_UP or ACTION_CANCEL stops and releases the recorder and hides the view. The
 * callback gets the file and its length only when the finger lifts inside the button, at least one
 * whole second has passed and the file exists. The recorder, file and start time are fields shared
 * by start and stop.
 */
package com.melvera.cmallmediaui.widget.voicerecorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.util.PathUtil;

import java.io.File;

/** Hold-to-talk: records while the button is held, gives the file and length on release. */
public class CMVoiceRecorderView extends TextView {

    public interface CMVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    private MediaRecorder recorder;
    private File file;
    private long startTime;

    public CMVoiceRecorderView(Context context) {
        this(context, null);
    }

    public CMVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
        // The hint matches the rule in onPressToSpeakBtnTouch: lifting the finger above the
        // button's top edge drops the recording.
        setText("手指上滑，取消发送");
    }

    /**
     * Returns true for every action, so the button keeps receiving the whole gesture.
     */
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, CMVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start();
                return true;
            case MotionEvent.ACTION_UP:
                // A negative Y means the finger was lifted above the top edge of the touched view.
                // In that case a null callback is passed, which stops the recording and discards
                // it.
                boolean cancel = event.getY() < 0;
                stop(cancel ? null : callback);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture always stops the recording without calling back.
                stop(null);
                return true;
            default:
                return true;
        }
    }

    public boolean onLongClickListener(View v, MotionEvent event, CMVoiceRecorderCallback callback) {
        return onPressToSpeakBtnTouch(v, event, callback);
    }

    private void start() {
        setVisibility(VISIBLE);
        // The file name is the current time in milliseconds plus ".amr".
        file = new File(PathUtil.getInstance().getVoicePath(), System.currentTimeMillis() + ".amr");
        startTime = System.currentTimeMillis();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
        }
    }

    private void stop(CMVoiceRecorderCallback callback) {
        setVisibility(INVISIBLE);
        // Counts whole seconds, truncated: 1999 ms gives 1, and 999 ms gives 0, which blocks the
        // callback.
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws when no valid audio was captured, for example on a
                // very short press. The exception is ignored so that release still runs.
                recorder.stop();
            } catch (Exception ignored) {
            }
            recorder.release();
            recorder = null;
        }
        // All four conditions must hold. A failed start leaves the file missing, so nothing is
        // reported.
        if (callback != null && seconds > 0 && file != null && file.exists()) {
            callback.onVoiceRecordComplete(file.getPath(), seconds);
        }
    }
}
