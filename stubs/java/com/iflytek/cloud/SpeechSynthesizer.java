// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not on Maven Central). There is no speech engine here: speaking a text takes
// 100 ms per character and reports begin, progress and completion on the main thread; nothing is heard.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();
    private boolean speaking;
    private Runnable finish;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        final SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        if (key == null) {
            return false;
        }
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        stopSpeaking();
        speaking = true;
        if (listener != null) {
            listener.onSpeakBegin();
        }
        final int length = text == null ? 0 : text.length();
        finish = new Runnable() {
            @Override
            public void run() {
                speaking = false;
                finish = null;
                if (listener != null) {
                    // Progress is reported once, at 100, with no buffer progress; the SDK reports
                    // both repeatedly while audio plays.
                    listener.onSpeakProgress(100, 0, length);
                    listener.onCompleted(null);
                }
            }
        };
        handler.postDelayed(finish, 100L * length);
        // This always returns 0 here, even for null or empty text; the SDK returns an error code
        // when it cannot start.
        return 0;
    }

    public void stopSpeaking() {
        if (finish != null) {
            handler.removeCallbacks(finish);
            finish = null;
        }
        speaking = false;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
