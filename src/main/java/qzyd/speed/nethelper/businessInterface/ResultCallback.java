package qzyd.speed.nethelper.businessInterface;

import qzyd.speed.nethelper.https.BaseResult;

/**
 * 网络请求结果的回调
 */
public interface ResultCallback {
    // 成功时回调
    public void onSuccess(BaseResult result);
    // 失败时回调
    public void onError(BaseResult result);
}
