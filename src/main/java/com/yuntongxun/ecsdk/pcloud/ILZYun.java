package com.yuntongxun.ecsdk.pcloud;

import com.yuntongxun.ecsdk.core.IListener;

/**
 * Lets a caller turn on per-call media callbacks and read a stats report.
 */
public interface ILZYun {
    /**
     * 设置监控数据回调
     * @param isVoip 是否是VOIP通话
     * @param isVideo 是否是视频会议
     * @param lintener 监听器
     */
    void setCaptureDataCallbackEnabled(boolean isVoip, boolean isVideo, OnMediaDataCallBackListener lintener);

    String getStatsReports();
    /**
     * Call IDs reach these callbacks as raw bytes, not as String.
     */
    interface OnMediaDataCallBackListener extends IListener{
        /**
         * 视频数据回调
         * @param callId 通话ID
         * @param callBack 返回数据实体类
         */
        void onVideoCallBack(byte[] callId, VideoDataCB callBack);

        /**
         * 音频数据回调
         * @param callId 通话ID
         * @param callBack 返回数据实体类
         */
        void onAudioCallBack(byte[] callId, VoiceDataCB callBack);
    }
}
