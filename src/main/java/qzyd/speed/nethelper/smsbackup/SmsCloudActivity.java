/*
 * Downloads the user's cloud SMS messages in pages of 200, groups them by the other party's
 * number, and lists one selectable entry per number, newest first. The flow is onCreate → initView
 * → loadCloudSms → queryCloudSms; doCaiyunSmsGetSuccess requests further pages until a short one
 * arrives, then loadAllCloudSms groups the messages and refreshList shows them. Confirming a
 * restore gathers the selected numbers' raw messages. In "view" mode it restores them here through
 * SmsRestoreTask; otherwise it hands them back to the caller. The adapter gets the activity as its
 * ICallBackListener, and doWork keeps bSelectAll, the title button's label and the restore button
 * in step with the item selections.
 */
package qzyd.speed.nethelper.smsbackup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.CaiyunSmsAdapter;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.GetMsg;
import qzyd.speed.nethelper.beans.SmsMobileItem;
import qzyd.speed.nethelper.beans.UniMsg;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.database.ContactDBHelper;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.CaiyunLogAddResponse;
import qzyd.speed.nethelper.https.response.CaiyunSmsGetResponse;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.SmsBackupUtil;
import qzyd.speed.nethelper.utils.SmsUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.LoadingView;

public class SmsCloudActivity extends BaseActivity implements View.OnClickListener,ICallBackListener {
    private static final String TAG = "SmsCloudActivity";
    private ListView lv_sms_cloud;
	private Button btn_restore_sms;
	private CaiyunSmsAdapter adapter;
	private boolean bSelectAll = false;
	/**
	 * The 1-based position where the next page of cloud messages starts; it advances by
	 * mBatchCount after each full page.
	 */
	private int mLastCloudPos = 1;
	private int mBatchCount = 200;

	private ArrayList<UniMsg> mAllMsgList = new ArrayList<UniMsg>();
	private ArrayList<UniMsg> mRestoreMsgList = new ArrayList<UniMsg>();
	private HashMap<String,SmsMobileItem> mMapSms = new HashMap<String, SmsMobileItem>();
	private ArrayList<SmsMobileItem> mShowMsgList = new ArrayList<SmsMobileItem>();
	private String mPhone;
	private LoadingView loadingView;
	private String mDefaultAction;
	private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_cloud);
		mPhone = PhoneInfoUtils.getLoginPhoneNum(SmsCloudActivity.this);
		mDefaultAction = getIntent().getStringExtra("default_action");
		initView();
		loadCloudSms();
		SmsUtils.setDefaultSmsApp(this, null);
    }

	private void initView() {
		setLeftBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitleNameByString("云端短彩信");
		setRightButtonIcon(R.color.transparent);
		setRightButtonVisible(View.VISIBLE);
		setRightBtnListener(this);
		Button btnRight = (Button) findViewById(R.id.btnTitleRight);
		btnRight.setPadding(0, Utils.dip2px(this, 2.0f),0,0);
		lv_sms_cloud = (ListView) findViewById(R.id.lv_sms_cloud);
		btn_restore_sms = (Button)findViewById(R.id.btn_restore_sms);
		btn_restore_sms.setOnClickListener(this);
		// In "view" mode nothing starts selected and the restore button stays hidden; any other
		// action starts with everything selected and the button shown.
		if(mDefaultAction.equals("view")){
			setRightButtonTextByString("全选");
			btn_restore_sms.setVisibility(View.GONE);
			bSelectAll = false;
		}else{
			setRightButtonTextByString("取消全选");
			btn_restore_sms.setVisibility(View.VISIBLE);
			bSelectAll = true;
		}
	}

	private void resetBottomBtn(boolean status){
		btn_restore_sms.setEnabled(status);
		// The button is always enabled to match status, but it is hidden only in "view" mode when
		// nothing can be restored.
		if(!status && mDefaultAction.equals("view")){
			btn_restore_sms.setVisibility(View.GONE);
		}else{
			btn_restore_sms.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnTitleRight) {
			// Toggling select-all forces every item to the new state, and refreshList rebuilds the
			// adapter so the checkboxes redraw.
			bSelectAll = !bSelectAll;
			setRightButtonTextByString((bSelectAll?"取消全选":"全选"));
			resetBottomBtn((bSelectAll?true:false));
			for(int i= 0 ;i<mShowMsgList.size();i++){
				SmsMobileItem item = mShowMsgList.get(i);
				item.selected = bSelectAll ? true:false;
				mShowMsgList.set(i,item);
			}
			refreshList();
		} else if(v.getId() == R.id.btn_restore_sms) {
			final DialogNormal dialog = new DialogNormal(SmsCloudActivity.this);
			dialog.setTitle("温馨提示");
			dialog.setContent(16, "确认恢复选中的云端短彩信到手机？");
			dialog.setContent("确认恢复选中的云端短彩信到手机？", 17);
			dialog.setLeftBtn("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setRightBtn("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list is rebuilt on each confirmation. A message belongs to a selected
					// number when it is outgoing (drct "1") with that receiver or incoming (drct
					// "2") with that sender, and its ttl is URL-decoded before it is collected.
					mRestoreMsgList = new ArrayList<UniMsg>();
					for(int i = 0; i < mShowMsgList.size(); i++){
						SmsMobileItem item = mShowMsgList.get(i);
						if(item.selected){
							for(int j = 0; j < mAllMsgList.size(); j++){
								UniMsg msg = mAllMsgList.get(j);
								if((msg.drct.equals("1") && msg.rcv.equals(item.address))
										||(msg.drct.equals("2") && msg.snd.equals(item.address))){
									msg.ttl = SmsBackupUtil.decodeURL(msg.ttl);
									mRestoreMsgList.add(msg);
								}
							}
						}
					}
					dialog.dismiss();
					LogUtils.d(TAG,"doIn mRestoreMsgList.size()="+mRestoreMsgList.size());

					// "view" mode restores on this screen and shows progress; other callers
					// receive the list through returnMain.
					if(mDefaultAction.equals("view")){
						loadStart();
						new SmsRestoreTask(mRestoreMsgList,new AsyncListener()).execute();
					}else{
						returnMain();
					}
				}
			});
			dialog.show();
		}
	}

	private void returnMain(){
		Intent intent = new Intent();
		// The messages travel through the static App.msgList, not the result intent, which carries
		// no extras.
		App.msgList = mRestoreMsgList;
		setResult(RESULT_OK, intent);
		finish();
	}



	private class AsyncListener implements ICallBackListener {
		@Override
		public void doWork(int flag, Object string) {
			// A flag at or above the list size counts as completion; for example, with 5 messages,
			// a flag of 5 stops the loader, shows the toast and logs the event to the cloud
			// service.
			if(flag >= mRestoreMsgList.size()){
				loadingView.stop();
				ToastUtils.showToastShort(SmsCloudActivity.this, "恢复完成");
				NetmonitorManager.caiyunLogAdd(12, "0000", "", new RestCallBackLLms<CaiyunLogAddResponse>() {
					@Override
					public void success(CaiyunLogAddResponse caiyunLogAddResponse) {
					}

					@Override
					public void failure(RestError error) {
						doOnError();
					}
				});
			}
		}
	}
	private void loadStart(){
		// Each call creates a fresh LoadingView, and the field keeps only the newest, which is the
		// one stop() later acts on.
		loadingView = new LoadingView(SmsCloudActivity.this);
		loadingView.setTipMsg("正在加载...");
		loadingView.start();
	}
	private void loadCloudSms(){
		// Without a network only a toast is shown, and the list stays empty.
		if (!NetUtils.isNetworkAvailable(SmsCloudActivity.this)) {
			ToastUtils.showToast(this, R.string.error_nonet_again, Toast.LENGTH_SHORT);
		} else {
			loadStart();
			queryCloudSms();
		}
	}

	private void queryCloudSms() {
		GetMsg msg = new GetMsg();
		msg.account = mPhone;
		msg.numFlg = 1;
		msg.bNum = mLastCloudPos;
		// The range is inclusive: a start of 1 asks for messages 1 to 200, and the next request
		// asks for 201 to 400.
		msg.eNum = mLastCloudPos+mBatchCount-1;
		NetmonitorManager.caiyunSmsGet(msg, new RestCallBackLLms<CaiyunSmsGetResponse>() {
			@Override
			public void success(CaiyunSmsGetResponse caiyunSmsGetResponse) {
				doCaiyunSmsGetSuccess(caiyunSmsGetResponse);
			}

			@Override
			public void failure(RestError error) {
				doOnError();
			}
		});
	}

	private void doCaiyunSmsGetSuccess(CaiyunSmsGetResponse response) {
		if (response.isSuccess()) {
			mAllMsgList.addAll(response.msgList);
			// A page shorter than the batch size ends the paging; 450 messages arrive as 200, 200
			// and 50. A total that is an exact multiple of 200 costs one more request, which
			// returns fewer than 200 and ends the loop.
			if (response.msgList.size() < mBatchCount) {
				loadingView.stop();
				loadAllCloudSms();
			} else {
				mLastCloudPos = mLastCloudPos+mBatchCount;
				queryCloudSms();
			}
		} else {
			// On a service error, pages already gathered are kept in mAllMsgList but never grouped
			// or shown.
			loadingView.stop();
			ToastUtils.showToastShort(SmsCloudActivity.this,response.returnInfo);
		}
	}

	private void doOnError() {
		loadingView.stop();
	}

	private void loadAllCloudSms(){
		for(int i = 0; i < mAllMsgList.size(); i++){
			UniMsg msg = mAllMsgList.get(i);
			String address;
			// The grouping key is the receiver for drct "1" and the sender for any other value.
			if(msg.drct.equals("1")) {
				address = msg.rcv;
			}else{
				address = msg.snd;
			}
			if(mMapSms.containsKey(address)){
				// Only the first message seen for a number sets the entry's date and decoded
				// content; each later one just increments count.
				SmsMobileItem item = mMapSms.get(address);
				item.count++;
				mMapSms.put(address,item);
			}else{
				SmsMobileItem item = new SmsMobileItem();
				item.address = address;
				item.date = msg.t;
				item.content = SmsBackupUtil.decodeURL(msg.ttl);
				mMapSms.put(address,item);
			}
		}
		HashMap<String, String> numsMap = ContactDBHelper.readNameAndNumberNoPinyin(this);
		for (Map.Entry<String, SmsMobileItem> entry : mMapSms.entrySet()) {
			SmsMobileItem item = entry.getValue();
			// The contact name is looked up by the exact address string and falls back to the
			// address itself when no name is found.
			item.name = TextUtils.isEmpty(numsMap.get(entry.getKey())) ? entry.getKey() : numsMap.get(entry.getKey());
			if(mDefaultAction.equals("view")){
				item.selected = false;
			}else{
				item.selected = true;
			}
			mShowMsgList.add(item);
		}

		Collections.sort(mShowMsgList, new Comparator<SmsMobileItem>() {
			@Override
			public int compare(SmsMobileItem o1, SmsMobileItem o2) {
				// Comparing o2 with o1 orders the entries by date descending.
				return o2.date.compareTo(o1.date);
			}
		});

		refreshList();
	}
	private void refreshList(){
		adapter = new CaiyunSmsAdapter(SmsCloudActivity.this,mShowMsgList,SmsCloudActivity.this);
		lv_sms_cloud.setAdapter(adapter);
	}

	@Override
	public void doWork(int flag, Object object) {
		// bBtnOn becomes true as soon as any item is unselected; it decides the select-all label
		// below.
		boolean bBtnOn = false;
		for(int i = 0; i < mShowMsgList.size(); i++){
			SmsMobileItem item = mShowMsgList.get(i);
			if(item.selected == false){
				bBtnOn = true;
				break;
			}
		}
		// The restore button is disabled first and re-enabled if at least one item is selected.
		resetBottomBtn(false);
		for(int i = 0; i < mShowMsgList.size(); i++){
			SmsMobileItem item = mShowMsgList.get(i);
			if(item.selected){
				resetBottomBtn(true);
				break;
			}
		}
		if(!bBtnOn){
			int j;
			for(j = 0; j < mShowMsgList.size(); j++) {
				SmsMobileItem item = mShowMsgList.get(j);
				if (item.selected == false) {
					break;
				}
			}
			// When no item is unselected (including an empty list), select-all switches on; for
			// example, 3 of 3 selected shows "取消全选", while 2 of 3 leads to the else branch and
			// shows "全选".
			if(j >= mShowMsgList.size()) {
				bSelectAll = true;
				setRightButtonTextByString("取消全选");
			}
		}else{
			bSelectAll =false;
			setRightButtonTextByString("全选");
		}
	}
}
