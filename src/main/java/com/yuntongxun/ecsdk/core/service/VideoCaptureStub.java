/*
 * Bridges video capture between processes over Binder in both directions. Camera frames arriving
 * from the remote side go to VideoCaptureAndroid, where frames of at least 512 KB come in 256 KB
 * chunks and are reassembled in a shared buffer first; screen data goes to ScreenCaptureAndroid.
 * Capture commands (allocate, start, stop, rotation, release, screen capture) pass through the
 * static sCallbackProxy, which forwards them to the callback held by INSTANCE, the most recently
 * constructed stub. setCallback must be called before any command, since the proxy dereferences
 * the callback without a check.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;
import com.yuntongxun.ecsdk.core.voip.ScreenCaptureAndroid;
import com.yuntongxun.ecsdk.core.voip.VideoCaptureAndroid;

import java.util.List;

/**
 * VoIPCall 本地Android摄像头实现【远端Remote】.
 * <p/>
 * 实现{@link ICallService}接口
 */
public class VideoCaptureStub extends ICallService.Stub {
    private static final String TAG = ECLogger.getLogger(VideoCaptureStub.class);

    /**
     * Remote callback set by setCallback; null until then, and every proxy method calls it
     * directly.
     */
    private ICallServiceCallback mICallServiceCallback;

    /**
     * Overwritten by each constructor, so the proxy always targets the newest stub.
     */
    protected static VideoCaptureStub INSTANCE;
    private VideoCaptureAndroid mVideoCaptureAndroid;
    /**
     * Screen capture receiver; transfData drops data while it is null.
     */
    private ScreenCaptureAndroid android;

    /**
     * Static, so its methods work for any stub but always read INSTANCE's callback, not that of
     * the stub that received the call.
     */
    private static final ICallServiceCallback sCallbackProxy = new ICallServiceCallback.Stub() {
        @Override
        public boolean allocateCamera(int id, long context, String deviceUniqueId,
                                      List<AndroidVideoCaptureDevice> videoCaptureDevice) throws RemoteException {
            return INSTANCE.mICallServiceCallback.allocateCamera(id, context, deviceUniqueId, videoCaptureDevice);
        }

        @Override
        public int startCapture(int width, int height, int framerate) throws RemoteException {
            return INSTANCE.mICallServiceCallback.startCapture(width, height, framerate);
        }

        @Override
        public int stopCapture() throws RemoteException {
            return INSTANCE.mICallServiceCallback.stopCapture();
        }

        @Override
        public void setPreviewRotation(int rotation) throws RemoteException {
            INSTANCE.mICallServiceCallback.setPreviewRotation(rotation);
        }

        @Override
        public void release() throws RemoteException {
            INSTANCE.mICallServiceCallback.release();
        }

        @Override
        public void beginScreenCapture() throws RemoteException {
            INSTANCE.mICallServiceCallback.beginScreenCapture();

        }
    };

    /**
     * 设置VideoCapture
     */
    public void setVideoCaptureAndroid(VideoCaptureAndroid videoCaptureAndroid) {
        mVideoCaptureAndroid = videoCaptureAndroid;
    }

    public void setScreenCaptureImpl(ScreenCaptureAndroid cap) {
        android = cap;
    }

    public ScreenCaptureAndroid getCap() {
        return android;
    }

    @Override
    public void onProvideCameraFrame(byte[] frame, int length, long nativeObject, boolean sourceEnd) {
        if (mVideoCaptureAndroid != null) {
            // Frames under 524288 bytes are delivered directly and also reset any partly assembled
            // large frame.
            if (length < 512 * 1024) {
                mChunkIndex = 0;
                mVideoCaptureAndroid.onCameraFrame(frame, length, nativeObject);
                return;
            }

            // 大帧按256KB分块传入，拼接完整后再回调
            synchronized (Object.class) {
                // Number of full 256 KB chunks; e.g. length 614400 gives 2, so the pieces go to
                // offsets 0 and 262144 and the last 90112 bytes to 524288.
                final int chunksCount = length / (256 * 1024);
                // Allocated on the first large frame and reused afterwards, enlarged whenever a
                // longer frame arrives.
                if (mBuffer == null || mBuffer.length < length) {
                    mBuffer = new byte[length];
                }

                // A true flag marks a full chunk with more to follow, written at the running chunk
                // index; false marks the last piece, written after all full chunks, after which
                // the frame is delivered.
                if (sourceEnd) {
                    System.arraycopy(frame, 0, mBuffer, mChunkIndex * 256 * 1024, frame.length);
                    mChunkIndex++;
                } else {
                    System.arraycopy(frame, 0, mBuffer, chunksCount * 256 * 1024, frame.length);
                    mChunkIndex = 0;
                    // The same array goes out each time and is refilled by the next large frame;
                    // it may be longer than length, so only length bytes are valid.
                    mVideoCaptureAndroid.onCameraFrame(mBuffer, length, nativeObject);
                }
            }
        }
    }

    /**
     * Shared reassembly buffer, grown to fit the largest large frame seen.
     */
    private byte[] mBuffer;
    private int mChunkIndex = 0;

    @Override
    public void setCallback(final ICallServiceCallback icb) {
        this.mICallServiceCallback = icb;
    }

    @Override
    public int onCreateOpenGLNative(long nativeObject, int width, int height) {
        // Always returns -1 without native work.
        return -1;
    }

    @Override
    public void onDrawNative(long nativeObject) {

    }

    @Override
    public void transfData(byte[] frame, int length, int width, int height) throws RemoteException {
        if (android != null) {
            android.transfData(frame, length, width, height);
        }
    }

    public VideoCaptureStub() {
        INSTANCE = this;
    }

    public boolean allocateCamera(int id, long context, String deviceUniqueId,
                                  List<AndroidVideoCaptureDevice> videoCaptureDevice) throws RemoteException {
        // Same as calling INSTANCE's callback, which may belong to another stub instance.
        return sCallbackProxy.allocateCamera(id, context, deviceUniqueId, videoCaptureDevice);
    }

    public int startCapture(int width, int height, int framerate) throws RemoteException {
        return sCallbackProxy.startCapture(width, height, framerate);
    }

    public void beginScreenCapture() throws RemoteException {
        sCallbackProxy.beginScreenCapture();
    }

    public int stopCapture() throws RemoteException {
        return sCallbackProxy.stopCapture();
    }

    public void setPreviewRotation(int rotation) throws RemoteException {
        sCallbackProxy.setPreviewRotation(rotation);
    }

    public void release() throws RemoteException {
        sCallbackProxy.release();
    }
}
