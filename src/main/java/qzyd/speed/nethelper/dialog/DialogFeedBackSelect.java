/*
 * Shows a small screenshot preview at the vertical centre of the right edge with two actions: open
 * the feedback screen with the image path, or share the image. initPicPath does the whole job, in
 * this order: load a thumbnail, show the dialog, queue an automatic close after five seconds, then
 * attach both click listeners. Sharing first asks the server for template 304 and falls back to a
 * fixed two-channel list when the request fails or is rejected.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.FeedbackActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.ShareChanels;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.ShareTemplate_Response;
import qzyd.speed.nethelper.utils.ImageUtil;
import qzyd.speed.nethelper.utils.ShareUtil;
import qzyd.speed.nethelper.utils.Utils;

public class DialogFeedBackSelect {

    private Context context;
    private Dialog dialog;
    private View view;
    /**
     * Created along with the instance, so it is bound to the Looper of the thread that builds the
     * dialog. Any message closes the dialog, and an exception thrown by dismiss is swallowed.
     */
    private Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            try {
                dialog.dismiss();
            } catch (Exception e) {

            }
        }
    };

    public DialogFeedBackSelect(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_feedback, null);
        dialog = new Dialog(context, R.style.dialog_layout_buttom_transparent);
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    }


    public void initPicPath(final String filePath) {
        // The bitmap is sampled to roughly 120 dp on each side; at density 3 that is 360 px, which
        // keeps memory small for the 115 by 175 dp window set below.
        Bitmap bitmap = ImageUtil.decodeSampledBitmapFromResource(filePath, Utils.dip2px(context, 120), Utils.dip2px(context, 120));
        ImageView imageView = (ImageView) view.findViewById(R.id.screenPic);
        imageView.setImageBitmap(bitmap);
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setLayout(Utils.dip2px(context, 115), Utils.dip2px(context, 175));
        dialog.show();
        // Each call queues one more delayed close, and the message stays queued even if the user
        // taps feedback first and dismisses the dialog early.
        handle.sendEmptyMessageDelayed(0, 5000);


        view.findViewById(R.id.gotofeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FeedbackActivity.class);
                intent.putExtra("params", filePath);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });


        view.findViewById(R.id.gotoShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share path does not dismiss the dialog; only the five-second close or the
                // feedback tap hides it.
                NetmonitorManager.shareTemplate("304",
                        new RestCallBackLLms<ShareTemplate_Response>() {
                            @Override
                            public void success(ShareTemplate_Response response) {
                                if (response.isSuccess()) {

                                    // The server's title, text, url, share id and channels are
                                    // used together with the local screenshot path.
                                    ShareUtil.jumpShare(context, response.tplTitle, response.tplText, filePath, response.tplUrl, response.shareId, 304, response.channels);
                                } else {
                                    shareWithRequestError(filePath);
                                }
                            }

                            @Override
                            public void failure(RestError error) {
                                shareWithRequestError(filePath);
                            }
                        });
            }
        });
    }


    /**
     * Fallback used when the template cannot be loaded: it shares the screenshot alone, with empty
     * title, text and url, over the two channels built here.
     */
    private void shareWithRequestError(String filePath) {
        ArrayList<ShareChanels> channels = new ArrayList<ShareChanels>();
        ShareChanels weixinChannel = new ShareChanels();
        weixinChannel.channelName = "微信好友";
        weixinChannel.channelType = 2;
        weixinChannel.img = R.drawable.share_weixin;
        channels.add(weixinChannel);

        ShareChanels qqChannel = new ShareChanels();
        qqChannel.channelName = "QQ好友";
        qqChannel.channelType = 9;
        qqChannel.img = R.drawable.share_qq;
        channels.add(qqChannel);

        ShareUtil.jumpShareNoTip(context, "", "", filePath, "", 304, channels);
    }


}
