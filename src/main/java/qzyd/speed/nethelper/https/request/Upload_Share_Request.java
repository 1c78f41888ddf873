package qzyd.speed.nethelper.https.request;

import android.content.Context;

/**
 * 上传分享信息
 */
public class Upload_Share_Request extends BaseRequest {

    /**
     * Each field is copied from the bean; the bean must be non-null.
     */
    public String phoneNo;       //是   手机号码
    public int shareSource;       //是   分享来源 1：我的规则；2：查看详情；3：规则界面；4乐游乐玩
    public int shareResult;       //是   分享结果   1:成功；2:失败审核过程中；0:分享开始
    public String shareContent;   //是   分享内容
    public int tplId;             //否   分享模板ID
    /**
     * The constructor does not set this, so it keeps its default of 0.
     */
    public int isEncryption;      //是  是否加密接口报文  1：不加密；2：加密；
    public String shareChannel;   //否  分享平台  新浪、QQ空间、豆吧、人人、腾讯微博
                                    //微信、微信朋友圈、微信收藏、易信、易信朋友圈、yixin_fav、Dropbox、Facebook、
                                    //Twitter、G+、掌阅、邮件分享、短信、有道笔记、Google Tasks、
                                    //MyTasks、桌面快捷方式、Messenger、Whatsapp、Line、Pinterest、Evernote

    public Upload_Share_Request(Context context, UploadShareInfoBean shareInfoBean) {
        // Must run first; the copies below then take the bean's values.
        super(context);
        // A null phoneNo in the bean is copied as null.
        this.phoneNo = shareInfoBean.phoneNo;
        this.shareChannel = shareInfoBean.shareChannel;
        this.shareContent = shareInfoBean.shareContent;
        this.tplId = shareInfoBean.tplId;
        this.shareSource = shareInfoBean.shareSource;
        // Stays 0 (share started) unless the bean's shareResult was set.
        this.shareResult = shareInfoBean.shareResult;
    }
}
