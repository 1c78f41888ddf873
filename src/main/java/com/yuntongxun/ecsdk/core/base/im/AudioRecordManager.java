/*
 * Records one microphone session at a time as 16-bit mono PCM into a file and reports progress
 * through a single registered callback. A start call builds and starts a recorder, sets an
 * elapsed-realtime alarm just past the sixty-second limit, and starts a repeating 200 ms timer on
 * a background looper that polls peak amplitude. Stopping by the caller or by the alarm broadcast
 * releases the recorder and clears the alarm. The timeout path sets a flag first, so a later
 * completion report becomes a timeout report. release tears everything down and drops the
 * singleton, so the next getInstance builds a fresh one.
 */
package com.yuntongxun.ecsdk.core.base.im;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECTimerHandler;
import com.yuntongxun.ecsdk.exception.ECRecordException;

public class AudioRecordManager {

    private static final String TAG = ECLogger.getLogger(AudioRecordManager.class);
    private static AudioRecordManager mInstance = null;
    /**
     * Count of running recordings; initRecording only increments it from zero, so in this code it
     * is 0 or 1, and stopRecord's non-recording branch forces it back to 0.
     */
    private int mLocks = 0;
    
    private CCPAudioRecorder mAudRecord;
    private ECTimerHandler mTimerHandler;

    private volatile Looper mServiceLooper;
    /**
     * Set by the timeout broadcast and cleared on each new start; it decides whether
     * sendRecordComplete reports a timeout or a normal completion.
     */
    private boolean mTimeOut = false;
    private RecordTimeoutReceiver receiver;
    public static final boolean DEBUG_RECORD = true;
    private AlarmManager alarmManager;
    /**
     * Taken once when the field initialises; the constructor throws if it is null, so getInstance
     * fails until the push core has a context.
     */
    private Context mContext = YuntxPushCore.getContext();
    /**
     * Both action names are built in the constructor from the package name, so they stay null
     * until the first getInstance call.
     */
    public static String AUDIO_RECORD_TIME_OUT;
    public static String AUDIO_RECORD_COMPLETE;

    private static final int DEFAULT_MAX_DURATION = 60 * 1000;

    /**
     * Registers one receiver for both actions and starts the "RecordService" thread whose looper
     * later runs the amplitude timer.
     */
    private AudioRecordManager() {

        if (AudioRecordManager.this.mContext == null) {
            throw new RuntimeException("mContext has not be null");
        }
        alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        AUDIO_RECORD_TIME_OUT = YuntxPushCore.getPackageName() + ".intent.AUDIO_RECORD_TIME_OUT";
        AUDIO_RECORD_COMPLETE = YuntxPushCore.getPackageName() +".intent.AUDIO_RECORD_COMPLETE";
        IntentFilter intentFilter = new IntentFilter(AUDIO_RECORD_TIME_OUT);
        intentFilter.addAction(AUDIO_RECORD_COMPLETE);
        receiver = new RecordTimeoutReceiver();
        mContext.registerReceiver(receiver, intentFilter);

        int bufferSize = 0;
        ECLogger.d(TAG, "[AudioRecordManager - Construction method ] this buffer size : " + bufferSize);

        HandlerThread thread = new HandlerThread("RecordService");
        thread.start();

        mServiceLooper = thread.getLooper();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance, and with it one
     * receiver and one thread.
     */
    public static synchronized AudioRecordManager getInstance() {
        if(null == mInstance) {
           mInstance = new AudioRecordManager();
        }
        return mInstance;
    }
    
    public void startRecord(String clientId, String filePath) throws ECRecordException {
        initRecording(clientId, false, filePath, null, null);
    }

    public void startRecord(String clientId, String filePath, String groupId, String reciver) throws ECRecordException {
        initRecording(clientId, true, filePath, groupId, reciver);
    }

    /**
     * A start goes ahead only when no recorder exists or the last one is stopped, and no lock is
     * held; any other call is ignored without an exception.
     */
    synchronized void initRecording(String clientId, boolean chunkRecord, String filePath, String groupId,
            String reciver) throws ECRecordException {

        if ((null == mAudRecord || mAudRecord.getState() == CCPAudioRecorder.State.STOPPED)) {
            if (mLocks == 0) {
                mTimeOut = false;
                sendRecordInit();
                mAudRecord = new CCPAudioRecorder();
                mAudRecord.initCCPAudioRecorder(MediaRecorder.AudioSource.MIC, CCPAudioRecorder.sampleRates[4],
                        AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, chunkRecord);
                mAudRecord.setOutputFile(filePath);
                mAudRecord.setSendParameters(groupId, reciver, clientId);
                mAudRecord.prepare();
                mAudRecord.start();

                // Schedule the timeout alarm slightly after the maximum recording duration
                long realTime = DEFAULT_MAX_DURATION + 100;
                long now = SystemClock.elapsedRealtime();
                // For example, now = 5000 ms gives an alarm at 5000 + 60100 = 65100 ms of elapsed
                // realtime.
                realTime = now + realTime;
                setAlarmTime(realTime, AUDIO_RECORD_TIME_OUT);
                sendRecordingAmplitude();
                // Balanced by stopRecord, which tears the recorder down only when this count
                // returns to zero.
                mLocks++;
            }
            ECLogger.i(TAG, "initRecording mLocks " + mLocks);
        }

    }

    /**
     * Not synchronized; passes the flag to the current recorder and does nothing when there is
     * none.
     */
    public void cancelRecord(boolean cancel) {

        if (null != mAudRecord) {
            mAudRecord.cancelEnable(cancel);
        }

    }

    /**
     * While recording, it drops the lock and at zero stops, releases and forgets the recorder and
     * clears the alarm. In any other state it releases whatever recorder exists, resets the count
     * and reports completion.
     */
    public synchronized void stopRecord() {
        
        if (null != mAudRecord && mAudRecord.getState() == CCPAudioRecorder.State.RECORDING) {
            mLocks--;
            ECLogger.i(TAG, "stopRecord mLocks " + mLocks);
            if (mLocks == 0) {
                mAudRecord.stop();
                mAudRecord.release();
                mAudRecord = null;
                cancelAlarmTime(AUDIO_RECORD_TIME_OUT);
            }
        } else {
            if (mAudRecord != null) {
                mAudRecord.release();
            }
            mLocks = 0;
            sendRecordComplete();
        }
    }

    /**
     * Order matters: the receiver is unregistered first, so a pending timeout cannot call
     * stopRecord on a recorder that is being released.
     */
    public static void release() {
        if (mInstance != null) {
            if (mInstance.mContext != null) {
                mInstance.mContext.unregisterReceiver(mInstance.receiver);
                mInstance.receiver = null;
            }
            if (mInstance.mServiceLooper != null) {
                mInstance.mServiceLooper.quit();
                mInstance.mServiceLooper = null;
            }
            mInstance.cancelAlarmTime(AUDIO_RECORD_TIME_OUT);
            if (mInstance.mAudRecord != null) {
                if (mInstance.mAudRecord.getState() == CCPAudioRecorder.State.RECORDING) {
                    mInstance.mAudRecord.stop();
                }
                mInstance.mAudRecord.release();
            }
            mInstance.mAudRecord = null;
            mInstance.mCallback = null;
            mInstance = null;
        }

    }
    
    /**
     * Runs on the RecordService looper at each timer tick and reports only while recording and
     * while a callback is set.
     */
    private boolean onHandleAmplitudeTimerExpired(){
        
        if (null != mAudRecord && mAudRecord.getState() == CCPAudioRecorder.State.RECORDING) {
            int maxAmplitude = mAudRecord.getMaxAmplitude();
            // A hundredth of the peak amplitude. For example, 12345 gives 123.
            double amplitude = maxAmplitude / 100;
            if (null != mCallback) {
                ECLogger.d(TAG, "amplitude: " + amplitude);
                mCallback.onRecording(amplitude);
            }
        }

        return true;
    }

    private void sendRecordInit() {
        // Built once and reused for every later recording, always bound to the service looper
        // created in the constructor.
        if (mTimerHandler == null) {
            mTimerHandler = new ECTimerHandler(mServiceLooper, new ECTimerHandler.CallBack() {

                @Override
                public boolean onTimerExpired() {
                    return onHandleAmplitudeTimerExpired();
                }
            }, true);
        }
        if (mCallback != null) {
            mCallback.onRecordInit();
        }

    }

    private void sendRecordingAmplitude() {
        if (null != mTimerHandler) {
            // The interval is 200 ms, so the callback gets about five amplitude readings per
            // second.
            mTimerHandler.startTimer(200);
        }
    }

    private void sendRecordComplete() {

        if (mCallback != null) {
            
            // A timeout returns before the timer is stopped, so amplitude polling keeps running
            // but reports nothing once the recorder has left the recording state.
            if (mTimeOut) {
                ECLogger.d(TAG, "timeout: " + DEFAULT_MAX_DURATION);
                mCallback.onRecordTimeout(DEFAULT_MAX_DURATION);
                
                return ;
            }
            
            ECLogger.d(TAG, "record complete");
            mCallback.onRecordComplete();
         
        }
        
        if(null != mTimerHandler) {
            mTimerHandler.stopTimer();
        }
    }

    private void setAlarmTime(long time, String action) {
        Intent intent = new Intent(action);
        // The same action and request code 0 make this PendingIntent match the one cancelAlarmTime
        // builds, which is what lets the cancel find the scheduled alarm.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // ELAPSED_REALTIME does not wake the device; if it is asleep, the timeout is delivered
        // when it next wakes.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, time, pi);

    }

    private void cancelAlarmTime(String action) {
        Intent intent = new Intent(action);
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pi);
    }

    class RecordTimeoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || context == null) {
                return;
            }

            // A missing action becomes the empty string, so the equals calls below cannot throw.
            final String action = intent.getAction() == null ? "" : intent.getAction();
            ECLogger.w(TAG, "[AudioRecordManager - onReceive] action = " + action);
            if (action.equals(AUDIO_RECORD_TIME_OUT)) {
                // An alarm that arrives after the recording was already stopped finds no lock and
                // is ignored.
                if (mLocks != 0) {
                    mTimeOut = true;
                    stopRecord();
                    cancelAlarmTime(AUDIO_RECORD_TIME_OUT);
                }

            } else if (AUDIO_RECORD_COMPLETE.equals(action)) {
               sendRecordComplete();
            }
        }

    }
    
    /**
     * Only one listener is held; each set replaces the previous one, and release clears it.
     */
    private AudioRecordInnerCallback mCallback;
    
    public void setAudioRecordInnerCallback(AudioRecordInnerCallback callback) {
        mCallback = callback;
    }
    
    public interface AudioRecordInnerCallback {
        public void onRecording(double amplitude);
        public void onRecordInit();
        public void onRecordTimeout(int time);
        public void onRecordComplete();
    }

}
