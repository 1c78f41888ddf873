package com.melvera.cmallmedialib.utils.ronglian;

import android.content.Context;
import android.widget.ImageView;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

/** The call screen: call states and the end of the call. */
public interface IVoipCallBack {
    void onVoipBindView(Context context, String caller, ImageView ivPhoto);

    void onCallEvents(ECVoIPCallManager.VoIPCall call);

    void onCallFinish(CallFinishEntry entry);
}
