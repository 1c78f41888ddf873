/*
 * Shows the details of one message, fetched from the server by the id passed in the launching
 * intent. onCreate reads the extras, starts a loading view, builds the views and requests the
 * message; on success the views are filled by initData and the response is cached as JSON in
 * SPMessageDetail. The right title button deletes the message after a confirm dialog. Both back
 * paths return a type string and the list position through setResult, so the caller can update or
 * remove that row. A jump link, shown only for some jump types, opens a target chosen by
 * gotoWhere.
 */
package qzyd.speed.nethelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.dialog.ComDialog;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.MsgDetails_Response;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.sharepreferences.SPMessageDetail;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.MClickableLink;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;

public class MessageDetailsActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_title;
	private TextView tv_time;
	private TextView tv_content;
	private TextView tv_jump;
	private MClickableLink mClickableLink;
	private int id;
	private int position;
	/**
	 * Result string sent back to the caller. It starts as "failure", becomes "success" once the
	 * details load, and the delete path sends "delete" instead.
	 */
	private String type = "failure";
	LoadingView loadingView;
	/**
	 * Last loaded response, kept so gotoWhere can read it when the jump link is tapped.
	 */
	private MsgDetails_Response response;
	private String msgDetail;
	/**
	 * On a message with what 1, parses the JSON in msgDetail and renders it like a fresh load,
	 * then stops any loading view. Other codes are ignored.
	 */
	Handler mHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				MsgDetails_Response msgDetails_Response = JSONObject.parseObject(msgDetail, MsgDetails_Response.class);
				initData(msgDetails_Response);
				if(loadingView != null){
					loadingView.stop();
				}
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_details);
		// Defaults are type 1 and id -1; with id -1 the delete button does nothing.
		int msgType = getIntent().getIntExtra("type", 1);
		id = getIntent().getIntExtra("id", -1);
		position = getIntent().getIntExtra("position", -1);
		loadingView = new LoadingView(this);
		loadingView.setTipMsg("正在加载中...");
		loadingView.start();
		// initView must run before the request, so the TextViews exist when initData runs in the
		// callback.
		initView();
		NetmonitorManager.msgDetails(id, msgType, new RestCallBackLLms<MsgDetails_Response>() {

			@Override
			public void success(MsgDetails_Response response) {
				if (loadingView != null) {
					loadingView.stop();
				}
				// Stored in the field so that gotoWhere reads the same response later.
				MessageDetailsActivity.this.response = response;
				initData(MessageDetailsActivity.this.response);
				type="success";
				String msgDetail = JSONObject.toJSONString(MessageDetailsActivity.this.response);
				// Caches the serialized response under a key per message, e.g. id 42 gives
				// "message_new_42". A successful delete overwrites it with an empty string.
				SPMessageDetail.setMessageDetail("message_new_"+id, msgDetail);
			}

			@Override
			public void failure(RestError error) {
				if (loadingView != null) {
					loadingView.stop();
				}
				ConnectNetErrorShow.showErrorMsg(error);
			}
		});
	}
	
	private void initView(){
		setTitleNameByString("消息详情");
		// The left title button returns the same result as onBackPressed.
		setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("type", type);
				intent.putExtra("position", position);
				setResult(100, intent);
				finish();
			}
		});
		setRightButtonTextByString("删除");
		setRightButtonIcon(R.drawable.cancel_btn);
		setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When offline, only a toast is shown and no dialog opens.
				if (!NetUtils.isNetworkAvailable(MessageDetailsActivity.this)) {
					ToastUtils.showToast(MessageDetailsActivity.this, R.string.error_nonet_again, Toast.LENGTH_SHORT);
				}else{
					if(id != -1){
						ComDialog dialog = new ComDialog(MessageDetailsActivity.this);
						dialog.setShowBtn();
						dialog.setTitleText("温馨提示");
						dialog.setMessage("确认删除这条消息吗？");
						// The button set by setPositiveButton only dismisses the dialog; the
						// button from setNegativeButton, wired through setBtnRightOnClick,
						// performs the deletion.
						dialog.setPositiveButton("取消");
						dialog.setPositiveOnClick(new ComDialog.OnClickListener() {
							@Override
							public void onClick(ComDialog dialog,int which) {
								dialog.dismiss();
							}
						});
						dialog.setNegativeButton("确定");
						dialog.setBtnRightOnClick(new ComDialog.OnClickListener() {
							@Override
							public void onClick(ComDialog dialog,int which) {
								dialog.dismiss();
								// Replaces the loadingView field, so the delete callbacks stop
								// this spinner rather than the earlier one.
								loadingView = new LoadingView(MessageDetailsActivity.this);
								loadingView.setTipMsg("正在删除...");
								loadingView.start();
								NetmonitorManager.msgDelete(id+"", new RestCallBackLLms<BaseResponse>() {

									@Override
									public void success(BaseResponse response) {
										if (loadingView != null) {
											loadingView.stop();
										}
										// If the server reports no success, nothing is shown and
										// the activity stays open.
										if(response.isSuccess()){
											ToastUtils.showToastLong("删除成功");
											SPMessageDetail.setMessageDetail("message_new_"+id, "");
											Intent intent = new Intent();
											intent.putExtra("type", "delete");
											intent.putExtra("position", position);
											setResult(100, intent);
											MessageDetailsActivity.this.finish();
										}
									}

									@Override
									public void failure(RestError error) {
										if (loadingView != null) {
											loadingView.stop();
										}
										ConnectNetErrorShow.showErrorMsg(error);
									}
								});
							}
						});
						dialog.show();
					}
				}
			}
		});
		tv_title = (TextView) findViewById(R.id.msg_detail_title);
		tv_time = (TextView) findViewById(R.id.msg_detail_time);
		tv_content = (TextView) findViewById(R.id.msg_detail_content);
		tv_jump = (TextView) findViewById(R.id.msg_detail_jump);
		mClickableLink = new MClickableLink();
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		// Only tv_jump uses this listener, and only after initData has made it visible.
		case R.id.msg_detail_jump:
			gotoWhere(response);
			break;
		}
	}

	private void gotoWhere(MsgDetails_Response response) {
		// jumpType 1 opens product ordering, 2 an in-app web view, 3 the system browser through a
		// VIEW intent, and 6 a home-page entry. Any other value does nothing.
		switch (response.jumpType) {
		case 1://流量包订购
			// Copies the message's package fields into a recommend-info object, so the product
			// detail screen opens in order mode.
			UserFlowPackageRecommendInfo info = new UserFlowPackageRecommendInfo();
			info.tccode = String.valueOf(response.code);
			info.tcname = response.title;
			info.tcdealtype = response.tcdealType;
			info.effect_type = response.effectType;
			Intent intent2Order = new Intent();
			intent2Order.setClass(this, BestProductDetailActivity.class);
			intent2Order.putExtra("user_order_product", info);
			intent2Order.putExtra("is_order_product", true);
			startActivity(intent2Order);
			break;
		case 2://网页页面
			// The URL passes through PushUtil.replaceUrl before the web view opens it.
			IntentUtil.gotoWebView(this, 7, response.title, PushUtil.replaceUrl(this, response.url));
			break;
		case 3://跳转浏览器
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(response.url);
			intent.setData(content_url);
			startActivity(intent);
			break;
		case 6://首页入口跳转
			ElementConf conf = new ElementConf();
			conf.iconName = response.title;
			conf.openType = response.enterTypeId;
			// Hands the entry title and openType to JumpClassUtil as a home-click element.
			JumpClassUtil jump=new JumpClassUtil(this, JumpClassUtil.HOMECLICK, conf);
			jump.gotoJump();
			break;
		}
	}

	private void initData(MsgDetails_Response response){
		// Views are filled only when returnCode equals "0000"; otherwise they stay blank and type
		// keeps its value.
		if(response.returnCode.equals("0000")){
			tv_title.setText(response.title);
			tv_time.setText(response.receiveTime);
			tv_content.setText(response.contents);
			// Called after setText, since it works on the TextView that already holds the content.
			mClickableLink.addClick(this, tv_content);
			type="success";
			// The jump link shows only when its target has data: jumpType 2 with a url, 1 with a
			// code, or 6 with a positive enterTypeId. For example, jumpType 2 with an empty url
			// keeps the link hidden.
			if((response.jumpType == 2 && !TextUtils.isEmpty(response.url)) || (response.jumpType == 1 && !TextUtils.isEmpty(response.code))
					|| (response.jumpType == 6 && response.enterTypeId > 0)){
				tv_jump.setVisibility(View.VISIBLE);
				tv_jump.setOnClickListener(this);
			}
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// Sends the result code 100 with type and position, e.g. "success" and the row index, so
		// the caller can refresh that row.
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("position", position);
		setResult(100, intent);
		finish();
	}
}
