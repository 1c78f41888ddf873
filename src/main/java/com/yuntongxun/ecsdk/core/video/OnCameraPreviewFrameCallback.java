package com.yuntongxun.ecsdk.core.video;

/**
 * 摄像头的数据回调接口
 * @hide
 */
public interface OnCameraPreviewFrameCallback {
    
    /**
     * @param data 采集的数据
     * @param width
     * @param height  
     * @param format
     */
    void onPreviewFrame(byte[] data, int width, int height, int format);
    
    /**
     * @param key
     * @param value
     */
    void putValue(String key, Integer value);
    
}
