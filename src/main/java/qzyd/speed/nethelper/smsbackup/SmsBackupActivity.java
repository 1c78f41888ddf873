/*
 * Screen that shows how many text messages are on the phone and in the cloud, the last backup and
 * restore times, and runs backups and restores. On start, loadCaiyun chains network calls:
 * business query, then either an order or a log fetch, then the cloud message count, each step
 * started from the previous callback. Backup takes the messages picked in SmsMobileActivity from
 * App.msgList, drops those the local SmsBackupDB already holds, and uploads the rest in batches of
 * 200, each batch started from the previous batch's success callback. Restore hands the list
 * picked in SmsCloudActivity to SmsRestoreTask, which reports progress through doWork. Both jobs
 * end in updateProgress at 100, which unlocks the controls and logs type 11 or 12 so the shown
 * times can be refreshed.
 */
package qzyd.speed.nethelper.smsbackup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.ContactBackupActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.BackUpInfo;
import qzyd.speed.nethelper.beans.CaiyunLogFormat;
import qzyd.speed.nethelper.beans.GetMsg;
import qzyd.speed.nethelper.beans.UniMsg;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.database.BackUpDBSecret;
import qzyd.speed.nethelper.database.SmsBackupDB;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.CaiyunBusinessOrderResponse;
import qzyd.speed.nethelper.https.response.CaiyunBusinessQueryResponse;
import qzyd.speed.nethelper.https.response.CaiyunLogAddResponse;
import qzyd.speed.nethelper.https.response.CaiyunLogGetResponse;
import qzyd.speed.nethelper.https.response.CaiyunSmsAddMultiResponse;
import qzyd.speed.nethelper.https.response.CaiyunSmsGetResponse;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.SmsBackupUtil;
import qzyd.speed.nethelper.utils.SmsUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;

public class SmsBackupActivity extends BaseActivity implements View.OnClickListener, ICallBackListener {
    /**
     * Local record of messages already uploaded; opened in onCreate, closed in onDestroy, and
     * consulted by checkSmsBack to count duplicates.
     */
    private SmsBackupDB mHelper;
    private Context mContext;
    private View seeHistoryView;

    private TextView txPhoneNum;
    private ImageView ivContactTop;

    private LoadingView loadingView;

    private LinearLayout ll_progress;
    private LinearLayout ll_control;
    private TextView backUpTitleTxt;
    private TextView backUpProgressTxt;
    private TextView backUpHintTxt;
    private ProgressBar backUpProgress;

    private TextView tv_mobile_count;
    private TextView tv_backup_time;
    private TextView tv_cloud_count;
    private TextView tv_restore_time;
    private Button btn_backup;
    private Button btn_restore;
    private String mPhone;
    private static final String TAG = "SmsBackupActivity";

    /**
     * Request code for SmsMobileActivity; onActivityResult treats a result under it as a backup
     * request.
     */
    private int SMS_MOBILE = 1;
    /**
     * Request code for SmsCloudActivity started in "restore" mode; a result under it starts a
     * restore.
     */
    private int SMS_CLOUD = 2;

    /**
     * Messages of the current job: the non-duplicate ones to upload during backup, or the
     * App.msgList reference during restore. Its size is the divisor in both progress formulas.
     */
    private ArrayList<UniMsg> mMsgList = new ArrayList<UniMsg>();
    /**
     * Start index in mMsgList of the next batch; grows by 200 per batch sent.
     */
    private int mMobilePos = 0;
    private Handler mHandler = new Handler();
    private int mMobileTotalCount = 0;
    private int mCloudTotalCount = 0;
    /**
     * Success and failure counts are summed from server replies per batch; mDupCount counts
     * messages skipped because the local database already had them. All three feed the completion
     * toast and the stored BackUpInfo.
     */
    private int mSuccCount = 0;
    private int mFailCount = 0;
    private int mDupCount = 0;

    /**
     * Batch currently being uploaded; kept after the request so the next backupNextMobileSms call
     * can write it to the local database once the server has accepted it.
     */
    private ArrayList<UniMsg> mBackupList = new ArrayList<UniMsg>();

    /**
     * Splits text into a body and a trailing unit of unitSize characters, both gray, the body at
     * testSize dip and the unit at testSize1 dip. For "45%" with 26, 16, 1 the "45" is drawn at 26
     * dip and the "%" at 16 dip.
     */
    public static SpannableString setTextStytle(Context context, String text, int testSize, int testSize1,
                                                int unitSize) {
        SpannableString style = new SpannableString(text);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.t_gray)), 0, text.length()
                - unitSize, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(testSize, true), 0, text.length() - unitSize,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.t_gray)), text.length()
                - unitSize, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(testSize1, true), text.length() - unitSize, text.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_backup);
        mContext = this;
        mPhone = PhoneInfoUtils.getLoginPhoneNum(this);

        mHelper = SmsBackupDB.getInstance();
        // Every duplicate check and batch insert below relies on this being open until onDestroy.
        mHelper.openDB();

        initView();

        loadingView = new LoadingView(this);
        loadingView.setTipMsg("正在加载...");
        // The spinner stays until the load chain ends in doCaiyunSmsGet, doCaiyunBusinessOrder, a
        // failed business query, or doOnError.
        loadingView.start();

        loadCaiyun();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleNameByString("短信备份");
        setRightButtonGone();

        seeHistoryView = findViewById(R.id.seeHistoryView);
        seeHistoryView.setOnClickListener(this);

        txPhoneNum = (TextView) findViewById(R.id.txPhoneNum);
        ivContactTop = (ImageView) findViewById(R.id.ivContactTop);
        ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
        ll_control = (LinearLayout) findViewById(R.id.ll_control);

        backUpTitleTxt = (TextView) findViewById(R.id.backUpTitleTxt);
        backUpProgressTxt = (TextView) findViewById(R.id.backUpProgressTxt);
        backUpHintTxt = (TextView) findViewById(R.id.backUpHintTxt);
        backUpProgress = (ProgressBar) findViewById(R.id.backUpProgress);
        tv_mobile_count = (TextView) findViewById(R.id.tv_mobile_count);
        tv_backup_time = (TextView) findViewById(R.id.tv_backup_time);
        tv_cloud_count = (TextView) findViewById(R.id.tv_cloud_count);
        tv_restore_time = (TextView) findViewById(R.id.tv_restore_time);
        btn_backup = (Button) findViewById(R.id.btn_backup);
        btn_restore = (Button) findViewById(R.id.btn_restore);

        txPhoneNum.setText(mPhone);

        ivContactTop.setOnClickListener(this);
        findViewById(R.id.ll_mobile).setOnClickListener(this);
        findViewById(R.id.ll_cloud).setOnClickListener(this);
        btn_backup.setOnClickListener(this);
        btn_restore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // ll_mobile and btn_backup both open the backup picker; ll_cloud opens the cloud list only
        // for viewing, while btn_restore opens it for a restore handled in onActivityResult.
        if (v.getId() == R.id.ivContactTop) {// 顶部联系人备份条
            Intent intent = new Intent(this, ContactBackupActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_mobile) {
            goBackup();
        } else if (v.getId() == R.id.ll_cloud) {
            goRestore("view");
        } else if (v.getId() == R.id.btn_backup) {
            goBackup();
        } else if (v.getId() == R.id.btn_restore) {
            goRestore("restore");
        } else if (v.getId() == R.id.seeHistoryView) {
            startActivity(new Intent(this, SmsBackupHistoryActivity.class));
        }
    }

    /**
     * 跳转短信备份
     */
    private void goBackup() {
        Intent intent = new Intent(this, SmsMobileActivity.class);
        startActivityForResult(intent, SMS_MOBILE);
    }

    /**
     * 跳转恢复短信
     */
    private void goRestore(String action) {
        Intent intent = new Intent(this, SmsCloudActivity.class);
        intent.putExtra("default_action", action);
        // Only the "restore" action waits for a result, so browsing the cloud list never starts a
        // restore.
        if (action.equals("view")) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, SMS_CLOUD);
        }
    }

    @Override
    protected void onDestroy() {
        SmsUtils.setDefaultSmsAPP2System(this);
        // Pairs with openDB in onCreate.
        mHelper.closeDB();
        super.onDestroy();
    }

    /*
    * 当重新回到这个页面时重新请求一下信息
    *
    * */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the backup and restore times; its success handler also recounts phone messages
        // and queries the cloud count.
        NetmonitorManager.caiyunLogGet(-1, caiyunLogGetCall);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        final ArrayList<UniMsg> msgList;

        // Cancelled pickers do nothing; without a network neither upload nor restore is attempted.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (!NetUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.error_nonet_again, Toast.LENGTH_SHORT);
            return;
        }
        if (requestCode == SMS_MOBILE) {
            // Emptied because checkSmsBack appends the non-duplicate messages to it.
            mMsgList.clear();
            // The picker screens hand their selection over through the shared App.msgList.
            msgList = App.msgList;
            LogUtils.d(TAG, "doIn backup msgList.size()=" + msgList.size());
            if (null != msgList && msgList.size() > 0) {
                updateProgress(0, "备份");
                // Shows the progress panel and locks the buttons so a second job can't start while
                // this one runs.
                resetPageStatus(true);
                // The duplicate scan runs on the main thread through this handler; the 100 ms
                // delay lets the progress panel switched on above be drawn first.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkSmsBack(msgList);
                    }
                }, 100);
            } else {
                ToastUtils.showToastShort(mContext, "手机没有要备份的短信");
            }
        } else if (requestCode == SMS_CLOUD) {
            mMsgList.clear();
            mMsgList = App.msgList;
            LogUtils.d(TAG, "doIn restore mMsgList.size()=" + mMsgList.size());
            if (null != mMsgList && mMsgList.size() > 0) {
                updateProgress(0, "恢复");
                resetPageStatus(true);
                // The task reports each step to doWork through this activity as its
                // ICallBackListener.
                new SmsRestoreTask(mMsgList, this).execute();
            } else {
                ToastUtils.showToastShort(mContext, "云端没有要恢复的短信");
            }
        }
    }

    private void checkSmsBack(ArrayList<UniMsg> msgList) {
        // Resets the per-run state; mFailCount was already zeroed by resetPageStatus(true).
        mBackupList.clear();
        mSuccCount = 0;
        mDupCount = 0;
        for (int i = 0; i < msgList.size(); i++) {
            UniMsg msg = msgList.get(i);
            // Messages the local database already holds are counted as duplicates instead of being
            // uploaded again.
            if (!mHelper.checkIsExist(msg)) {
                mMsgList.add(msg);
            } else {
                mDupCount++;
            }
        }
        if (mMsgList.size() > 0) {
            resetPageStatus(true);
            mMobilePos = 0;
            backupNextMobileSms();
        } else {
            // If every picked message was a duplicate, jumping to 100 shows a summary with zero
            // successes and the duplicate count and unlocks the screen without any network call.
            updateProgress(100, "备份");
        }
    }

    /**
     * Toggles between the control panel and the progress panel. Starting a job zeroes the success
     * and failure counters; ending one only unlocks the controls, leaving the counts for the
     * summary.
     */
    private void resetPageStatus(boolean bRunning) {
        if (bRunning) {
            mSuccCount = 0;
            mFailCount = 0;
            ll_control.setVisibility(View.GONE);
            ll_progress.setVisibility(View.VISIBLE);
            ivContactTop.setEnabled(false);
            btn_backup.setClickable(false);
            btn_restore.setClickable(false);
        } else {
            ll_control.setVisibility(View.VISIBLE);
            ll_progress.setVisibility(View.GONE);
            ivContactTop.setEnabled(true);
            btn_backup.setClickable(true);
            btn_restore.setClickable(true);
        }
    }

    /**
     * Draws the percentage and, once p reaches 100, ends the job: unlocks the controls and toasts
     * a summary. A backup summary lists the failed count only when it is above zero; a restore
     * also logs type 12, and on success doCaiyunLogAddSuccess reloads the times on screen.
     */
    private void updateProgress(int p, String text) {
        LogUtils.d(TAG, "doIn updateProgress p=" + p + " text=" + text);
        backUpTitleTxt.setText(text.equals("备份") ? "短信备份" : "短信恢复");
        backUpProgress.setProgress(p);
        backUpProgressTxt.setText(setTextStytle(mContext, p + "%", 26, 16, 1));
        if (p >= 100) {
            resetPageStatus(false);
            String desc;
            if (text.equals("备份")) {
                if (mFailCount > 0) {
                    desc = String.format("备份完成，成功%d条，失败%d条，重复%d条", mSuccCount, mFailCount, mDupCount);
                } else {
                    desc = String.format("备份完成，成功%d条，重复%d条", mSuccCount, mDupCount);
                }
            } else {
                desc = "恢复完成";
                NetmonitorManager.caiyunLogAdd(12, "0000", "", new RestCallBackLLms<CaiyunLogAddResponse>() {

                    @Override
                    public void success(CaiyunLogAddResponse caiyunLogAddResponse) {
                        doCaiyunLogAddSuccess(caiyunLogAddResponse);
                    }

                    @Override
                    public void failure(RestError error) {
                        doOnError();
                    }
                });
            }
            ToastUtils.showToastShort(mContext, desc);
        }
    }

    /**
     * Shared by every log refresh (onRestart, after a log add, and the initial load); its success
     * continues into the phone and cloud counts.
     */
    private RestCallBackLLms<CaiyunLogGetResponse> caiyunLogGetCall = new RestCallBackLLms<CaiyunLogGetResponse>() {

        @Override
        public void success(CaiyunLogGetResponse caiyunLogGetResponse) {
            doCaiyunLogGetSuccess(caiyunLogGetResponse);
        }

        @Override
        public void failure(RestError error) {
            doOnError();
        }
    };

    /**
     * Without a network only the local message count is shown; otherwise the chain continues in
     * doCaiyunBusinessQuerySuccess.
     */
    private void loadCaiyun() {
        if (!NetUtils.isNetworkAvailable(SmsBackupActivity.this)) {
            ToastUtils.showToast(this, R.string.error_nonet_again, Toast.LENGTH_SHORT);
            loadingView.stop();
            mMobileTotalCount = SmsBackupUtil.getMobileSmsCount(getContentResolver());
            tv_mobile_count.setText("" + mMobileTotalCount);
        } else {
            NetmonitorManager.caiyunBusinessQuery(new RestCallBackLLms<CaiyunBusinessQueryResponse>() {
                @Override
                public void success(CaiyunBusinessQueryResponse caiyunBusinessQueryResponse) {
                    doCaiyunBusinessQuerySuccess(caiyunBusinessQueryResponse);
                }

                @Override
                public void failure(RestError error) {
                    doOnError();
                }
            });
        }
    }

    /**
     * Asks the server for the cloud message count; the reply is the last step of the load chain
     * and stops the spinner.
     */
    private void queryCloudSmsCount() {
        GetMsg msgInfo = new GetMsg();
        msgInfo.account = mPhone;
        msgInfo.numFlg = 2;
        NetmonitorManager.caiyunSmsGet(msgInfo, new RestCallBackLLms<CaiyunSmsGetResponse>() {

            @Override
            public void success(CaiyunSmsGetResponse caiyunSmsGetResponse) {
                doCaiyunSmsGet(caiyunSmsGetResponse);
            }

            @Override
            public void failure(RestError error) {
                doOnError();
            }
        });
    }

    private void doCaiyunSmsGet(CaiyunSmsGetResponse caiyunSmsGetResponse) {
        loadingView.stop();
        if (caiyunSmsGetResponse.isSuccess()) {
            // The count arrives as a string and is parsed for mCloudTotalCount, while the label
            // shows it as received.
            mCloudTotalCount = Integer.parseInt(caiyunSmsGetResponse.count);
            tv_cloud_count.setText("" + caiyunSmsGetResponse.count);
        } else {
            ToastUtils.showToastShort(this, caiyunSmsGetResponse.returnInfo);
        }
    }

    private void doCaiyunSmsAddMulti(CaiyunSmsAddMultiResponse caiyunSmsAddMultiResponse) {
        if (caiyunSmsAddMultiResponse.isSuccess()) {
            // Server counts are added per batch, then the next batch is sent; the batch chain
            // advances only through this success path.
            mSuccCount += Integer.parseInt(caiyunSmsAddMultiResponse.succCount);
            mFailCount += Integer.parseInt(caiyunSmsAddMultiResponse.failCount);
            backupNextMobileSms();
        } else {
            // 备份失败时，更新备份数据
            BackUpInfo info = new BackUpInfo();
            // A rejected batch stops the backup: partial counts are stored with backStatus 2
            // (completion stores 1), and this batch is never written to the local database.
            info.backStatus = 2;
            info.backMode = 1;
            info.addNum = String.valueOf(mSuccCount);
            info.updateNum = String.valueOf(mFailCount);
            info.dupNum = String.valueOf(mDupCount);
            info.backTime = System.currentTimeMillis() + "";
            BackUpDBSecret.getInstance().insertSmsBackUpInfo(info);

            resetPageStatus(false);
            ToastUtils.showToastShort(this, caiyunSmsAddMultiResponse.returnInfo);
        }
    }

    private void doCaiyunBusinessOrder(CaiyunBusinessOrderResponse caiyunBusinessOrderResponse) {
        loadingView.stop();
        // When ordering succeeds the cloud is treated as empty and both times are cleared; the
        // phone count isn't refreshed on this path.
        if (caiyunBusinessOrderResponse.isSuccess()) {
            mCloudTotalCount = 0;
            tv_cloud_count.setText("" + mCloudTotalCount);
            tv_backup_time.setText("");
            tv_restore_time.setText("");
        } else {
            ToastUtils.showToastShort(this, caiyunBusinessOrderResponse.returnInfo);
        }
    }

    private void doCaiyunBusinessQuerySuccess(CaiyunBusinessQueryResponse caiyunBusinessQueryResponse) {
        if (caiyunBusinessQueryResponse.isSuccess()) {
            // Status "1" goes on to read the logs; any other status places an order with argument
            // 1 instead.
            if (caiyunBusinessQueryResponse.status.equals("1")) {
                NetmonitorManager.caiyunLogGet(-1, caiyunLogGetCall);
            } else {
                NetmonitorManager.caiyunBusinessOrder(1, new RestCallBackLLms<CaiyunBusinessOrderResponse>() {
                    @Override
                    public void success(CaiyunBusinessOrderResponse caiyunBusinessOrderResponse) {
                        doCaiyunBusinessOrder(caiyunBusinessOrderResponse);
                    }

                    @Override
                    public void failure(RestError error) {
                        doOnError();
                    }
                });
            }
        } else {
            // On a failed query only the phone count is shown.
            loadingView.stop();
            ToastUtils.showToastShort(this, caiyunBusinessQueryResponse.returnInfo);
            mMobileTotalCount = SmsBackupUtil.getMobileSmsCount(getContentResolver());
            tv_mobile_count.setText("" + mMobileTotalCount);
        }
    }

    /**
     * After a backup (type 11) or restore (type 12) log is stored, re-reads the logs so the new
     * time appears.
     */
    private void doCaiyunLogAddSuccess(CaiyunLogAddResponse response) {
        if (response.isSuccess()) {
            NetmonitorManager.caiyunLogGet(-1, caiyunLogGetCall);
        } else {
            ToastUtils.showToastShort(this, response.returnInfo);
        }
    }

    private void doCaiyunLogGetSuccess(CaiyunLogGetResponse caiyunLogGetResponse) {
        loadingView.stop();
        if (caiyunLogGetResponse.isSuccess()) {
            // Type 11 entries set the backup time and type 12 the restore time, matching the types
            // passed to caiyunLogAdd; a later entry of the same type overwrites an earlier one.
            for (int i = 0; i < caiyunLogGetResponse.logs.size(); i++) {
                CaiyunLogFormat log = caiyunLogGetResponse.logs.get(i);
                if (log.type == 11) {
                    tv_backup_time.setText(SmsBackupUtil.formatDateByDot(log.updateTime));
                } else if (log.type == 12) {
                    tv_restore_time.setText(SmsBackupUtil.formatDateByDot(log.updateTime));
                }
            }
        } else {
            ToastUtils.showToastShort(this, caiyunLogGetResponse.returnInfo);
        }
        // Recounted on every log refresh, so the phone count follows restores as well.
        mMobileTotalCount = SmsBackupUtil.getMobileSmsCount(getContentResolver());
        tv_mobile_count.setText("" + mMobileTotalCount);
        queryCloudSmsCount();

    }

    /**
     * Every network failure lands here: the spinner stops and the controls unlock, but neither the
     * batch chain nor the load chain resumes.
     */
    private void doOnError() {
        loadingView.stop();
        resetPageStatus(false);
    }
    /**
     * 备份下一批短信
     */
    private void backupNextMobileSms() {
        // Progress is taken before this call's batch: with 400 messages the calls show 0 (sending
        // 0–199), 50 (after writing 0–199, sending 200–399) and 100 (after writing 200–399), and
        // that last call shows the summary before the completion branch below runs.
        int p = mMobilePos * 100 / mMsgList.size();
        updateProgress(p, "备份");

        // 将上一批已上传的短信记入本地库
        mHelper.insertSmsList(mBackupList);
        // Cleared only after the insert, so each batch is written once, after the server accepted
        // it.
        mBackupList.clear();
        if (mMobilePos < mMsgList.size()) {
            // Batch size; the loop stops at the end of the list, so the last batch can be smaller.
            int addRows = 200;
            for (int i = 0; i < addRows; i++) {
                if ((mMobilePos + i) < mMsgList.size()) {
                    mBackupList.add(mMsgList.get(mMobilePos + i));
                } else {
                    break;
                }
            }

            NetmonitorManager.caiyunSmsAddMulti(mBackupList, new RestCallBackLLms<CaiyunSmsAddMultiResponse>() {

                @Override
                public void success(CaiyunSmsAddMultiResponse caiyunSmsAddMultiResponse) {
                    doCaiyunSmsAddMulti(caiyunSmsAddMultiResponse);
                }

                @Override
                public void failure(RestError error) {
                    doOnError();
                }
            });
            // Advanced by the full batch size even for a shorter last batch; the next call then
            // finds mMobilePos at or past the end and takes the completion branch.
            mMobilePos += addRows;
        } else {
            //说明短信备份完成
            BackUpInfo info = new BackUpInfo();
            // Completion record with backStatus 1, then a type 11 log so doCaiyunLogAddSuccess
            // refreshes the backup time.
            info.backStatus = 1;
            info.backMode = 1;
            info.addNum = String.valueOf(mSuccCount);
            info.updateNum = String.valueOf(mFailCount);
            info.dupNum = String.valueOf(mDupCount);
            info.backTime = System.currentTimeMillis() + "";
            BackUpDBSecret.getInstance().insertSmsBackUpInfo(info);

            NetmonitorManager.caiyunLogAdd(11, "0000", "", new RestCallBackLLms<CaiyunLogAddResponse>() {

                @Override
                public void success(CaiyunLogAddResponse caiyunLogAddResponse) {
                    doCaiyunLogAddSuccess(caiyunLogAddResponse);
                }

                @Override
                public void failure(RestError error) {
                    doOnError();
                }
            });
        }
    }

    @Override
    public void doWork(int flag, Object object) {
        // flag is used as the number of messages restored so far: 50 of 200 gives 25; reaching the
        // full count gives 100, which ends the restore in updateProgress.
        int p = flag * 100 / mMsgList.size();
        updateProgress(p, "恢复");
    }
}
