/*
 * Shows the details of a 4G custom plan assembled from phone, flow, SMS and MMS packages passed in
 * through the intent, and places the order in two server rounds. On the order button it checks
 * that the explanation box is ticked and then asks for an upload status. That result drives a
 * pre-accept request when type is 0, or the real order when type is 1. A successful pre-accept is
 * kept in mbDealPreAcceptResponse and shown in a confirm dialog whose OK button sets type to 1 and
 * repeats the status call. Each stage is reported through GroupAction with the flow and phone
 * codes.
 */
package qzyd.speed.nethelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.beans.ResultShowBean;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BillRechargeUploadStatusResponse;
import qzyd.speed.nethelper.https.response.MbDealPreAcceptResponse;
import qzyd.speed.nethelper.https.response.OptionOrderResponse;
import qzyd.speed.nethelper.https.response.PackageInfo;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

public class MineOptionActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Label passed as the first argument of every GroupAction report from this screen.
	 */
	private final String CLASS_NAME = "4G自选套餐订购";

	private LoadingProgressDialog loadding;
	private PackageInfo phonePackageInfo;
	private PackageInfo flowPackageInfo;
	private PackageInfo smsPackageInfo;
	private PackageInfo mmsPackageInfo;
	
	/**
	 * Set only when a pre-accept request succeeds, and sent back unchanged with the final order
	 * request.
	 */
	private MbDealPreAcceptResponse mbDealPreAcceptResponse;
	
	private String phoneCode;
	private String flowCode;
	private String smsCode;
	private String mmsCode;
	private String monthPrice;
	/**
	 * Chooses the branch in updateBillRechargeStatus: dosubmit sets 0 for the pre-accept and
	 * gotoOrder sets 1 for the order, so it must be set before the status request starts.
	 */
	private int type;

	private TextView tv_postage;
	private TextView tv_call_value;
	private TextView tv_called_value;
	private TextView tv_main_call_vlaue;
	private TextView tv_flow_value;
	private TextView tv_out_flow_value;
	private TextView tv_package_detail;
	private Button btnOrderProduct;
	private CheckBox cbSeeExplain;
	private CheckBox cbSendSMS;
	private ImageView iv_showMore;
	
	/**
	 * True while the detail text is collapsed; each tap on iv_showMore flips it.
	 */
	private boolean flag = true;
	/**
	 * Set by gotoOrder from cbSendSMS: 1 when ticked, 0 otherwise. It is sent with the order
	 * request.
	 */
	private int isSendSms;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_option);
		getIntentData();
		initTitle();
		initView();
		// setData reads phonePackageInfo and flowPackageInfo without a null check, so both extras
		// must be present; the SMS and MMS packages may be missing.
		setData();
		// getPackageCode must run before the report on the next line, or the flow and phone codes
		// sent with it would still be null.
		getPackageCode();
		GroupAction.updateFlowCustomPackageOrder(CLASS_NAME,flowCode, phoneCode, "01");
	}

	/**
	 * 获取上一个类传过来的具体套餐
	 * 
	 */
	private void getIntentData() {
		phonePackageInfo = (PackageInfo) getIntent().getSerializableExtra("phonePackageInfo");
		flowPackageInfo = (PackageInfo) getIntent().getSerializableExtra("flowPackageInfo");
		smsPackageInfo = (PackageInfo) getIntent().getSerializableExtra("smsPackageInfo");
		mmsPackageInfo = (PackageInfo) getIntent().getSerializableExtra("mmsPackageInfo");
		monthPrice = getIntent().getStringExtra("totle");
	}

	/**
	 * 获取各个套餐的套餐代码
	 * 
	 */
	private void getPackageCode() {
		// A missing package leaves its code null, and that null is passed on unchanged to the
		// pre-accept request.
		if (phonePackageInfo != null) {
			phoneCode = phonePackageInfo.code;
		}
		if (flowPackageInfo != null) {
			flowCode = flowPackageInfo.code;
		}
		if (smsPackageInfo != null) {
			smsCode = smsPackageInfo.code;
		}
		if (mmsPackageInfo != null) {
			mmsCode = mmsPackageInfo.code;
		}
	}

	private void initTitle() {
		setLeftBtnListener(this);
		setTitleNameByString("4G自选详情");
		setRightButtonVisible(View.GONE);
	}

	private void initView() {
		loadding = new LoadingProgressDialog(this);
		tv_postage = (TextView) this.findViewById(R.id.tv_postage);
		tv_call_value = (TextView) this.findViewById(R.id.tv_call_value);
		tv_called_value = (TextView) this.findViewById(R.id.tv_called_value);
		
		tv_main_call_vlaue = (TextView) this.findViewById(R.id.tv_main_call_vlaue);
		tv_flow_value = (TextView) this.findViewById(R.id.tv_flow_value);
		tv_out_flow_value = (TextView) this.findViewById(R.id.tv_out_flow_value);
		
		tv_package_detail = (TextView) this.findViewById(R.id.tv_package_detail);
		cbSeeExplain = (CheckBox) findViewById(R.id.cbSeeExplain);
		cbSendSMS = (CheckBox) findViewById(R.id.cbSendSMS);
		
		btnOrderProduct = (Button) this.findViewById(R.id.btnOrderProduct);
		iv_showMore = (ImageView) findViewById(R.id.iv_showMore);
		iv_showMore.setOnClickListener(this);
		btnOrderProduct.setOnClickListener(this);
	}

	private void setData() {
		// Shows monthPrice as passed in through the intent, with no formatting; a missing extra
		// would show as "null/月".
		tv_postage.setText(monthPrice+"/月");
		tv_call_value.setText(phonePackageInfo.callingTime+"分钟(国内)");
		tv_called_value.setText(phonePackageInfo.calledTimeStr);
		tv_main_call_vlaue.setText(phonePackageInfo.callingOutPackage);
		tv_flow_value.setText(flowPackageInfo.flowStr);
		tv_out_flow_value.setText(flowPackageInfo.flowOutPackage);
		tv_package_detail.setText(getPackageDetail());
	}

	/**
	 * 获取套餐详细的文本信息
	 * 
	 */
	private String getPackageDetail() {
		StringBuffer sb = new StringBuffer();
		sb.append("尊敬的客户，您正在申请开通4G自选套餐，新套餐将在次月生效，同时原套餐次月失效，其中，您选择的套餐： 语音");
		// Each package price is divided by 1000.0 into a double, so a price of 58000 is shown as
		// "58.0元/".
		sb.append( phonePackageInfo.price / 1000.0 + "元/");
		sb.append(phonePackageInfo.callingTime + "分钟");
		sb.append("+流量" + flowPackageInfo.price / 1000.0 + "元/");
		sb.append(FlowUtils.getFormatFlow(flowPackageInfo.flow));
		// The SMS and MMS parts are appended only when those packages were passed in; voice and
		// flow are always written.
		if (smsPackageInfo != null) {
			sb.append("+短信" + smsPackageInfo.price / 1000.0 + "元/"
					+ smsPackageInfo.msgNum + "条");
		}
		if (mmsPackageInfo != null) {
			sb.append("+彩信" + mmsPackageInfo.price / 1000.0 + "元/"
					+ mmsPackageInfo.msgNum + "条/");
		}
		sb.append("合计");
		sb.append(monthPrice);
		sb.append("。在生效当月，套餐内赠送来电显示功能，套餐费按日折算后立即收取，具体套餐详见页面。其它通信费用、附加业务功能费均按品牌标准资费收取。本资费自生效当月起有效期一年，到期如有调整，我公司将在有效期届满前两个月通知；否则资费有效期将顺延一年，顺延次数不限。");
		return sb.toString();
	}

	/**
	 * 订购按钮被点击后的事件
	 * 
	 */
	private void dosubmit() {
		if (!cbSeeExplain.isChecked()) {
			ToastUtils.showToastLong(this, R.string.please_add_info);
		} else {
			// Codes are read again just before the request so the pre-accept uses the current
			// package fields.
			getPackageCode();
			loadding.setTipMsg("套餐预受理中");
			loadding.show();
			// Marks this round as the pre-accept for updateBillRechargeStatus.
			type = 0;
			GroupAction.updateFlowCustomPackageOrder(CLASS_NAME,flowCode, phoneCode, "20");
			NetmonitorManager.billRechargeGetUploadStatus(11L,new RestCallBackLLms<BillRechargeUploadStatusResponse>() {
						@Override
						public void success(BillRechargeUploadStatusResponse billRechargeUploadStatusResponse) {
							updateBillRechargeStatus(billRechargeUploadStatusResponse);
						}
						@Override
						public void failure(RestError error) {
							doOnError(error);
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtnLayout:
		case R.id.btnTitleLeft:
			this.finish();
			break;
		case R.id.iv_showMore:
			// Expanding clears the ellipsis and turns single-line mode off, because flag is
			// already false at this point; collapsing brings back an end ellipsis at three lines.
			if (flag) {
				flag = false;
				iv_showMore.setImageResource(R.drawable.arrow_blue_up);
				tv_package_detail.setEllipsize(null);
				tv_package_detail.setSingleLine(flag);
			}else {
				flag = true;
				tv_package_detail.setEllipsize(TextUtils.TruncateAt.END);
				tv_package_detail.setLines(3);
				iv_showMore.setImageResource(R.drawable.arrow_blue_down);
			}
			break;
		case R.id.btnOrderProduct:
			dosubmit();
			break;
		}
	}

	/**
	 * Shared callback for both rounds. It drops the spinner as soon as the status arrives, so the
	 * spinner is not shown during the follow-up request. It then uses the clientUnid from the
	 * status response in that request. If the status is not successful, the returnInfo is shown as
	 * a toast and no further request is sent.
	 */
	private void updateBillRechargeStatus(BillRechargeUploadStatusResponse uploadStatusResponse) {
		loadding.dismiss();
		if (uploadStatusResponse.isSuccess()) {
			if(type == 0){//套餐预受理
				NetmonitorManager.querymbDealPreAccept(uploadStatusResponse.clientUnid,phoneCode, flowCode, smsCode, mmsCode,new RestCallBackLLms<MbDealPreAcceptResponse>() {
							@Override
							public void success(MbDealPreAcceptResponse vAcceptResponse) {
								loadding.dismiss();
								mbDealPreAcceptResponse = vAcceptResponse;
								if (mbDealPreAcceptResponse.isSuccess()) {
									// Only this path opens the confirm dialog, so the order round
									// is reached only after a successful pre-accept has filled
									// mbDealPreAcceptResponse.
									preDealDialog(mbDealPreAcceptResponse.changeInfo);
								} else {
									// A rejected pre-accept is reported with the server's
									// returnInfo and shown on the result screen instead of a
									// dialog.
									GroupAction.updateFlowCustomPackageOrder(CLASS_NAME,flowCode, phoneCode,"-99", mbDealPreAcceptResponse.returnInfo);
									ResultShowBean data = new ResultShowBean();
									data.resultShowTitle = "温馨提示";
									data.showPic = true;
									data.errorInfo = "对不起,订购失败!";
									data.resultShowInfo = mbDealPreAcceptResponse.returnInfo;
									IntentUtil.gotoResultShowView(MineOptionActivity.this, data);
								}
							}
							@Override
							public void failure(RestError error) {
								loadding.dismiss();
								ConnectNetErrorShow.showErrorMsg(error);
								GroupAction.updateFlowCustomPackageOrder(CLASS_NAME,flowCode,phoneCode, "-99",ConnectNetErrorShow.getErrorMsg(error.code));
							}
						});
			} else { // 套餐订购
				NetmonitorManager.queryccOrderProduct(uploadStatusResponse.clientUnid,isSendSms,mbDealPreAcceptResponse,new RestCallBackLLms<OptionOrderResponse>() {
							@Override
							public void success(OptionOrderResponse optionOrderResponse) {
								loadding.dismiss();
								if (optionOrderResponse.isSuccess()) {
									GroupAction.updateFlowCustomPackageOrder(CLASS_NAME,flowCode, phoneCode, "99");
									// When the server gives a completion page, that page is opened
									// in ATWebActivity under BASE_URL, after PushUtil.replaceUrl
									// has rewritten the path. Otherwise a local success result is
									// built from inurePackageName.
									if (!TextUtils.isEmpty(optionOrderResponse.complete_url)) {
										Intent intent = new Intent(MineOptionActivity.this, ATWebActivity.class);
										intent.putExtra("from",optionOrderResponse.complete_page_title);
										intent.putExtra("url",HttpGetConstast.BASE_URL+ PushUtil.replaceUrl(MineOptionActivity.this,optionOrderResponse.complete_url));
										startActivity(intent);
										finish();
									} else {
										ResultShowBean data = new ResultShowBean();
										data.resultShowInfo = "恭喜你已成功订购"+
												optionOrderResponse.inurePackageName+"！该套餐次月生效，逐月有效";
										data.resultShowTitle = "订购完成";
										// finish() only schedules removal of the activity, so it
										// can still be used as the context to open the result
										// screen on the next line.
										MineOptionActivity.this.finish();
										IntentUtil.gotoResultShowView(MineOptionActivity.this, data);
									}
								} else {
									GroupAction.updateFlowCustomPackageOrder(CLASS_NAME,flowCode, phoneCode,"-99", optionOrderResponse.returnInfo);
									ResultShowBean data = new ResultShowBean();
									data.resultShowTitle = "温馨提示";
									data.showPic = true;
									// Appending "" turns a null returnInfo into the text "null"
									// rather than passing a null.
									data.resultShowInfo =optionOrderResponse.returnInfo+"";
									data.errorInfo = "对不起,系统烦忙!";
									IntentUtil.gotoResultShowView(
											MineOptionActivity.this, data);
								}
							}
							@Override
							public void failure(RestError error) {
								loadding.dismiss();
								ConnectNetErrorShow.showErrorMsg(error);
								GroupAction.updateFlowCustomPackageOrder(CLASS_NAME,flowCode,phoneCode,"-99", ConnectNetErrorShow.getErrorMsg(error.code));
							}
						});
			}
		} else {
			ToastUtils.showToastShort(this, uploadStatusResponse.returnInfo);
		}
	}

	/**
	 * Used when the upload-status request itself fails: it clears the spinner and shows the
	 * network error, and sends no GroupAction report.
	 */
	private void doOnError(RestError error) {
		loadding.dismiss();
		ConnectNetErrorShow.showErrorMsg(error);
	}
	/**
	 * 套餐预受理返回信息之后的提示框
	 * @param content
	 */
	private void preDealDialog(String content) {
		final DialogNormal normalDialog = new DialogNormal(this);
		normalDialog.setTitle("温馨提示");
		normalDialog.setContent(content);
		normalDialog.setLeftBtn("取消", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				normalDialog.dismiss();
				// Cancelling only closes the dialog and records the choice; the pre-accept result
				// stays stored, but no order is sent.
				GroupAction.updateFlowCustomPackageOrder(CLASS_NAME,flowCode, phoneCode, "-21");
			}
		});
		normalDialog.setRightBtn("确定", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				normalDialog.dismiss();
				gotoOrder();
				GroupAction.updateFlowCustomPackageOrder(CLASS_NAME,flowCode, phoneCode, "21");
			}
		});
		normalDialog.show();
	}
	
	/**
	 * 点击确定后进行套餐订购
	 */
	private void gotoOrder() {
		// The SMS box is read at confirm time, not at submit time, so any change made while the
		// dialog is open still counts.
		if (!cbSendSMS.isChecked()) {
			isSendSms = 0;
		} else {
			isSendSms = 1;
		}
		loadding.setTipMsg("套餐订购中...");
		loadding.show();
		// Switches the shared status callback to the order branch before the second status request
		// starts.
		type = 1;
		NetmonitorManager.billRechargeGetUploadStatus(11L,new RestCallBackLLms<BillRechargeUploadStatusResponse>() {
					@Override
					public void success(BillRechargeUploadStatusResponse billRechargeUploadStatusResponse) {
						updateBillRechargeStatus(billRechargeUploadStatusResponse);
					}
					@Override
					public void failure(RestError error) {
						doOnError(error);
					}
				});
	}

}
