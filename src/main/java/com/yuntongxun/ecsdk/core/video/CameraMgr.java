/*
 * Keeps the camera selection for a video call and pushes it to a CallController.
 * initCallController reads the camera list from the controller, prefers a front-facing camera, and
 * picks the first capability whose width times height reaches the target resolution. It then calls
 * selectCamera through trySwitchRotate. The index, capability index, fps and rotation fields are
 * shared by every method, so setResolution and setNeedCapture must be called before
 * initCallController to affect the first selection. A registered OnCameraInitListener is told
 * whether each index check passed, and onCameraFail reports false to it.
 */
package com.yuntongxun.ecsdk.core.video;

import com.yuntongxun.ecsdk.CameraCapability;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.core.call.CallController;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.voip.video.OnCameraInitListener;

public class CameraMgr {

    public static final String TAG = ECLogger.getLogger(CameraMgr.class);

    private CallController mCallService;
    /**
     * Position of the active camera in mCameraInfos, sent to selectCamera.
     */
    private int cameraIndex = 0;
    private int numberOfCameras;
    /**
     * initCallController treats any value above zero as already chosen and skips automatic
     * selection.
     */
    private int mCameraCapabilityIndex;
    /**
     * Overwritten by comportCapabilityIndex with the chosen capability's maxFPS, capped at 15.
     */
    private int fps = 30;

    private CameraInfo[] mCameraInfos;
    private ECVoIPSetupManager.Rotate mRotate = ECVoIPSetupManager.Rotate.ROTATE_AUTO;
    private boolean mNeedCapture = true;
    /**
     * Target pixel count, 153600 by default, compared with width * height of each capability.
     */
    private int mResolution = 320 * 480;
    private OnCameraInitListener mOnCameraInitListener;
    
    /**
     * @param setupService
     */
    public void initCallController(CallController setupService) {
        mCallService = setupService;
        // A capability index above zero, from setCaptureParams or an earlier call, means
        // parameters are already set, so only the controller is stored and nothing is selected.
        if (mCameraCapabilityIndex > 0) {
            return;
        }
        cameraIndex = getCameraFacingFrontPreferably();
        // The check also notifies the listener, so a failure here ends initialisation after
        // reporting false.
        if(!checkCameraIndex(cameraIndex)) {
            return;
        }
        ECLogger.d(TAG, "setCallSetupService default capture camera index %s ", cameraIndex);
        
        numberOfCameras = mCameraInfos.length;
        
        // Besides the index, this call also resets fps for the chosen capability.
        mCameraCapabilityIndex = comportCapabilityIndex(mCameraInfos[cameraIndex].caps);
        mCallService.setNeedCapture(mNeedCapture);
        
        ECLogger.d(TAG, "initCallController trySwitchRotate");
        // ROTATE_AUTO replaces any rotation stored earlier, for example by setCaptureParams.
        trySwitchRotate(ECVoIPSetupManager.Rotate.ROTATE_AUTO);
    }
    
    
    /**
     * Refreshes mCameraInfos and numberOfCameras from the controller and returns the first
     * position whose name holds the front-facing pattern with its own number, else 0; for example,
     * if entry 1 is named "Camera 1, Facing front, Orientation 270", the result is 1.
     */
    private int getCameraFacingFrontPreferably() {
        int cameraIndex = 0;
        if (mCallService == null) {
            return cameraIndex;
        }
        
        mCameraInfos = mCallService.getCameraInfos();
        numberOfCameras = mCameraInfos != null ? mCameraInfos.length : 0;
        //有前后双摄像头,选择前置摄像头优先
        if (numberOfCameras <= 1) {
            return cameraIndex;
        }
        
        int i = 0;
        for (CameraInfo camera : mCameraInfos) {
            // nullAsNil lets a null name be tested as empty, and the number in the pattern must
            // equal the entry's own position, so a front camera named under another number is not
            // matched.
            if (camera != null && ECSDKUtils.nullAsNil(camera.name).contains("Camera " + i + ", Facing front, Orientation ")) {
                cameraIndex = i;
                return cameraIndex;
            }
            i++;
        }
        return cameraIndex;
    }
    
    
    /**
     * Fails when the index is past the last position, so with two cameras index 2 fails. Every
     * call reports the result to the listener, so setCaptureParams and switchCamera notify it too.
     */
    private boolean checkCameraIndex(int cameraIndex) {
        boolean canInitCamera = true;
        if(cameraIndex > (numberOfCameras - 1)) {
            ECLogger.e(TAG, "not support cameraIndex %d ", cameraIndex);
            canInitCamera = false;
        }
        if(mOnCameraInitListener != null) {
            mOnCameraInitListener.onCameraInit(canInitCamera);
        }
        return canInitCamera;
    }
    
    /**
     * 设置摄像头采集参数
     * @param cameraIndex 摄像头索引
     * @param capabilityIndex 分辨率
     * @param fps 帧率
     * @param rotate 旋转值
     */
    public void setCaptureParams(int cameraIndex, int capabilityIndex, int fps , ECVoIPSetupManager.Rotate rotate) {
        // An index that fails the check leaves all four fields unchanged. Nothing is sent to the
        // controller until trySwitchRotate runs.
        if(checkCameraIndex(cameraIndex)) {
            ECLogger.d(TAG, "setCaptureParams selectCamera fps " + fps);
            this.cameraIndex = cameraIndex;
            mCameraCapabilityIndex = capabilityIndex;
            this.fps = fps;
            mRotate = rotate;
        }
    }
    
    
    /**
     * 设置旋转值(为null时沿用当前值)并重新选择摄像头
     * @hide
     */
    public void trySwitchRotate(ECVoIPSetupManager.Rotate rotate) {
        // A null rotation keeps the stored one.
        if (rotate != null) {
            this.mRotate = rotate;
        }
        // The rotation is stored before this check, so a later call still uses it when video
        // becomes available.
        if(mCallService == null || !mCallService.isSupportVideo()) {
            return;
        }
        ECLogger.d(TAG, "trySwitchRotate selectCamera fps " + fps);
        /* 设置本地摄像头采集的分辨率 */
        mCallService.selectCamera(cameraIndex, mCameraCapabilityIndex, fps, mRotate, true, true, 1);
    }
    
    
    /**
     * @param cameraIndex
     * @param mCameraCapabilityIndex
     */
    public void setLocalResolutionRatio(int cameraIndex, int mCameraCapabilityIndex) {
        // Uses the given indices without storing them, with the current fps and rotation, and
        // calls the five-argument selectCamera.
        if(mCallService == null || !mCallService.isSupportVideo()) {
            return;
        }
        ECLogger.d(TAG, "setLocalResolutionRatio selectCamera");
        /* 设置本地摄像头采集的分辨率 */
        mCallService.selectCamera(cameraIndex, mCameraCapabilityIndex, fps, mRotate, true);
    }
    
    
    /**
     * @param rotate 参照 {@link #trySwitchRotate(ECVoIPSetupManager.Rotate)}
     * @return 摄像头是否切换成功
     */
    public boolean switchCamera(ECVoIPSetupManager.Rotate rotate) {
        boolean ret = false;
        if(rotate == null) {
            rotate = this.mRotate;
        }
        if(mCameraInfos != null && numberOfCameras > 1) {
            // Wraps around, so with two cameras the index goes 0, 1, 0.
            cameraIndex = (cameraIndex + 1) % numberOfCameras;
            if(checkCameraIndex(cameraIndex)){
                ret = true;
                // Choosing the new camera's capability also resets fps.
                mCameraCapabilityIndex = comportCapabilityIndex(mCameraInfos[cameraIndex].caps);
                ECLogger.d(TAG, "switchCamera[%s]", mCameraInfos[cameraIndex].name);
                
                ECLogger.d(TAG, "switchCamera trySwitchRotate");
                trySwitchRotate(rotate);
            }
        }else {
            ECLogger.e(TAG, "only one Camera %d ", cameraIndex);
        }
        return ret;
    }
    
    
    /**
     * @param needCapture 是否需要本地预览
     * @hide
     */
    public void setNeedCapture(boolean needCapture) {
        // Takes effect only at the next initCallController, which passes it to the controller.
        this.mNeedCapture = needCapture;
    }
    
    
    /* 选择第一个宽*高不小于目标分辨率的采集能力索引,
     * 同时把帧率限制在15以内
     */
    private int comportCapabilityIndex(CameraCapability[] caps) {
        // Falls back to 0, leaving fps unchanged, when caps is null or none matches; with the
        // default 153600, caps 176x144 (25344) and 640x480 (307200) give index 1.
        int capabilityIndex = 0;
        if (caps != null) {
            for (int i = 0; i < caps.length; i++) {
                if (caps[i].width * caps[i].height >= mResolution) {
                    fps = caps[i].maxFPS <= 15 ? caps[i].maxFPS : 15;
                    capabilityIndex = i;
                    break;
                }
            }
        }
        return capabilityIndex;
    }
    
    
    /**
     * 获取当前摄像头支持采集的分辨率
     * @return 640*480 
     */
    public String getResolution() {
        // Any exception while reading the lists is caught and null is returned.
        try {
            if(mCameraInfos != null) {
                // A negative capability index is reset to 0 and kept.
                if (mCameraCapabilityIndex < 0) {
                    mCameraCapabilityIndex = 0;
                }
                // With a single camera the index is forced to 0 and kept.
                if (numberOfCameras == 1) {
                    cameraIndex = 0;
                }
                CameraCapability[] caps = mCameraInfos[cameraIndex].caps;
                // A capability index past the end of caps gives null; otherwise the result looks
                // like "640*480".
                if (caps != null && mCameraCapabilityIndex < caps.length) {
                    return caps[mCameraCapabilityIndex].width + "*" + caps[mCameraCapabilityIndex].height;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
    
    /**
     * Used only by later capability selection in initCallController or switchCamera.
     */
    public void setResolution(int resolution) {
        this.mResolution = resolution;
    }
    
    /**
     * 销毁释放资源
     */
    public void onFinalize() {
        // With the controller cleared, trySwitchRotate and setLocalResolutionRatio return at once.
        mCallService = null;
        mCameraInfos = null;
        mRotate = null;
    }
    
    /**
     * 设置摄像头加载状态监听器
     * @param listener
     */
    public void setOnCameraInitListener(OnCameraInitListener listener) {
        this.mOnCameraInitListener = listener;
    }

    /**
     * 当加载摄像头失败后调用或摄像头被占用后调用.
     */
    public void onCameraFail() {
        // Uses the same listener that checkCameraIndex notifies.
        if(mOnCameraInitListener != null) {
            mOnCameraInitListener.onCameraInit(false);
        }
    }
    
}
