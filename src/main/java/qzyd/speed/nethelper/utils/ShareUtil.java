package qzyd.speed.nethelper.utils;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.ShareChanels;
import qzyd.speed.nethelper.businessInterface.IShareCallBackListener;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.dialog.ShareMenuDialog;
import qzyd.speed.nethelper.https.request.UploadShareInfoBean;

/**
 * 分享：设置分享的标题、内容、图标与链接，弹出分享渠道菜单或直接分享到一个渠道
 */
public class ShareUtil {

    /** 与 ShareMenuDialog 使用同一个分享服务 */
    private static final String DESCRIPTOR = "qzyd.speed.nethelper";

    /**
     * 弹出分享渠道菜单
     *
     * @param tplId       分享模板 id
     * @param shareSource 分享来源（1 我的规则，2 查看详情，3 规则界面，4 乐游乐玩）
     * @param channels    可分享的渠道，null 时为默认渠道
     */
    public static void jumpShare(Context context, String title, String content, String icon, String url,
                                 int tplId, int shareSource, ArrayList<ShareChanels> channels) {
        jumpShare(context, title, content, icon, url, tplId, shareSource, channels, null);
    }

    public static void jumpShare(Context context, String title, String content, String icon, String url,
                                 int tplId, int shareSource, ArrayList<ShareChanels> channels,
                                 IShareCallBackListener.ShareResule shareResule) {
        ShareMenuDialog dialog = createDialog(context, title, content, icon, url, tplId, shareSource, channels);
        dialog.setShareResule(shareResule);
        dialog.show();
    }

    /** 弹出分享渠道菜单（不带分享模板） */
    public static void jumpShareNoTip(Context context, String title, String content, String icon, String url,
                                      int shareSource, ArrayList<ShareChanels> channels) {
        createDialog(context, title, content, icon, url, 0, shareSource, channels).show();
    }

    /**
     * 直接分享到一个渠道（1 朋友圈，2 微信好友，3 QQ空间，4 新浪微博，5 短信，6 邮箱，7 腾讯微博，8 人人网，9 QQ好友）
     *
     * @param isReportResult 1 时分享成功后上报体验记录
     */
    public static void jumpShareByMedia(Context context, int channelType, String title, String content, String icon,
                                        String url, int shareSource, int tplId, int isReportResult) {
        ShareMenuDialog dialog = createDialog(context, title, content, icon, url, tplId, shareSource, null);
        dialog.shareByMedia(channelType, isReportResult == 1);
    }

    private static ShareMenuDialog createDialog(Context context, String title, String content, String icon,
                                                String url, int tplId, int shareSource,
                                                ArrayList<ShareChanels> channels) {
        setShareContent(context, title, content, icon, url);
        ShareMenuDialog dialog = new ShareMenuDialog(context, channels);
        dialog.setContent(content == null ? "" : content);
        dialog.setUrl(url == null ? "" : url);
        dialog.setShareInfoBean(new UploadShareInfoBean(title, content, tplId, shareSource));
        return dialog;
    }

    /** 设置微信好友与朋友圈的分享内容 */
    private static void setShareContent(Context context, String title, String content, String icon, String url) {
        UMSocialService controller = UMServiceFactory.getUMSocialService(DESCRIPTOR);
        UMImage image;
        if (TextUtils.isEmpty(icon)) {
            image = new UMImage(context, R.drawable.bmsh_logo);
        } else if (icon.startsWith("http")) {
            image = new UMImage(context, icon);
        } else {
            image = new UMImage(context, HttpGetConstast.BASE_URL + icon);
        }
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(title);
        weixinContent.setShareContent(content);
        weixinContent.setTargetUrl(url);
        weixinContent.setShareMedia(image);
        controller.setShareMedia(weixinContent);

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(title);
        circleMedia.setShareContent(content);
        circleMedia.setTargetUrl(url);
        circleMedia.setShareMedia(image);
        controller.setShareMedia(circleMedia);
    }
}
