/*
 * Share data gathered before upload and copied into Upload_Share_Request. The four-argument
 * constructor sets title and leaves shareChannel null, and the five-argument one does the reverse.
 */
package qzyd.speed.nethelper.https.request;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class UploadShareInfoBean {
    public String phoneNo = PhoneInfoUtils.getLoginPhoneNum(App.context);
    public String title;
    public int shareSource;       //分享来源 1：我的规则；2：查看详情；3：规则界面;4乐游乐玩；
    /**
     * Neither constructor sets this, so it stays 0, the share-start value, unless assigned.
     */
    public int shareResult;       //分享结果   1:成功；2:失败审核过程中；0:分享开始
    public String shareContent;   //分享内容
    public int tplId;             //分享id
    public String shareChannel;

    public UploadShareInfoBean(String title, String shareContent,int tplId, int shareSource) {
        this.title = title;
        this.shareContent = shareContent;
        this.tplId = tplId;
        this.shareSource = shareSource;
    }

    public UploadShareInfoBean(String  phoneNo,String shareChannel, String shareContent,int tplId, int shareSource) {
        // Replaces the login phone that the field initializer already read from App.context.
        this.phoneNo = phoneNo;
        this.shareChannel = shareChannel;
        this.shareContent = shareContent;
        this.tplId = tplId;
        this.shareSource = shareSource;
    }
}
