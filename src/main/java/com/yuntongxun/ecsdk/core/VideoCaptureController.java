/*
 * Lets a remote call service drive the local camera through an ICallServiceCallback stub
 * registered in the constructor. The service asks it to allocate, start, stop, rotate and release
 * capture, and to grab a screen frame. Settings that arrive before a camera is allocated are only
 * stored: the preview callback, the capture views and the need-capture flag. initCaptureSurface
 * applies them to the allocated capture object, and startCapture runs it again, so views set late
 * are still bound. Public setters read mVideoCaptureAndroidImpl into a local once, so the null
 * check and the call use the same instance.
 */
package com.yuntongxun.ecsdk.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.view.SurfaceView;
import android.view.TextureView;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.service.ICallService;
import com.yuntongxun.ecsdk.core.service.ICallServiceCallback;
import com.yuntongxun.ecsdk.core.video.OnCameraPreviewFrameCallback;
import com.yuntongxun.ecsdk.core.video.RPCVideoCaptureAndroid;
import com.yuntongxun.ecsdk.core.video.RPCVideoCaptureDeviceInfoAndroid;
import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;

import java.util.List;

public class VideoCaptureController {

    private static final String TAG = ECLogger.getLogger(VideoCaptureController.class);

    private ICallService mCallService;
    private SurfaceView mCaptureSurfaceView;

    private TextureView mCaptureTextureView;

    
    private RPCVideoCaptureAndroid mVideoCaptureAndroidImpl;
    private RPCVideoCaptureDeviceInfoAndroid mVideoCaptureDevice;
    
    private OnCameraPreviewFrameCallback mOnPreviewFrameCallback;
    
    /**
     * Defaults to true and is reset to true by stopCapture, so each new capture starts enabled
     * unless setNeedCapture says otherwise.
     */
    private boolean mNeedCapture = true;
    /**
     * Set only by setSurfaceReady and consumed when startCapture runs.
     */
    private boolean isSurfaceReady = false;

    /**
     * The callback is registered immediately; a RemoteException is logged and the controller stays
     * unbound.
     */
    public VideoCaptureController(ICallService callService) {
        this.mCallService = callService;
        try {
            mCallService.setCallback(mCallServiceCallback);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG,e,"get RemoteException");
        }
        ECLogger.d(TAG,"VideoCaptureController init");
    }
    
    /**
     * Binding happens only when a camera is already allocated; otherwise the views wait for
     * startCapture.
     */
    public void setCaptureSurface(SurfaceView captureView, TextureView textureView){
        this.mCaptureSurfaceView = captureView;
        this.mCaptureTextureView = textureView;

        initCaptureSurface();
    }
    
    /**
     * The device info object is created once and reused across allocations; only the capture
     * object is replaced or cleared.
     */
    protected final ICallServiceCallback mCallServiceCallback = new ICallServiceCallback.Stub() {

        @Override
        public boolean allocateCamera(int cameraId, long nativeContext, String deviceName,
                                      List<AndroidVideoCaptureDevice> devices)
                throws RemoteException {
            ECLogger.d(TAG,"allocateCamera");
            boolean result = false;
            if(mVideoCaptureDevice == null) {
                mVideoCaptureDevice = new RPCVideoCaptureDeviceInfoAndroid();
            }
            // A null return means allocation failed; if the capture view is an ECCaptureView it is
            // told through onCameraFail.
            mVideoCaptureAndroidImpl = mVideoCaptureDevice.AllocateCamera(cameraId, nativeContext,
                    deviceName, devices, mCallService);
            result = mVideoCaptureAndroidImpl != null;

            if(!result && mCaptureSurfaceView instanceof ECCaptureView) {
                // 初始化相机异常
                ((ECCaptureView)mCaptureSurfaceView).onCameraFail();
            }
            return result;
        }

        @Override
        public int startCapture(int width, int height, int frameRate) throws RemoteException {
            ECLogger.d(TAG,"startCapture");
            int result = -1;
            
            if(mVideoCaptureAndroidImpl == null) {
                return result;
            }
            
            initCaptureSurface();
            
            if (isSurfaceReady) {
                mVideoCaptureAndroidImpl.markSurfaceReady();
            }
            result = mVideoCaptureAndroidImpl.StartCapture(width, height, frameRate, mNeedCapture);
            return result;
        }

        @Override
        public int stopCapture() throws RemoteException {
            ECLogger.d(TAG,"stopCapture");
            int result = -1;
            if(mVideoCaptureAndroidImpl == null) {
                return result;
            }
            mNeedCapture = true;
            result = mVideoCaptureAndroidImpl.StopCapture();
            return result;
        }

        @Override
        public void setPreviewRotation(int rotation) throws RemoteException {
            if(mVideoCaptureAndroidImpl != null) {
                mVideoCaptureAndroidImpl.SetPreviewRotation(rotation);
            }
        }

        @Override
        public void release() throws RemoteException {
            ECLogger.d(TAG,"release VIDEO CAPTURE");
            if(mVideoCaptureAndroidImpl != null) {
                mVideoCaptureAndroidImpl.release();
                mVideoCaptureAndroidImpl = null;
            }
        }

        @Override
        public void beginScreenCapture() throws RemoteException {
            if (null == activity) {
                ECLogger.e(TAG, "beginScreenCapture error");
                return;
            }
            activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
            Bitmap screenShoot = VoipUtils.getZoomImage(activity.getWindow().getDecorView().getDrawingCache(), 240.0, 320.0);
            int width = screenShoot.getWidth();
            int height = screenShoot.getHeight();
            byte[] yuvData = VoipUtils.getYUV420sp(width, height, screenShoot);
            ECLogger.d(TAG, "压缩前 bytes length " + yuvData.length);
            byte[] gZipByte = VoipUtils.gZip(yuvData);
            ECLogger.d(TAG, "压缩后 bytes length " + gZipByte.length);
            //发送视频数据
            mCallService.transfData(gZipByte, yuvData.length, width, height);
        }
    }; 

    /**
     * The callback is kept even without a camera, so initCaptureSurface can apply it after
     * allocation.
     */
    public void setOnCameraPreviewFrameCallback(OnCameraPreviewFrameCallback callback){
        ECLogger.d(TAG,"setOnCameraPreviewFrameCallback --"+callback);
        mOnPreviewFrameCallback = callback;
        
        RPCVideoCaptureAndroid captureImpl = mVideoCaptureAndroidImpl;
        if(captureImpl == null) {
            ECLogger.w(TAG,"setOnCameraPreviewFrameCallback null");
            return;
        }
        
        captureImpl.setOnCameraPreviewFrameCallback(mOnPreviewFrameCallback);
    }
    
    /**
     * Records false when no camera is allocated, so a later startCapture will not mark the surface
     * ready.
     */
    public void setSurfaceReady() {
        RPCVideoCaptureAndroid captureImpl = mVideoCaptureAndroidImpl;
        isSurfaceReady = (captureImpl != null) && captureImpl.isSurfaceReady();
    }

    /**
     * Stored so startCapture can pass it even if no camera exists yet.
     */
    public void setNeedCapture(boolean isNeedCapture) {
        mNeedCapture = isNeedCapture;
        RPCVideoCaptureAndroid captureImpl = mVideoCaptureAndroidImpl;
        if (captureImpl != null) {
            captureImpl.setNeedCapture(isNeedCapture);
        }
    }

    /**
     * Not stored: the value is dropped when no camera is allocated.
     */
    public void setTransRemote(boolean bTransRemote) {
        RPCVideoCaptureAndroid captureImpl = mVideoCaptureAndroidImpl;
        if (captureImpl != null) {
            captureImpl.setIsTransRemote(bTransRemote);
        }
    }
    
    /**
     * A TextureView takes precedence over a SurfaceView; with neither set, only the preview
     * callback, possibly null, is applied.
     */
    private void initCaptureSurface() {
        if(mVideoCaptureAndroidImpl == null) {
            ECLogger.d(TAG,"setCaptureSurface fail , Capture interface null.");
            return;
        }

        if(mOnPreviewFrameCallback == null){
            ECLogger.d(TAG,"initCaptureSurface mOnPreviewFrameCallback == null.");
        }

        mVideoCaptureAndroidImpl.setOnCameraPreviewFrameCallback(mOnPreviewFrameCallback);

        if (null != mCaptureTextureView) {
            mVideoCaptureAndroidImpl.initCaptureSurface(mCaptureTextureView);
        } else if (null != mCaptureSurfaceView) {
            mVideoCaptureAndroidImpl.initCaptureSurface(mCaptureSurfaceView);
        }

    }

    private Activity activity;
    public void setScreenCaptureActivity(Activity ac){
        this.activity = ac;
        ECLogger.d(TAG, "setScreenCaptureActivity =" + activity);
    }
}
