package com.huawei.sa;

import android.content.Context;

import com.huawei.sa.model.AppInfo;
import com.huawei.sa.model.ServerInfo;

/**
 * The public acceleration calls, served by the {@link AccelerationSDK} facade and the implementation
 * behind it.
 */
public interface AccelerationApi {

    boolean init(Context context, ServerInfo serverInfo, String partnerId, String msisdn);

    void startAcceleration(AppInfo appInfo, AccelerationCallBack startCallBack);

    void stopAcceleration(AccelerationCallBack stopCallBack);

    void release();

    void networkChanged(int newNetworkTypeIndex);
}
