package com.huawei.mcs.netdetect;

import com.huawei.mcs.base.config.McsConfig;

/**
 * The reader NetRefresher hands to its NetDetector: keeps each report of the network (type, the
 * network id the detector passes, link state) in the SDK's status settings.
 */
class NetStatusReader implements SignalReader {
    @Override
    public int readSignal(NetInfo info) {
        McsConfig.set(McsConfig.STATUS_NETWORK_TYPE, info.netType.name());
        McsConfig.set(McsConfig.STATUS_NETWORK_ID, info.networkId);
        McsConfig.set(McsConfig.STATUS_NETWORK_STATE, info.netState.name());
        return 0;
    }
}
