/*
 * Lists the phone's messages grouped by contact address so the user can pick conversations to back
 * up. onCreate loads every message through the content resolver after a short delay. loadMobileSms
 * folds the messages into one SmsMobileItem per address, resolves contact names and sorts the rows
 * newest first, and refreshList binds them to the list. Checkbox changes come back through doWork
 * and the title button toggles select-all; both keep bSelectAll, the title label and the backup
 * button's enabled state in step. Confirming the backup gathers every message of the selected
 * addresses and hands them to the caller through App.msgList with RESULT_OK.
 */
package qzyd.speed.nethelper.smsbackup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.CaiyunSmsAdapter;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.SmsMobileItem;
import qzyd.speed.nethelper.beans.UniMsg;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.database.ContactDBHelper;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.SmsBackupUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.LoadingView;

/**
 * 移动短信
 */

public class SmsMobileActivity extends BaseActivity implements OnClickListener, ICallBackListener {

    private static final String TAG = "SmsMobileActivity";

    private LoadingView loadingView;
    /**
     * Mirrors the title button: true while its label reads 取消全选 (deselect all), false while it
     * reads 全选 (select all).
     */
    private boolean bSelectAll = true;
    private ListView lv_sms_mobile;
    private Button btn_backup_sms;
    private CaiyunSmsAdapter adapter;

    /**
     * Every message read from the phone; the backup step scans it again to pick out the messages
     * of the selected addresses.
     */
    private ArrayList<UniMsg> mAllMsgList = new ArrayList<UniMsg>();
    /**
     * Filled when the user confirms the backup; returnMain hands this same list to App.msgList.
     */
    private ArrayList<UniMsg> mBackupMsgList = new ArrayList<UniMsg>();
    /**
     * Keyed by counterpart address while loading, so each address yields exactly one row item.
     */
    private HashMap<String, SmsMobileItem> mMapSms = new HashMap<String, SmsMobileItem>();
    /**
     * Rows shown in the list, newest first; the adapter, doWork and the backup step all read each
     * item's selected flag from here.
     */
    private ArrayList<SmsMobileItem> mShowMsgList = new ArrayList<SmsMobileItem>();
    private String mPhone;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_mobile);
        // The login number is passed to the message loader together with the content resolver.
        mPhone = PhoneInfoUtils.getLoginPhoneNum(this);
        initView();
        loadingView = new LoadingView(this);
        loadingView.setTipMsg("正在加载...");
        loadingView.start();
        // Posting with a 100 ms delay lets onCreate return and the loading view draw first; the
        // Handler belongs to the main thread, so the load still runs there and stop() follows once
        // it returns.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadMobileSms();
                loadingView.stop();
            }
        }, 100);
    }

    private void initView() {
        setLeftBtnListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleNameByString("手机短彩信");
        setRightButtonIcon(R.color.transparent);
        setRightButtonTextByString("取消全选");
        setRightButtonVisible(View.VISIBLE);
        setRightBtnListener(this);
        Button btnRight = (Button) findViewById(R.id.btnTitleRight);
        btnRight.setPadding(0, Utils.dip2px(this, 2), 0, 0);

        lv_sms_mobile = (ListView) findViewById(R.id.lv_sms_mobile);
        btn_backup_sms = (Button) findViewById(R.id.btn_backup_sms);
        btn_backup_sms.setOnClickListener(this);
        btn_backup_sms.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnTitleRight) {
            bSelectAll = !bSelectAll;
            setRightButtonTextByString(bSelectAll ? "取消全选" : "全选");
            // The toggle has already happened here, so backup is enabled only when every row has
            // just been selected, since deselect-all leaves nothing to back up.
            btn_backup_sms.setEnabled(bSelectAll == true);
            for (int i = 0; i < mShowMsgList.size(); i++) {
                SmsMobileItem item = mShowMsgList.get(i);
                item.selected = bSelectAll;
                mShowMsgList.set(i, item);
            }
            // A fresh adapter is built so every row redraws with its new checkbox state.
            refreshList();
        } else if (v.getId() == R.id.btn_backup_sms) {
            // Without a network the confirmation dialog is never shown and nothing is collected.
            if (!NetUtils.isNetworkAvailable(this)) {
                ToastUtils.showToast(this, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                return;
            }
            final DialogNormal dialog = new DialogNormal(this);
            dialog.setTitle("温馨提示");
            dialog.setContent(16, "确认备份选中的手机短彩信？");
            dialog.setContent("确认备份选中的手机短彩信？", Gravity.CENTER);
            dialog.setLeftBtn("取消", new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setRightBtn("确定", new OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int i = 0; i < mShowMsgList.size(); i++) {
                        SmsMobileItem item = mShowMsgList.get(i);
                        if (item.selected == true) {
                            for (int j = 0; j < mAllMsgList.size(); j++) {
                                UniMsg msg = mAllMsgList.get(j);
                                // A message belongs to a selected row when its counterpart matches
                                // the row's address: rcv for direction 1 and snd for direction 2,
                                // mirroring the grouping in loadMobileSms.
                                if ((msg.drct.equals("1") && msg.rcv.equals(item.address))
                                        || (msg.drct.equals("2") && msg.snd.equals(item.address))) {
                                    // The title is URL-encoded in place, so the same object inside
                                    // mAllMsgList changes as well.
                                    msg.ttl = SmsBackupUtil.encodeURL(msg.ttl);
                                    mBackupMsgList.add(msg);
                                }
                            }
                        }
                    }
                    returnMain();
                }
            });
            dialog.show();
        }
    }

    private void returnMain() {
        Intent intent = new Intent();
        // The chosen messages travel through the static App.msgList, not the intent, which stays
        // empty; the caller has to read that field after RESULT_OK.
        App.msgList = mBackupMsgList;
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    private void loadMobileSms() {
        mAllMsgList = SmsBackupUtil.getAllMobileSms(getContentResolver(), mPhone);
        for (int i = 0; i < mAllMsgList.size(); i++) {
            UniMsg msg = mAllMsgList.get(i);
            String address = "";
            // Direction 1 groups the message under rcv and any other value under snd, so each
            // conversation collects under its other party's number.
            if (msg.drct.equals("1"))
                address = msg.rcv;
            else
                address = msg.snd;
            // Only the first message seen for an address sets the row's date and content; each
            // later message only adds one to count.
            if (mMapSms.containsKey(address)) {
                SmsMobileItem item = mMapSms.get(address);
                item.count += 1;
                mMapSms.put(address, item);
            } else {
                SmsMobileItem item = new SmsMobileItem();
                item.address = address;
                item.date = msg.t;
                item.content = msg.ttl;
                mMapSms.put(address, item);

            }
        }
        HashMap<String, String> numsMap = ContactDBHelper.readNameAndNumberNoPinyin(this);
        for (Map.Entry<String, SmsMobileItem> item_map : mMapSms.entrySet()) {
            SmsMobileItem item = item_map.getValue();
            // A missing or empty contact name falls back to the address itself, so every row has a
            // label.
            item.name = TextUtils.isEmpty(numsMap.get(item_map.getKey())) ? item_map.getKey() : numsMap.get(item_map.getKey());
            mShowMsgList.add(item);
        }

        // Comparing item2 against item1 reverses the natural order of date, so the largest date
        // comes first.
        Collections.sort(mShowMsgList, new Comparator<SmsMobileItem>() {
            @Override
            public int compare(SmsMobileItem item1, SmsMobileItem item2) {
                return item2.date.compareTo(item1.date);
            }
        });
        refreshList();
    }

    private void refreshList() {
        adapter = new CaiyunSmsAdapter(SmsMobileActivity.this, mShowMsgList, this);
        lv_sms_mobile.setAdapter(adapter);
    }

    @Override
    public void doWork(int position, Object object) {
        // object has to be a non-null Boolean, because unboxing null throws.
        boolean checked = (Boolean) object;
        boolean allSelected = true;
        for (int i = 0; i < mShowMsgList.size(); i++) {
            SmsMobileItem item = mShowMsgList.get(i);
            if (item.selected == false) {
                allSelected = false;
                break;
            }
        }

        // Backup becomes enabled as soon as one selected row is found and stays disabled when none
        // is.
        btn_backup_sms.setEnabled(false);
        for (int i = 0; i < mShowMsgList.size(); i++) {
            SmsMobileItem item = mShowMsgList.get(i);
            if (item.selected == true) {
                btn_backup_sms.setEnabled(true);
                break;
            }
        }

        // Any unselected row switches the title button to select-all; the label goes back to 取消全选
        // only when every row is selected.
        if (allSelected == false) {
            bSelectAll = false;
            setRightButtonTextByString("全选");
        } else {
            int j = 0;
            for (; j < mShowMsgList.size(); j++) {
                SmsMobileItem item = mShowMsgList.get(j);
                if (item.selected == false) {
                    break;
                }
            }
            if (j >= mShowMsgList.size()) {
                bSelectAll = true;
                setRightButtonTextByString("取消全选");
            }
        }
    }
}
