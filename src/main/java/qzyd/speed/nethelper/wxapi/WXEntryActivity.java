/*
 * Receives WeChat responses through the inherited callback activity. For launch-mini-program
 * responses it casts to WXLaunchMiniProgram.Resp and reads extMsg; other types are ignored.
 */
package qzyd.speed.nethelper.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    public void onResp(BaseResp resp) {
        // 19: launch mini program response
        if (resp.getType() == 19) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extMsg = launchMiniProResp.extMsg;
        }
    }
}
