/*
 * Builds a dialog that lists share channels and acts on a tap: it calls back for SMS, shares to a
 * WeChat friend or to Moments through the Umeng social service, or opens a QR-code dialog. The
 * constructor registers the WeChat handlers, sets the share content from the second channel entry
 * and binds the list adapter. show() then attaches the inflated view. Each WeChat completion goes
 * to the optional listener and, except for SMS or EMAIL, is uploaded through shareInfoBean. Most
 * channel taps also queue a dismiss 1.5 seconds later through a Handler.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.ShareItemNewAdapter;
import qzyd.speed.nethelper.beans.RecomendChannels;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.businessInterface.IShareCallBackListener;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.request.UploadShareInfoBean;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.widget.CornerListView;

public class ShareRecDialog {

    private View view;
    private UMSocialService mController;
    private Context mContext;
    private CornerListView gv_share;
    private Dialog dialog;
    private String content;
    private ShareItemNewAdapter shareItemAdapter;
    private IShareCallBackListener.ShareResule shareResule;
    /**
     * Built once per dialog from the title and text of entry 1, with result -1 and the value 4.
     * performShare overwrites shareResult and shareChannel before each upload, so repeated shares
     * reuse this one object.
     */
    private UploadShareInfoBean shareInfoBean;
    private String url;

    /**
     * Optional. Every call site checks it for null, so leaving it unset only skips the callbacks.
     */
    private OnSendResultListener onSendResultListener;

    public ShareRecDialog(Context context, ArrayList<RecomendChannels> recomendChannels){
        mController = UMServiceFactory.getUMSocialService("qzyd.speed.nethelper");
        // Index 1 is read here and again for the share content, so the list needs at least two
        // entries or get throws IndexOutOfBoundsException.
        shareInfoBean = new UploadShareInfoBean(recomendChannels.get(1).getWxTitle(),recomendChannels.get(1).getWxContent(),-1, 4);
        addCustomPlatforms(context);
        // Runs before mContext is assigned, so setShareContent uses its own context parameter.
        setShareContent(context, recomendChannels.get(1));
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.recomend_share, null);
        dialog = new Dialog(context, R.style.zzCustomDialog);
        gv_share = (CornerListView)view.findViewById(R.id.gv_share);
        shareItemAdapter = new ShareItemNewAdapter(context, recomendChannels);
        gv_share.setAdapter(shareItemAdapter);
        gv_share.setOnItemClickListener(itemClick);
    }





    public void setContent(String content ){
        this.content = content;
    }
    /**
     * 添加分享平台
     */
    private void addCustomPlatforms(Context context) {

        // 添加微信平台
        addWXPlatform(context);

        // After both WeChat handlers are registered, the configured platform list is set to WEIXIN
        // alone.
        mController
                .getConfig()
                .setPlatforms(SHARE_MEDIA.WEIXIN);
    }

    /**
     * @功能描述 : 添加微信平台分享
     */
    private void addWXPlatform(Context context) {
        String appId = "YOUR_WX_APP_ID";
        String appSecret = "YOUR_WX_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(context,appId,appSecret);
        // Both handlers use the same credentials. The second one is flagged with setToCircle(true)
        // so that Moments is registered next to friend sharing.
        wxHandler.addToSocialSDK();
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(context,appId,appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    /**
     *  设置微信分享内容
     */
    private void setShareContent(Context context, RecomendChannels recomendChannels){
        UMImage um;
        // TextUtils.isEmpty is true for null and "", so a channel without an icon path falls back
        // to the bundled logo. Otherwise the relative path is appended to BASE_URL.
        if(!TextUtils.isEmpty(recomendChannels.getWxIcon())) {
            um = new UMImage(context, HttpGetConstast.BASE_URL + recomendChannels.getWxIcon());
        }else {
            um = new UMImage(context, R.drawable.bmsh_logo);
        }
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(recomendChannels.getWxTitle());
        weixinContent.setShareContent(recomendChannels.getWxContent());
        // The suffix "/2" here and "/4" for Moments equal the item types that trigger those shares
        // in itemClick.
        weixinContent.setTargetUrl(recomendChannels.getLinkUrl() + "/2");
        weixinContent.setShareMedia(um);
        mController.setShareMedia(weixinContent);

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(recomendChannels.getWxContent());
        // Moments uses the content text for both its title and its body.
        circleMedia.setTitle(recomendChannels.getWxContent());
        circleMedia.setShareMedia(um);
        circleMedia.setTargetUrl(recomendChannels.getLinkUrl() + "/4");
        mController.setShareMedia(circleMedia);
    }

    // 设置item的监听事件
    private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            // The type arrives as a string. A non-numeric value throws NumberFormatException, and
            // numbers outside 1 to 4 match no case, so the tap does nothing.
            int listType = Integer.parseInt(((RecomendChannels) shareItemAdapter.getItem(arg2)).getType());
            switch (listType) {
                case 1: // 短信
                    // Queues message 0, which the handler turns into dismiss() after 1500 ms. The
                    // SMS callback still runs right away.
                    handler.sendEmptyMessageDelayed(0, 1500);
                    if (onSendResultListener != null){
                        onSendResultListener.sendSms();
                    }
                    break;
                case 2: // 微信好友
                    handler.sendEmptyMessageDelayed(0, 1500);
                    performShare(SHARE_MEDIA.WEIXIN);
                    break;
                case 3: // 面对面二维码
                    // Unlike the other cases, the dialog closes at once before the QR dialog opens
                    // with the adapter's file path.
                    dismiss();
                    CodeImageDialog codeImageDialog = new CodeImageDialog(mContext);
                    codeImageDialog.show(shareItemAdapter.getFilePath());
                    break;
                case 4: // 微信朋友圈
                    handler.sendEmptyMessageDelayed(0, 1500);
                    performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog, so
     * that thread must have a Looper, such as the main thread, or construction throws.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                dismiss();
            }
        }
    };



    /**
     * Cached copy of the stored flag, reread on each successful WeChat or QZone share.
     */
    private boolean isNewTaskWeixin = true;

    /**
     * Only a successful response clears the stored flag, so later shares stop sending the record.
     * A failure is ignored and leaves the flag set, so the next qualifying share sends it again.
     */
    private void saveTasteRecord(String taskType){
         NetmonitorManager.saveTasteRecord(taskType, new RestCallBackLLms<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if(response.isSuccess()){
                    ShareManager.setBooleanValue(mContext, "isNewTaskWeixin", false);
                }
            }

            @Override
            public void failure(RestError error) {

            }
        });
    }


    private void performShare(final SHARE_MEDIA platform) {
        mController.postShare(mContext, platform, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
                // SMS and EMAIL completions return here, before the listener call and the upload.
                if(platform.name().equals("SMS") || platform.name().equals("EMAIL")){
                    return;
                }
                if (onSendResultListener != null){
                    onSendResultListener.senWeChart(platform, eCode, entity);
                }
                // Code 200 marks the result 1. Every other code, 40000 included, marks it 2.
                if(eCode == 200){

                    shareInfoBean.shareResult = 1;
                    UserAction.updateAction("bfxCnt");
                    if(platform.name().equals("WEIXIN") || platform.name().equals("WEIXIN_CIRCLE") || platform.name().equals("QZONE")){
                        // The default is true, so the first successful share on a device sends
                        // task record "4".
                        isNewTaskWeixin = ShareManager.getBooleanValue(mContext, "isNewTaskWeixin", true);
                        if(isNewTaskWeixin)
                            saveTasteRecord("4");
                    }
                }else if(eCode == 40000){
                    shareInfoBean.shareResult = 2;
                }
                else {
                    shareInfoBean.shareResult = 2;
                }
                // The channel is set after the result so that the single upload below carries both
                // fields.
                shareInfoBean.shareChannel = platform.name();
                NetmonitorManager.uploadShareInfo(shareInfoBean);
            }
        });
    }

    public void setShareResule(IShareCallBackListener.ShareResule shareResule) {
        this.shareResule = shareResule;
    }

    public void setSysAlert() {
        // On API 26 and later, apps must use TYPE_APPLICATION_OVERLAY instead of
        // TYPE_SYSTEM_ALERT. Either type needs the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }

    public void setCancelableOnTouchOutside(boolean isCancel){
        dialog.setCanceledOnTouchOutside(isCancel);
    }

    public void setOnDismissListener(final ICallBackListener callBack){
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    public void show(){
        // The content view and wrap-content size are applied on every show call, not in the
        // constructor.
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void dismiss(){
        // The isShowing guard lets the delayed handler message still call this after the QR branch
        // or the user has already closed the dialog.
        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public boolean isShowing(){
        if (null != dialog){
            return  dialog.isShowing();
        }
        return false;
    }

    public void setCancelable(boolean cancelable){
        dialog.setCancelable(cancelable);
    }

    public OnSendResultListener getOnSendResultListener() {
        return onSendResultListener;
    }

    public void setOnSendResultListener(OnSendResultListener onSendResultListener) {
        this.onSendResultListener = onSendResultListener;
    }

    /**
     * senWeChart receives every completion other than SMS or EMAIL before it is uploaded. sendSms
     * fires on a tap of type 1.
     */
    public interface OnSendResultListener{
        void senWeChart(SHARE_MEDIA platform, int eCode,SocializeEntity entity);
        void sendSms();
        void faceToFace();
    }
}
