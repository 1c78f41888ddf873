/*
 * Runnable that hands its stored plugin key to a third-party plugin initializer when run, doing
 * nothing if the initializer is null.
 */
package com.yuntongxun.ecsdk.core;

/**
 * 三方插件初始化Runable处理.
 */
public class PluginInitRunnable  implements Runnable {

    private String key;
    private IThirdPluginIniter iThirdPluginIniter;

    @Override
    public void run() {

        if (iThirdPluginIniter != null) {
            iThirdPluginIniter.init(key);
        }
    }

    protected PluginInitRunnable(IThirdPluginIniter initer, String key) {
        this.key = key;
        this.iThirdPluginIniter = initer;
    }
    
}
