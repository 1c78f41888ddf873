package com.huawei.gameqos.api;

/**
 * 统计结果回调: each call carries the statistics as a JSON string.
 */
public interface StatisticsCallBack {
    void onStart(String rsp);

    void onEnd(String rsp);

    void onStatus(String rsp);
}
