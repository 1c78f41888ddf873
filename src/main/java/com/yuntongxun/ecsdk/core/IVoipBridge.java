/*
 * Contract for third-party member video in a call: one method requests a member's video, rendered
 * into a given SurfaceView, and the other cancels it; both report through
 * OnThirdMemberVideoListener.
 */
package com.yuntongxun.ecsdk.core;

import android.view.SurfaceView;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

public interface IVoipBridge {

	/**
	 * 邀请第三方视频
	 */
	void requestCurrentThreePartMemberVideo(String callId, String confId,
											String caller, int type, String callee, String calleeNick, SurfaceView surfaceView,
											ECVoIPCallManager.OnThirdMemberVideoListener listener);

	void cancelCurrentThreePartMemberVideo(String callId, String confId,
			String caller, int type,
			ECVoIPCallManager.OnThirdMemberVideoListener listener);

}
