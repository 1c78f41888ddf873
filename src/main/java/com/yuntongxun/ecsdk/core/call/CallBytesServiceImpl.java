/*
 * Bridges byte-level callbacks from native call code to a remote service callback: init creates
 * the service, stores the callback proxy and registers onBytesCallBack with the native layer by
 * name and JNI signature. Processing events hand the frame to the proxy and return the possibly
 * replaced bytes to native code, while raw audio and video events are only forwarded.
 */
package com.yuntongxun.ecsdk.core.call;

import android.content.Context;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.IService;
import com.yuntongxun.ecsdk.core.InnerCallBytes;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.ICallBytesNative;
import com.yuntongxun.ecsdk.core.service.IVoIPServiceCallback;

public class CallBytesServiceImpl extends IService {

    public static final int EVENT_AUDIO_DATA_PROCESS = 0x11;
    public static final int EVENT_VIDEO_DATA_PROCESS = EVENT_AUDIO_DATA_PROCESS + 1;

    private static final String TAG = ECLogger.getLogger(CallBytesServiceImpl.class);
    private IVoIPServiceCallback mServicePoxy;

    protected CallBytesServiceImpl(Context context) {
        super(context);
    }

    public static CallBytesServiceImpl init(Context context, IVoIPServiceCallback proxy) {
        CallBytesServiceImpl mService = new CallBytesServiceImpl(context);
        mService.mServicePoxy = proxy;
        // The name and signature must match onBytesCallBack (int, String, byte[], int returning
        // Object); renaming it or changing its parameters breaks the native lookup.
        ICallBytesNative.setBytesCallBackParams(mService, "onBytesCallBack", "(ILjava/lang/String;[BI)Ljava/lang/Object;");
        return mService;
    }

    public Object onBytesCallBack(int event,String callId, byte[] data, int l) {
        switch (event) {
            case EVENT_AUDIO_DATA_PROCESS :
            case EVENT_VIDEO_DATA_PROCESS :
                // Both processing events share one path; the boolean is true only for the video
                // event.
                return OnCallProcessDataEvent(event != EVENT_AUDIO_DATA_PROCESS, data, l);

            // audio data callback
            case 92100 :
                onAudio(callId, data);
                break;
            // video data callback
            case 92101 :
                onVideo(callId, data);
                break;

        }
        // Forwarded raw data and unknown events return null to native.
        return null;
    }

    private Object onVideo(String callId, byte[] data) {
        if (mServicePoxy != null) {
            try {
                mServicePoxy.onVideoDataCb(callId, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private Object onAudio(String callId, byte[] data) {

        if (mServicePoxy != null) {
            try {
                mServicePoxy.onAudioDataCb(callId, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private Object OnCallProcessDataEvent(boolean isVideo, byte[] data, int l) {
        if (mServicePoxy != null) {
            InnerCallBytes callBytes = new InnerCallBytes(data, l);
            try {
                mServicePoxy.onCallProcessData(isVideo, callBytes);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Returned even after a RemoteException, so native gets whatever outBytes holds then.
            return callBytes.outBytes;
        }
        // Without a proxy the input buffer goes back unchanged.
        return data;
    }
}
