/*
 * Client-config request whose clientCfgId is private and is read and written only through its
 * getter and setter; BaseRequest fills the remaining fields.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class CommonClientCfgRequest extends BaseRequest {

    public CommonClientCfgRequest(Context context) {
        super(context);
    }

    /**
     * 用于配置发送后台的CODE_TYPE编码，其中添加的编码会在后台查询的时候输出APP中
     * 配置的接口的独立URL地址
     */
    private String clientCfgId;
    public String getClientCfgId() {
        return clientCfgId;
    }
    public void setClientCfgId(String clientCfgId) {
        this.clientCfgId = clientCfgId;
    }
}
