/*
 * Wraps one text-to-speech synthesizer from the speech SDK. The constructor creates it, startSpeak
 * applies a fixed set of parameters and then speaks the text, and isSpeaking and stopSpeak query
 * or halt playback. Every public method except destory recreates the synthesizer when destory has
 * cleared it, so the object stays usable after being destroyed. The two listeners only write init
 * codes, progress and results to the log.
 */
package qzyd.speed.bmsh.speech.business.handler;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

public class SpeechHandler {

    /**
     * Kept so the synthesizer can be recreated lazily after destory.
     */
    private Context mContext;

    private SpeechSynthesizer mSpeechSynthesizer;

    public SpeechHandler(Context context) {
        mContext = context;
        // mTtsInitListener is an instance field initializer, and those run before this constructor
        // body, so it is already set when it is passed here.
        mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);
    }

    public void startSpeak(String text) {
        if (mSpeechSynthesizer == null) {
            mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);
        }
        // setParam runs before every utterance and first clears all parameters, so any parameter
        // set elsewhere on this synthesizer is replaced by the fixed values in setParam.
        setParam();
        mSpeechSynthesizer.startSpeaking(text, mTtsListener);
    }

    public boolean isSpeaking() {
        if (mSpeechSynthesizer == null) {
            mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);
        }
        return mSpeechSynthesizer.isSpeaking();
    }

    public void stopSpeak() {
        if (mSpeechSynthesizer == null) {
            mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);
        }
        mSpeechSynthesizer.stopSpeaking();
    }

    public void destory() {
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.destroy();
            // Setting the field to null is what lets the other methods detect the destroyed state
            // and build a fresh synthesizer.
            mSpeechSynthesizer = null;
        }
    }

    private static String TAG = "MSCV5_TtsDemo";

    private InitListener mTtsInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "InitListener init() code = " + code);
        }
    };

    /**
     * Passed to every startSpeaking call; onCompleted logs either completion or the error's plain
     * description.
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {

        @Override
        public void onSpeakBegin() {
            Log.d(TAG, "开始播放");
        }

        @Override
        public void onSpeakPaused() {
            Log.d(TAG, "暂停播放");
        }

        @Override
        public void onSpeakResumed() {
            Log.d(TAG, "继续播放");
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            Log.d(TAG, "onBufferProgress|percent = " + percent);
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            Log.d(TAG, "onSpeakProgress|percent = " + percent);
        }

        @Override
        public void onCompleted(SpeechError error) {
            if (error == null) {
                Log.d(TAG, "播放完成");
            } else if (error != null) {
                Log.d(TAG, error.getPlainDescription(true));
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    private void setParam() {
        // 清空参数
        mSpeechSynthesizer.setParameter("params", null);
        // 使用云端合成引擎
        mSpeechSynthesizer.setParameter("engine_type", "cloud");

        // 设置在线合成发音人
        mSpeechSynthesizer.setParameter("voice_name", "xiaoyan");

        // 设置合成语速
        mSpeechSynthesizer.setParameter("speed", "40");
        // 设置合成音调
        mSpeechSynthesizer.setParameter("pitch", "50");
        mSpeechSynthesizer.setParameter("volume", "50");

        // 设置播放器音频流类型
        mSpeechSynthesizer.setParameter("stream_type", "3");
    }

}
