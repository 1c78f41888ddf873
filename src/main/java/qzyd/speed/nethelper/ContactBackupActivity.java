/*
 * Screen for backing up and restoring the phone's contacts against a cloud address book through
 * the shared SyncManager. Startup fetches a cloud token, turns interval auto-sync off and counts
 * contacts on both sides on a worker thread, then posts the counts and their difference to the UI
 * through the handler. The backup and restore buttons pick a sync action from a two-item dialog
 * and run it on a worker thread. SyncManager reports progress, success and errors back through the
 * updateView callback, which drives the progress panels, the loading overlay and the result
 * screen.
 */
package qzyd.speed.nethelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chinamobile.icloud.im.sync.interval.util.IntervalSP;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.beans.SelectTypeModel;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.contactbackup.ContactBackupHistoryActivity;
import qzyd.speed.nethelper.dialog.DialogListSelect;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.CaiyunTokenResponse;
import qzyd.speed.nethelper.https.response.DynamicParams;
import qzyd.speed.nethelper.sharepreferences.SPUserApp;
import qzyd.speed.nethelper.smsbackup.SmsBackupActivity;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.SyncManager;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;

public class ContactBackupActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ContactBackupActivity";
    private Context mContext;
    private TextView txContactNet;
    private TextView txContactPhone;
    private TextView txDownloadTime;
    private TextView txUploadTime;
    private TextView txPhoneNum;
    private ImageView ivSmsTop;
    private View seeHistoryView;
    /**
     * Created on the UI thread, so posts from worker threads land back on the main thread, where
     * views may be touched.
     */
    private Handler handler = new Handler();
    private ContactSyncManager.SyncAction action;
    /**
     * Set to true when a sync thread is started.
     */
    private boolean isSyncing = false;
    private DialogListSelect dialog;
    private TextView netDiff;
    private TextView localDiff;
    /**
     * Copied into the result screen's extras together with mode and status; the dialog callbacks
     * set it from the chosen list position.
     */
    private boolean isMerge = false;

    private View backUpProgressView;
    private ProgressBar backUpProgress;
    private TextView backUpProgressTxt;
    private TextView backUpHintTxt;

    private View restoreProgressView;
    private ProgressBar restoreProgress;
    private TextView restoreProgressTxt;
    private TextView restoreHintTxt;
    private RelativeLayout rl_left;
    private RelativeLayout rl_top;
    private int mode = 1;//1备份到云端，2恢复到手机
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_backup);
        mContext = this;
        initView();
        loadCaiyunBackupTime();
        // The callback is registered here and again after the token arrives, because
        // loadCaiyunToken re-runs SyncManager.init on success.
        SyncManager.init(this);
        SyncManager.getInstance().setUT(updateView);
        loadCaiyunToken();
        loadingView = new LoadingView(this);
        loadingView.setTipMsg("正在加载...");
        loadingView.start();

    }

    /**
     * 请求彩云token
     */
    private void loadCaiyunToken() {
        // On success, auto-sync is switched off before counting so that only the user's explicit
        // backup or restore moves data; the counts are read off the UI thread and the views are
        // updated inside handler.post. Failure and an unsuccessful response only stop the overlay,
        // so the counts stay at 0 and both buttons refuse to act.
        NetmonitorManager.getCaiyunPimSt(new RestCallBackLLms<CaiyunTokenResponse>() {
            @Override
            public void success(CaiyunTokenResponse response) {
                if (response.isSuccess()) {
                    SPUserApp.saveCaiyunToken(response.getUserToken());
                    SyncManager.getInstance().setEnableAutoSync(false);
                    SyncManager.getInstance().cancelIntervalSync();//取消自动备份
                    IntervalSP.saveSyncMode(ContactBackupActivity.this, -1);//不自动同步
                    SyncManager.init(ContactBackupActivity.this);
                    SyncManager.getInstance().setUT(updateView);
                    new Thread() {
                        @Override
                        public void run() {
                            //获取网络通讯录条数
                            mNetCount = SyncManager.getInstance().getContactCounts();
                            //获取本地通讯录条数
                            mLocCount = SyncManager.getInstance().getLocalContactCOunts();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    netDiff.setVisibility(View.GONE);
                                    localDiff.setVisibility(View.GONE);
                                    int netCountNew = mNetCount;
                                    if (mNetCount < 0) {
                                        netCountNew = 0;
                                    }
                                    // Example: cloud 5 and phone 8 give diff 3, and "3" is shown
                                    // on netDiff because the cloud side has fewer. Cloud -1 and
                                    // phone 150 clamp to 0, giving diff 150, shown as "99+" on
                                    // netDiff.
                                    int diff = Math.abs(mLocCount - netCountNew);//两边的差
                                    String diffStr;
                                    if (diff > 99) {
                                        diffStr = "99+";
                                    } else {
                                        diffStr = diff + "";
                                    }
                                    // Both badges were hidden just above, so equal counts leave
                                    // neither badge showing.
                                    if (netCountNew != mLocCount) {
                                        if (netCountNew < mLocCount) {
                                            netDiff.setText(diffStr);
                                            netDiff.setVisibility(View.VISIBLE);
                                        } else {
                                            localDiff.setText(diffStr);
                                            localDiff.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    txContactNet.setText(netCountNew + "");
                                    txContactPhone.setText(mLocCount + "");
                                    loadingView.stop();
                                }
                            });

                        }
                    }.start();

                } else {
                    loadingView.stop();
                    ToastUtils.showToastShort(response.returnInfo);
                }
            }

            @Override
            public void failure(RestError error) {
                loadingView.stop();
            }
        });

    }

    /**
     * The left title-bar button finishes the activity and the right one is hidden.
     */
    private void initView() {
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleNameByString("通讯录备份");
        setRightButtonGone();
        txPhoneNum = (TextView) findViewById(R.id.txPhoneNum);
        ivSmsTop = (ImageView) findViewById(R.id.ivSmsTop);
        txContactNet = (TextView) findViewById(R.id.txContactFlow);
        txContactPhone = (TextView) findViewById(R.id.txContactPhone);
        txDownloadTime = (TextView) findViewById(R.id.downloadTime);
        txUploadTime = (TextView) findViewById(R.id.uploadTime);
        netDiff = (TextView) findViewById(R.id.netDiff);
        localDiff = (TextView) findViewById(R.id.localDiff);
        txPhoneNum.setText("" + PhoneInfoUtils.getLoginPhoneNumWithPwd(this));
        backUpProgressView = findViewById(R.id.backUpProgressView);
        backUpProgress = (ProgressBar) findViewById(R.id.backUpProgress);
        backUpProgressTxt = (TextView) findViewById(R.id.backUpProgressTxt);
        backUpHintTxt = (TextView) findViewById(R.id.backUpHintTxt);
        seeHistoryView = findViewById(R.id.seeHistoryView);
        seeHistoryView.setOnClickListener(this);

        restoreProgressView = findViewById(R.id.restoreProgressView);
        restoreProgress = (ProgressBar) findViewById(R.id.restoreProgress);
        restoreProgressTxt = (TextView) findViewById(R.id.restoreProgressTxt);
        restoreHintTxt = (TextView) findViewById(R.id.restoreHintTxt);
        ivSmsTop.setOnClickListener(this);
        // A "params" extra is parsed as DynamicParams JSON, and the SMS shortcut icon is shown
        // only when isShowDX equals "1". Without the extra, the icon keeps the visibility set in
        // the layout.
        String params = getIntent().getStringExtra("params");
        if (!TextUtils.isEmpty(params)) {
            LogUtils.d(TAG, "params=" + params);
            DynamicParams dp = JSON.parseObject(params, DynamicParams.class);
            if (dp.isShowDX.equals("1")) {//是否显示短信
                ivSmsTop.setVisibility(View.VISIBLE);
            } else {
                ivSmsTop.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivSmsTop) {
            Intent intent = new Intent(this, SmsBackupActivity.class);
            // CLEAR_TOP reuses an SMS backup screen already on the back stack instead of stacking
            // a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (v.getId() == R.id.seeHistoryView) {
            startActivity(new Intent(this, ContactBackupHistoryActivity.class));
        }
    }

    /**
     * Shows one progress panel chosen by mode (2 shows restore, anything else shows backup), with
     * the bar at p and a styled "p%" label. Both panels are hidden again when p is 100 or
     * negative, so callers pass 100 to end a run and -1 to abort one.
     */
    private void updateProgress(int p, String text) {

        backUpProgressView.setVisibility(View.GONE);
        restoreProgressView.setVisibility(View.GONE);
        if (mode == 2) {
            restoreProgressView.setVisibility(View.VISIBLE);
            restoreProgress.setProgress(p);
            restoreProgressTxt.setText(setTextStytle(mContext, p + "%", 26, 16, 1));
            restoreHintTxt.setText(text);
        } else {
            backUpProgressView.setVisibility(View.VISIBLE);
            backUpProgress.setProgress(p);
            backUpProgressTxt.setText(setTextStytle(mContext, p + "%", 26, 16, 1));
            backUpHintTxt.setText(text);
        }
        if (p == 100 || p < 0) {
            backUpProgressView.setVisibility(View.GONE);
            restoreProgressView.setVisibility(View.GONE);
        }

    }


    /**
     * Splits text so that the last unitSize characters form the unit: the body gets size testSize
     * dp and the unit gets size testSize1 dp, both colored t_gray. Example: "45%" with 26, 16, 1
     * gives "45" over [0,2) at 26dp and "%" over [2,3) at 16dp. unitSize must not exceed the text
     * length, or the span start becomes negative.
     */
    public static SpannableString setTextStytle(Context context, String text, int testSize, int testSize1, int unitSize) {
        SpannableString style = new SpannableString(text);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.t_gray)), 0, text.length() - unitSize, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(testSize, true), 0, text.length() - unitSize, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.t_gray)), text.length() - unitSize, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(testSize1, true), text.length() - unitSize, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }


    /**
     * Callback SyncManager invokes during a sync. Every handler here reads the current mode and
     * isMerge, so those must be set for the running operation before results arrive.
     */
    SyncManager.updataText updateView = new SyncManager.updataText() {
        @Override
        public void update(int p, String text) {
            // A progress of 100 ends the loading overlay at once, while -1 leaves it up for 1.5 s
            // before hiding it.
            if (p == 100) {
                loadingView.stop();
            }
            updateProgress(p, text);
            if (p == -1) {//onError
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.stop();
                    }
                }, 1500);

            }
        }

        @Override
        public void updateSuccess(ContentValues values) {
            loadingView.stop();
            Intent intent = new Intent(mContext, ContactBackupResultActivity.class);
            // The ContentValues passed in by SyncManager is modified in place with mode, a true
            // status and isMerge before being sent to ContactBackupResultActivity.
            values.put("mode", mode);
            values.put("status", true);
            values.put("isMerge", isMerge);
            intent.putExtra("LLMS_DATA", values);
            startActivity(intent);
            // Passing 100 hides both progress panels.
            updateProgress(100, "");
            if (mode == 2) {
                // The timestamp goes to the slot matching the direction (mode 2 means last
                // restore, otherwise last backup), and loadCaiyunBackupTime then redraws both
                // "last time" labels from storage.
                SPUserApp.saveCaiyunDownloadTime(System.currentTimeMillis());
            } else {
                SPUserApp.saveCaiyunUploadTime(System.currentTimeMillis());
            }
            loadCaiyunBackupTime();

            // Recounts both sides after a sync so that the badges and the backup/restore guards
            // reflect the new data; this is the same counting and display logic as in
            // loadCaiyunToken.
            new Thread() {
                @Override
                public void run() {
                    //获取网络通讯录条数
                    mNetCount = SyncManager.getInstance().getContactCounts();
                    //获取本地通讯录条数
                    mLocCount = SyncManager.getInstance().getLocalContactCOunts();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            netDiff.setVisibility(View.GONE);
                            localDiff.setVisibility(View.GONE);
                            int netCountNew = mNetCount;
                            if (mNetCount < 0) {
                                netCountNew = 0;
                            }
                            int diff = Math.abs(mLocCount - netCountNew);//两边的差
                            String diffStr;
                            if (diff > 99) {
                                diffStr = "99+";
                            } else {
                                diffStr = diff + "";
                            }
                            if (netCountNew != mLocCount) {
                                if (netCountNew < mLocCount) {
                                    netDiff.setText(diffStr);
                                    netDiff.setVisibility(View.VISIBLE);
                                } else {
                                    localDiff.setText(diffStr);
                                    localDiff.setVisibility(View.VISIBLE);
                                }
                            }
                            txContactNet.setText(netCountNew + "");
                            txContactPhone.setText(mLocCount + "");
                            loadingView.stop();
                        }
                    });

                }
            }.start();
        }


        @Override
        public void updateError(int p, String text) {
            // Hides both progress panels before the specific error is handled.
            updateProgress(-1, "");
            // -2 triggers a new token request, which re-initializes SyncManager and refreshes the
            // counts. -1 opens the result screen with status false. Any other code shows its text
            // on the overlay for 1.5 s.
            if (p == -2) {
                loadingView.setTipMsg("正在加载...");
                loadCaiyunToken();
            } else if (p == -1) {//onError
                loadingView.stop();
                Intent intent = new Intent(mContext, ContactBackupResultActivity.class);
                ContentValues values = new ContentValues();
                values.put("mode", mode);
                values.put("status", false);
                values.put("isMerge", isMerge);
                intent.putExtra("LLMS_DATA", values);
                startActivity(intent);
            } else {
                loadingView.setTipMsg(text + "");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.stop();
                    }
                }, 1500);
            }

        }
    };


    /**
     * The action is kept in a field, and the blocking sync runs on a fresh thread so the UI thread
     * stays free. With no network, only a toast is shown and nothing starts.
     */
    private void doCaiyunOperate(final ContactSyncManager.SyncAction action) {
        this.action = action;
        if (NetUtils.isNetworkAvailable(mContext)) {
            isSyncing = true;
            new Thread() {
                @Override
                public void run() {
                    SyncManager.getInstance().startSyncTask(mContext, action);
                }
            }.start();
        } else {
            ToastUtils.showToastShort(mContext, "网络连接失败，请检查网络设置");
        }
    }


    /**
     * Both counts start at 0 and are written by the counting worker threads. Until a count
     * arrives, doBackup and doRestore treat that side as empty.
     */
    private int mNetCount = 0;
    private int mLocCount = 0;

    /**
     * 备份
     */
    public void doBackup(View view) {
        if (!NetUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.error_nonet_again, Toast.LENGTH_SHORT);
        } else {
            // With no contacts on the phone, nothing is offered, since the callback returns before
            // any dialog is built.
            if (mLocCount <= 0) {
                ToastUtils.showToastShort(this, "手机未找到联系人信息，无需备份");
                return;
            }
            dialog = new DialogListSelect(this);
            List<SelectTypeModel> datas = new ArrayList<SelectTypeModel>();
            datas.add(new SelectTypeModel("手机覆盖云端", "覆盖"));
            datas.add(new SelectTypeModel("手机与云端合并", "合并"));
            dialog.setDialogListInfo("备份到云端", datas);
            dialog.show();

            dialog.setOnItemClickCallBack(new ICallBackListener() {
                @Override
                public void doWork(int position, Object object) {
                    // Position 0 runs CONTACT_UPLOAD with isMerge true, and position 1 runs
                    // CONTACT_UPLOAD_APPEND with isMerge false. mode is set to 1 for any position,
                    // after the sync thread has been started.
                    if (position == 0) {
                        isMerge = true;
                        doCaiyunOperate(ContactSyncManager.SyncAction.CONTACT_UPLOAD);
                    } else if (position == 1) {
                        isMerge = false;
                        doCaiyunOperate(ContactSyncManager.SyncAction.CONTACT_UPLOAD_APPEND);
                    }
                    mode = 1;
                    dialog.dismiss();

                }
            });
        }
    }

    /**
     * 恢复
     */
    public void doRestore(View view) {
        if (!NetUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.error_nonet_again, Toast.LENGTH_SHORT);
        } else {
            // A cloud count of zero or less, including a negative value from the server count,
            // blocks restore before the dialog.
            if (mNetCount <= 0) {
                ToastUtils.showToastShort(this, "云端未找到联系人信息，无需恢复");
                return;
            }
            dialog = new DialogListSelect(this);
            List<SelectTypeModel> datas = new ArrayList<SelectTypeModel>();
            datas.add(new SelectTypeModel("云端覆盖手机", "覆盖"));
            datas.add(new SelectTypeModel("云端与手机合并", "合并"));
            dialog.setDialogListInfo("恢复到手机", datas);
            dialog.show();

            dialog.setOnItemClickCallBack(new ICallBackListener() {
                @Override
                public void doWork(int position, Object object) {
                    // Position 0 runs CONTACT_DOWNLOAD and position 1 runs
                    // CONTACT_DOWNLOAD_APPEND. The isMerge values are assigned the same way as in
                    // doBackup, and mode becomes 2 so that progress appears on the restore panel.
                    if (position == 0) {
                        isMerge = true;
                        doCaiyunOperate(ContactSyncManager.SyncAction.CONTACT_DOWNLOAD);
                    } else if (position == 1) {
                        isMerge = false;
                        doCaiyunOperate(ContactSyncManager.SyncAction.CONTACT_DOWNLOAD_APPEND);
                    }
                    mode = 2;
                    dialog.dismiss();

                }
            });
        }
    }

    /**
     * Reads both stored timestamps and formats them into the last-restore and last-backup labels.
     * It runs on creation and after each successful sync.
     */
    private void loadCaiyunBackupTime() {
        long downloadTime = SPUserApp.getCaiyunDownloadTime();
        long uploadTime = SPUserApp.getCaiyunUploadTime();
        setBackText(2, downloadTime, txDownloadTime);
        setBackText(1, uploadTime, txUploadTime);

    }

    /**
     * 设置恢复备份文字
     */
    private void setBackText(int mode, long time, TextView textView) {
        // Builds a relative age label: under one minute gives the "just now" text, under an hour
        // gives whole minutes, under a day gives whole hours, and anything older gives the date as
        // yyyy.MM.dd. Example: 90,000 ms ago gives 90000 / 60000 = 1 minute, and 5 h ago gives 5
        // hours.
        long differenceTime = System.currentTimeMillis() - time;
        String showTime;
        if (mode == 2) {
            showTime = "上次恢复：";
        } else {
            showTime = "上次备份：";
        }
        // A stored time of zero or less means no operation was ever recorded, so the "never"
        // suffix is shown instead of an age.
        if (time > 0) {
            if (differenceTime < 60 * 1000) {//0到1分钟内
                showTime += "刚刚";
            } else if (differenceTime < 3600 * 1000) {//1分钟到1小时
                showTime += (differenceTime / (60 * 1000)) + "分钟前";
            } else if (differenceTime < 24 * 3600 * 1000) {//1小时到1天
                showTime += (differenceTime / (3600 * 1000)) + "小时前";
            } else {
                // now minus differenceTime equals the stored time, so the date shown is the day of
                // that operation.
                showTime += DateUtils.dateToStr((System.currentTimeMillis() - differenceTime), "yyyy.MM.dd");
            }
            textView.setText(showTime);
        } else {
            textView.setText(showTime + "从未");
        }
    }


}
