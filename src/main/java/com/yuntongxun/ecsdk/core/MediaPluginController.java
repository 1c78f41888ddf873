/*
 * Holds one process-wide media plugin controller, created in a static block. It wires the native
 * VoIP and call-setup implementations to their service stubs, then registers those stubs and a
 * video capture stub with YuntxPushCore. getCallService() returns null until init() has run;
 * init() uses the push core's context and proceeds only when SDKVersion reports media support.
 * destroy() releases the VoIP service and clears the singleton; the static block runs once per
 * class load, so later init() calls return false.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.core.call.CallSetupServiceImpl;
import com.yuntongxun.ecsdk.core.call.NativeVoIPServiceImpl;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.service.CallSetupServiceStub;
import com.yuntongxun.ecsdk.core.service.VideoCaptureStub;
import com.yuntongxun.ecsdk.core.service.VoIPServiceStub;
import com.yuntongxun.ecsdk.core.setup.SDKVersion;

/**
 * 音视频插件的控制类
 */
public class  MediaPluginController {

    private static final String TAG = ECLogger.getLogger(MediaPluginController.class);

    /**
     * Set once by the static block; destroy() sets it to null and nothing in this class recreates
     * it.
     */
    static MediaPluginController sInstance = null;
    protected Context mContext;
    /**
     * 音视频VoIP服务处理接口
     */
    private NativeVoIPServiceImpl mCallServiceImpl;
    /**
     * 呼叫设置服务处理接口
     */
    private CallSetupServiceImpl mCallSetupServiceImpl;
    
    static {
        sInstance = new MediaPluginController();
    }
    
    public MediaPluginController() {
    }
    
    /**
     * 初始化音视频插件
     * @return 是否初始化成功
     */
    public static boolean init() {
        return sInstance != null && sInstance.initMediaPlugin(YuntxPushCore.getContext());

    }

    /**
     * 各个插件初始化
     * @param context 上下文
     * @return 是否初始化成功
     */
    public boolean initMediaPlugin(Context context) {
        // The context is stored before the support check, so it is kept even when media is
        // unsupported and the method returns false.
        this.mContext = context;
        return SDKVersion.isSupportMedia() && initVoiceVideoSDK();
    }

    /**
     * 获取语音、视频服务
     * @return 音视频服务对象，未初始化时为null
     */
    public static NativeVoIPServiceImpl getCallService () {
        return sInstance == null ? null : sInstance.mCallServiceImpl;
    }
    
    /**
     * 初始化VoIP.
     * @return 是否初始化成功
     */
    private boolean initVoiceVideoSDK() {
        try {
            // 设置通讯对象
            VoIPServiceStub mCallServiceProxy = new VoIPServiceStub();
            CallSetupServiceStub mCallSetupServiceProxy = new CallSetupServiceStub();
            mCallServiceImpl = NativeVoIPServiceImpl.init(mContext, mCallServiceProxy);
            this.mCallSetupServiceImpl = new CallSetupServiceImpl();
            mCallSetupServiceImpl.setContext(mContext);
            // 设置通讯对象
            mCallServiceProxy.setNativeVoIPServiceImpl(this.mCallServiceImpl, mCallSetupServiceImpl);
            mCallSetupServiceProxy.setSetupServiceImpl(this.mCallServiceImpl, mCallSetupServiceImpl);
            YuntxPushCore.setCallServiceStu(mCallServiceProxy);
            YuntxPushCore.setCallSetupServiceStub(mCallSetupServiceProxy);

            VideoCaptureStub mVideoCaptureStub = new VideoCaptureStub();
            YuntxPushCore.setVideoCaptureStub(mVideoCaptureStub);

        } catch (UnsatisfiedLinkError e) {
            // A missing native library downgrades the SDK to IM-only mode instead of propagating
            // the error; success is then judged only by whether the VoIP implementation was
            // created.
            ECLogger.printErrStackTrace(TAG, e, "get UnsatisfiedLinkError");
            // 音视频库加载失败，降级为纯IM版本
            SDKVersion.setType(SDKVersion.SupportMode.IM);
        }
        return mCallServiceImpl != null;
    }
    
    /**
     * 解除对其它模块的依赖.
     */
    public static void destroy () {
        if (sInstance == null) {
            return;
        }
        
        if (sInstance.mCallServiceImpl != null) {
            sInstance.mCallServiceImpl.release();
            sInstance.mCallServiceImpl = null;
        }
        sInstance.mCallSetupServiceImpl = null;
        sInstance = null;
    }
}
