/*
 * Presents a grid of share channels at the bottom of the screen and carries out the chosen one. A
 * channel may copy the link to the clipboard, open an SMS or mail composer, or post through the
 * Umeng social service. Tapping any channel also schedules the dialog to close 1.5 seconds later
 * through a Handler message. For posted shares, the result goes to an optional callback, is
 * recorded in the UploadShareInfoBean and, unless suppressed for that one share, is uploaded. A
 * successful WeChat or QZone share also saves a task record until the server confirms one. Callers
 * set the URL, content and share-info bean before the user picks a channel.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.ShareItemAdapter;
import qzyd.speed.nethelper.beans.ShareChanels;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.businessInterface.IShareCallBackListener;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.request.UploadShareInfoBean;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.stat.xmlstat.RecordEvent;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * 分享选择对话框
 * 
 */
public class ShareMenuDialog implements View.OnClickListener{

	private Dialog dialog;
	private Context mContext;
	private View view;
	private GridView gv_share_channel;
	private ShareItemAdapter shareItemAdapter;
	private TextView tv_share_cancel;
	private String url;
	private UMSocialService mController = UMServiceFactory.getUMSocialService("qzyd.speed.nethelper");
	private IShareCallBackListener.ShareResule shareResule;
	private UploadShareInfoBean shareInfoBean;
	private String content;
	
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
			ShareChanels item = (ShareChanels) shareItemAdapter.getItem(position);
			int chanelType = item.channelType;
			// The delayed close runs for every channel, including those that dismiss at once,
			// because dismiss checks isShowing first.
			handler.sendEmptyMessageDelayed(0, 1500);
			switch (chanelType) {
			//0：复制链接，1：微信朋友圈，2：微信好友，3：QQ空间，4：新浪微博，5：短信，6：邮箱，7：腾讯微博，8：人人网，9：QQ好友
			case 0:
				ToastUtils.showToastLong(mContext, "成功复制链接");
				// Copies only the link set by setUrl, without the content text.
				ClipboardManager cm = (ClipboardManager) mContext .getSystemService(Context.CLIPBOARD_SERVICE);  
				cm.setText(url);// 将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可 
				break;
			default:
				// Passing the current showReport leaves it unchanged.
				shareByMedia(chanelType, showReport);
				break;
			}
		}
	};
	
	/**
	 * Created on the constructing thread's Looper, so the dialog must be built on a thread that
	 * has one, normally the UI thread. Message 0 is the delayed close.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				ShareMenuDialog.this.dismiss();
			}
		};
	};
	
	public ShareMenuDialog(Context context,ArrayList<ShareChanels> list) {
		mContext = context;
		view = LayoutInflater.from(context).inflate(R.layout.dialog_share,null);
		// The Dialog gets its content only in show(); here only its style and bottom gravity are
		// set.
		dialog = new Dialog(context, R.style.dialog_layout_buttom);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		gv_share_channel = (GridView) view.findViewById(R.id.gv_share_channel);
		shareItemAdapter = new ShareItemAdapter(context,list);
		gv_share_channel.setAdapter(shareItemAdapter);
		gv_share_channel.setOnItemClickListener(itemClick);
		tv_share_cancel = (TextView) view.findViewById(R.id.tv_share_cancel);
		tv_share_cancel.setOnClickListener(this);
	}
	
	public void setContent(String content){
		this.content = content;
	}
	
	public void setShareInfoBean(UploadShareInfoBean shareInfoBean) {
		this.shareInfoBean = shareInfoBean;
	}

	/**
	 * The showReport value set here applies to the next completed post: false skips that one
	 * upload, and onComplete resets it to true. Codes outside 1 to 9 do nothing; channel 0 is
	 * handled only by the grid click.
	 */
	public void shareByMedia(int chanelType,boolean showReport){
		this.showReport = showReport;
		switch (chanelType) {
		//0：复制链接，1：微信朋友圈，2：微信好友，3：QQ空间，4：新浪微博，5：短信，6：邮箱，7：腾讯微博，8：人人网，9：QQ好友
		case 1:
			performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case 2:
			performShare(SHARE_MEDIA.WEIXIN);
			break;
		case 3:
			performShare(SHARE_MEDIA.QZONE);
			break;
		case 4:
			performShare(SHARE_MEDIA.SINA);
			break;
		case 5:
			// SMS and mail send the content followed directly by the URL with no separator, so
			// both should be set beforehand.
			sendSMS(content+url);
			break;
		case 6://邮件
			sendEmail(content+url);
			break;
		case 7:
			performShare(SHARE_MEDIA.TENCENT);
			break;
		case 8:
			performShare(SHARE_MEDIA.RENREN);
			break;
		case 9:
			performShare(SHARE_MEDIA.QQ);
			break;
		}
	}
	
	/**
	 * Both flags live as long as the dialog instance. isNewTaskWeixin turns false only after the
	 * server accepts a task record, so a failed save is tried again on the next qualifying share.
	 */
	private boolean showReport = true;
	private boolean isNewTaskWeixin = true;
	private void saveTasteRecord(String type){
		NetmonitorManager.saveTasteRecord(type, new RestCallBackLLms<BaseResponse>() {

			@Override
			public void success(BaseResponse response) {
				if (response.isSuccess()) {
					isNewTaskWeixin = false;
				}
			}
			
			@Override
			public void failure(RestError error) {
			}
		});
	}

	private void performShare(SHARE_MEDIA platform) {
		mController.postShare(mContext, platform,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform,
							int eCode, SocializeEntity entity) {
						// 短信和邮件的分享结果不在此处理
						if (platform.name().equals("SMS") || platform.name().equals("EMAIL")) {
							return;
						}

						if (shareResule!=null) {
							shareResule.onComplete(platform, eCode, entity);
						}
						// Code 200 counts as success and records shareResult 1; every other code,
						// 40000 included, records 2. shareInfoBean must already be set, because it
						// is written here unconditionally.
						if (eCode == 200) {
							shareInfoBean.shareResult = 1;
							RecordEvent.getInstance();
							UserAction.updateAction("bfxCnt");
							if ((platform.name().equals("WEIXIN") || platform.name().equals("WEIXIN_CIRCLE") || platform.name().equals("QZONE"))&& isNewTaskWeixin) {
								saveTasteRecord("4");
							}
						} else if (eCode == 40000) {
							shareInfoBean.shareResult = 2;
						} else {
							shareInfoBean.shareResult = 2;
						}
						// The channel is stored as the enum name, for example WEIXIN_CIRCLE for
						// channel 1.
						shareInfoBean.shareChannel = platform.name();
						if(showReport)
							NetmonitorManager.uploadShareInfo(shareInfoBean);
						
						// Resetting here makes a false showReport cover only this one share.
						showReport = true;
					}
				});
	}
	/**
	 * 分享结果回调
	 * @param shareResule
	 */
	public void setShareResule(IShareCallBackListener.ShareResule shareResule) {
		this.shareResule = shareResule;
	}

	/**
	 * 发送短信
	 */
	private void sendSMS(String smsBody) {
		// 添加短信主体信息，使用sendto方法
		Uri smsToUri = Uri.parse("smsto:");
		// ACTION_SENDTO with an empty smsto: URI opens a messaging composer with no recipient and
		// the body prefilled.
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", smsBody);
		mContext.startActivity(intent);
		dismiss();// 当短信编辑窗口出现的时候，关闭分享对话框
	}
	
	/**
	 * 发送邮件
	 */
	public void sendEmail(String content) {
		Intent data = new Intent(Intent.ACTION_SENDTO);
		// The mailto: data limits the handlers to mail apps; no recipient is set, only the subject
		// and body.
		data.setData(Uri.parse("mailto:"));
		data.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name)+"--分享");
		data.putExtra(Intent.EXTRA_TEXT, content);
		mContext.startActivity(data);
		dismiss();// 当编辑邮件窗口出现的时候，关闭分享对话框
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setSysAlert() {
		// TYPE_SYSTEM_ALERT lets the window appear above other apps, which needs the system alert
		// window permission; call it before show.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	}
	
	public void setCancelableOnTouchOutside(boolean flag) {
		dialog.setCanceledOnTouchOutside(flag);
	}
	
	public void setOnDismissListener(final ICallBackListener listener) {
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				
			}
		});
	}

	public void show() {
		// The content view and the full-width, wrap-height layout are applied on every show,
		// making the dialog a full-width panel at the bottom.
		dialog.getWindow().setContentView(view);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	public void dismiss() {
		// Does nothing when the dialog is already closed, so the delayed handler close and the
		// composer paths can both call it.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public boolean isShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}

	public void setCancelable(boolean flag) {
		dialog.setCancelable(flag);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_share_cancel:
			dismiss();
			break;
		}
	}

}
