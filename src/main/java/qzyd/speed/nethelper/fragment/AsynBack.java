/*
 * Callback through which AsynUtil hands a fetched ad element back to the code that requested it.
 */
package qzyd.speed.nethelper.fragment;

import qzyd.speed.nethelper.https.response.ElementConf;

/**
 * <异步回调接口>
 */
public interface AsynBack {
    void callback(ElementConf elementConf);
}
