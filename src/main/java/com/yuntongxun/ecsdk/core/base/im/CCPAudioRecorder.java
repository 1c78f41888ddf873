package com.yuntongxun.ecsdk.core.base.im;

import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;

import com.yuntongxun.ecsdk.core.base.suppressor.AudioPreProcess;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.exception.ECRecordException;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * IM voice message recorder: reads PCM from the microphone on its own thread, encodes it to
 * AMR-NB (IMNativeObject) in 20 ms frames and writes an .amr file; keeps the loudest sample of the
 * last buffer for the amplitude display. A cancelled recording's file is removed on stop; a
 * stopped recording is announced with the AUDIO_RECORD_COMPLETE broadcast.
 */
public class CCPAudioRecorder {

    private static final String TAG = ECLogger.getLogger(CCPAudioRecorder.class);

    public enum State { INITIALIZING, READY, RECORDING, ERROR, STOPPED }

    public static final int[] sampleRates = {44100, 22050, 11025, 16000, 8000};

    private static final byte[] AMR_HEADER = "#!AMR\n".getBytes();
    /** One AMR-NB frame holds 20 ms: 160 samples at 8 kHz. */
    private static final int FRAME_SAMPLES = 160;
    private static final int AMR_FRAME_BYTES = 32;

    private volatile State mState = State.INITIALIZING;
    private AudioRecord mAudioRecord;
    private int mBufferSize;
    private String mFilePath;
    private boolean mChunk;
    private String mGroupId;
    private String mReceiver;
    private String mClientId;
    private volatile boolean mCancel;
    private volatile int mMaxAmplitude;
    private Thread mThread;

    public void initCCPAudioRecorder(int audioSource, int sampleRate, int channelConfig, int audioFormat, boolean chunk) {
        mChunk = chunk;
        try {
            int min = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            mBufferSize = Math.max(min, FRAME_SAMPLES * 2 * 10);
            mAudioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, mBufferSize);
            if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                mState = State.ERROR;
                return;
            }
            new AudioPreProcess().init(mAudioRecord);
            mState = State.INITIALIZING;
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "init recorder");
            mState = State.ERROR;
        }
    }

    public void setOutputFile(String path) {
        mFilePath = path;
    }

    /** Group, receiver and message id of a voice message sent while it is recorded (chunked). */
    public void setSendParameters(String groupId, String receiver, String clientId) {
        mGroupId = groupId;
        mReceiver = receiver;
        mClientId = clientId;
    }

    public void prepare() throws ECRecordException {
        if (mState != State.INITIALIZING || mFilePath == null) {
            mState = State.ERROR;
            throw new ECRecordException("recorder not initialised or no output file");
        }
        mState = State.READY;
    }

    public void start() throws ECRecordException {
        if (mState != State.READY) {
            mState = State.ERROR;
            throw new ECRecordException("recorder not prepared");
        }
        final FileOutputStream out;
        try {
            out = new FileOutputStream(mFilePath);
            out.write(AMR_HEADER);
        } catch (IOException e) {
            mState = State.ERROR;
            throw new ECRecordException("can't write " + mFilePath);
        }
        IMNativeObject.initIMNative();
        mAudioRecord.startRecording();
        mState = State.RECORDING;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(out);
            }
        }, "ccp-audio-record");
        mThread.start();
    }

    private void record(FileOutputStream out) {
        short[] pcm = new short[FRAME_SAMPLES];
        byte[] in = new byte[FRAME_SAMPLES * 2];
        byte[] amr = new byte[AMR_FRAME_BYTES];
        try {
            while (mState == State.RECORDING) {
                int n = mAudioRecord.read(pcm, 0, pcm.length);
                if (n <= 0) {
                    Thread.sleep(20);
                    continue;
                }
                int max = 0;
                for (int i = 0; i < n; i++) {
                    max = Math.max(max, Math.abs(pcm[i]));
                    in[2 * i] = (byte) (pcm[i] & 0xff);
                    in[2 * i + 1] = (byte) ((pcm[i] >> 8) & 0xff);
                }
                mMaxAmplitude = max;
                int len = IMNativeObject.AmrNBEncode(in, n * 2, amr, amr.length);
                if (len > 0) {
                    out.write(amr, 0, len);
                }
            }
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "recording");
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    public int getMaxAmplitude() {
        int max = mMaxAmplitude;
        mMaxAmplitude = 0;
        return max;
    }

    public State getState() {
        return mState;
    }

    public void cancelEnable(boolean cancel) {
        mCancel = cancel;
    }

    public void stop() {
        if (mState == State.RECORDING) {
            mState = State.STOPPED;
            try {
                mAudioRecord.stop();
            } catch (IllegalStateException e) {
                ECLogger.printErrStackTrace(TAG, e, "stop");
            }
            if (mThread != null) {
                try {
                    mThread.join(500);
                } catch (InterruptedException ignored) {
                }
            }
            if (mCancel && mFilePath != null) {
                new java.io.File(mFilePath).delete();
            }
            // the file is complete: the recording manager tells its listener
            Context context = YuntxPushCore.getContext();
            if (context != null && AudioRecordManager.AUDIO_RECORD_COMPLETE != null) {
                context.sendBroadcast(new Intent(AudioRecordManager.AUDIO_RECORD_COMPLETE).setPackage(context.getPackageName()));
            }
        } else {
            mState = State.STOPPED;
        }
    }

    public void release() {
        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }
}
