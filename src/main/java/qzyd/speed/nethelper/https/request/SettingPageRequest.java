/*
 * Settings-page request that always starts with clientCfgId "indexSettingCfg"; the constructor
 * only forwards the context.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

/**
 * 获取设置页面
 */
public class SettingPageRequest extends BaseRequest {
    public String clientCfgId="indexSettingCfg";
    public SettingPageRequest(Context context) {
        super(context);
    }
}
