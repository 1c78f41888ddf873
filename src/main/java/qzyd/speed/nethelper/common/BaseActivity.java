/*
 * Base screen for the app that ties lifecycle hooks, title-bar helpers and app-wide broadcasts
 * together. onCreate adds the activity to App.openActivity and starts a screenshot listener, and
 * onDestroy reverses both. onResume and onPause run the statistics and push hooks and register,
 * then unregister, the two receivers, so broadcasts only reach a screen in the foreground. The
 * title-bar helpers look up their view by id on first use and cache it, so the subclass must have
 * set a layout that contains those ids before calling them. A download-success broadcast offers to
 * install the update, and a session-out broadcast shows an auto-login dialog.
 */
package qzyd.speed.nethelper.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.apkfuns.logutils.LogUtils;

import java.io.File;
import java.util.ArrayList;

import qzyd.speed.bmsh.service.download.DownloadService;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.bussiness.ScreenShotListenManager;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.dialog.DialogAutoLoginDialog;
import qzyd.speed.nethelper.dialog.DialogFeedBackSelect;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.StatisiticUtil;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

import retrofit.Call;

public class BaseActivity extends FragmentActivity {

    /**
     * Created lazily by getProgressDialog and set back to null by dismisProgressDialog, so each
     * show after a dismiss builds a fresh dialog.
     */
    private LoadingProgressDialog progressDialog;
    /**
     * Kept across download-success broadcasts, so later broadcasts reuse the first instance
     * instead of stacking new dialogs.
     */
    DialogNormal dialogNormal;
    /**
     * When a subclass sets this to false, onResume clears cookies through App.removeCookie every
     * time the screen comes back to the front.
     */
    protected boolean bRetainCookie = true;
    private ImageView ivTitleLeft;
    private ImageView ivTitleRight;
    private ImageView ivRightIcon;
    private ImageView ivRefreshIcon;
    /**
     * Both receivers are built once in onCreate and then registered on every onResume and
     * unregistered on every onPause.
     */
    private DialogReceiver dialogReceiver;
    private MyReceiver receiver;
    /**
     * Held so that onDestroy can stop the listener that onCreate started.
     */
    private ScreenShotListenManager screenShotListenManager;
    /**
     * These three action strings make up the filter for MyReceiver, which acts only on the success
     * action.
     */
    public static final String ACTION_DOWNLOAD_PROGRESS = "my_download_progress";
    public static final String ACTION_DOWNLOAD_SUCCESS = "my_download_success";
    public static final String ACTION_DOWNLOAD_FAIL = "my_download_fail";
    /**
     * Title-bar views stay null until a helper first looks them up, or until a subclass assigns
     * them.
     */
    protected ImageView btnLeft;
    protected Button btnRight;
    protected Button btnShare;
    protected TextView tvTitle;

    /**
     * Retrofit calls recorded through addJob for later cancellation; neither addJob nor
     * clearAllJob removes any entry.
     */
    protected ArrayList<Call> mCallArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy, so App.openActivity holds this activity from
        // creation until destruction.
        App.openActivity.add(this);
        dialogReceiver = new DialogReceiver();
        receiver = new MyReceiver();
        // 截屏
        ScreenShotListenManager manager = ScreenShotListenManager.newInstance(this);
        screenShotListenManager = manager;
        manager.startListen();
        //设置监听
        manager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(String imagePath) {
                LogUtils.d(imagePath);
                DialogFeedBackSelect dialogFeedBackSelect = new DialogFeedBackSelect(BaseActivity.this);
                dialogFeedBackSelect.initPicPath(imagePath);
            }
        });
        manager.startListen();
    }

    /**
     * Records a call so that clearAllJob can cancel it later.
     */
    protected void addJob(Call job) {
        mCallArray.add(job);
    }

    /**
     * Cancels on a new thread, so the caller returns at once; null entries are skipped, and the
     * list keeps its contents afterwards.
     */
    protected void clearAllJob() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mCallArray != null && !mCallArray.isEmpty()) {
                    for (Call job : mCallArray) {
                        if (job != null) {
                            job.cancel();
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 重载方法，当Activity获取焦点时回调该方法进行统计
        StatisiticUtil.onResume(this);
        UserAction.onResume();
        JPushInterface.onResume(this);
        // This runs on every resume, not only the first, so cookies stay cleared while
        // bRetainCookie is false.
        if (!bRetainCookie) App.removeCookie(this);
        // DialogReceiver handles this session-out action.
        IntentFilter filter = new IntentFilter("qzyz.action_out_session");
        Utils.registerAppReceiver(this, dialogReceiver, filter);
        // One filter carries all three download actions, so a single MyReceiver handles them all.
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(ACTION_DOWNLOAD_PROGRESS);
        filter1.addAction(ACTION_DOWNLOAD_SUCCESS);
        filter1.addAction(ACTION_DOWNLOAD_FAIL);
        Utils.registerAppReceiver(this, receiver, filter1);
    }

    /**
     * Undoes the registrations made in onResume, so neither receiver fires while the screen is
     * paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 重载方法，当Activity失去焦点时回调该方法进行统计
        StatisiticUtil.onPause(this);
        UserAction.onPause();
        JPushInterface.onPause(this);
        // receiver is checked for null but dialogReceiver is not; both are assigned in onCreate.
        unregisterReceiver(dialogReceiver);
        if (null != receiver)
            unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        // Deregistration and the stop of the screenshot listener both run before super.onDestroy.
        App.openActivity.remove(this);
        if (null != screenShotListenManager)
            screenShotListenManager.stopListen();
        super.onDestroy();
    }

    protected void backNull() {
        // Resource id 0 removes the background of the title layout rl_top.
        findViewById(R.id.rl_top).setBackgroundResource(0);
    }

    /**
     * Every title helper below follows this pattern: on first use it looks up the view with
     * findViewById and caches it in a field. If the current layout lacks that id, the lookup
     * returns null and the next call on it throws.
     */
    protected void setRightButtonIcon(int id) {
        if (null == btnRight)
            btnRight = (Button) findViewById(R.id.btnTitleRight);
        btnRight.setBackgroundResource(id);
    }

    protected void setRightImageIcon(int id) {
        if (null == ivRightIcon)
            ivRightIcon = (ImageView) findViewById(R.id.ivRightIcon);
        ivRightIcon.setImageResource(id);
    }

    protected void setRefreshImageIcon(int id) {
        if (null == ivRefreshIcon)
            ivRefreshIcon = (ImageView) findViewById(R.id.ivRefreshIcon);
        ivRefreshIcon.setImageResource(id);
    }

    protected void setRightImageVISIBLE() {
        if (null == ivRightIcon)
            ivRightIcon = (ImageView) findViewById(R.id.ivRightIcon);
        ivRightIcon.setVisibility(View.VISIBLE);
    }

    protected void setRightImageGone() {
        if (null == ivRightIcon)
            ivRightIcon = (ImageView) findViewById(R.id.ivRightIcon);
        ivRightIcon.setVisibility(View.GONE);
    }
    protected void setRefreshImageGONE() {
        if (null == ivRefreshIcon)
            ivRefreshIcon = (ImageView) findViewById(R.id.ivRefreshIcon);
        ivRefreshIcon.setVisibility(View.GONE);
    }

    protected void setRefreshImageVISIBLE() {
        if (null == ivRefreshIcon)
            ivRefreshIcon = (ImageView) findViewById(R.id.ivRefreshIcon);
        ivRefreshIcon.setVisibility(View.VISIBLE);
    }

    protected void setRightImgListener(View.OnClickListener listener) {
        if (null == ivRightIcon)
            ivRightIcon = (ImageView) findViewById(R.id.ivRightIcon);
        ivRightIcon.setOnClickListener(listener);
    }

    protected void setRefreshImgListener(View.OnClickListener listener) {
        if (null == ivRefreshIcon)
            ivRefreshIcon = (ImageView) findViewById(R.id.ivRefreshIcon);
        ivRefreshIcon.setOnClickListener(listener);
    }

    /**
     * The argument goes straight to setTextColor, so it must be an ARGB color value;
     * setRightButtonTextColor instead resolves a color resource id through Utils.getColor.
     */
    protected void setRightButtonColor(int id) {
        if (null == btnRight)
            btnRight = (Button) findViewById(R.id.btnTitleRight);
        btnRight.setTextColor(id);
    }

    protected void setRightButtonPadding(int left, int top, int right, int bottom) {
        if (null == btnRight)
            btnRight = (Button) findViewById(R.id.btnTitleRight);
        btnRight.setPadding(left, top, right, bottom);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
     * left title badge image.
     */
    protected void setNewMessage(int isVisible) {
        if (null == ivTitleLeft)
            ivTitleLeft = (ImageView) findViewById(R.id.ivTitleLeft);
        ivTitleLeft.setVisibility(isVisible);
    }

    protected void setNewRedMessage(int isVisible) {
        if (null == ivTitleRight)
            ivTitleRight = (ImageView) findViewById(R.id.ivTitleRight);
        ivTitleRight.setVisibility(isVisible);
    }

    protected void setRightButtonGone() {
        if (null == btnRight)
            btnRight = (Button) findViewById(R.id.btnTitleRight);
        btnRight.setVisibility(View.GONE);
    }

    protected void setRightButtonVISIBLE() {
        if (null == btnRight)
            btnRight = (Button) findViewById(R.id.btnTitleRight);
        btnRight.setVisibility(View.VISIBLE);
    }

    protected void setRightButtonTextByid(int id) {
        if (null == btnRight)
            btnRight = (Button) findViewById(R.id.btnTitleRight);
        btnRight.setText(id);
    }

    protected void setRightButtonTextByString(String name) {
        if (null == btnRight)
            btnRight = (Button) findViewById(R.id.btnTitleRight);
        btnRight.setText(name);
    }

    public void setRightButtonTextColor(int colorId) {
        if (null == btnRight)
            btnRight = (Button) findViewById(R.id.btnTitleRight);
        btnRight.setTextColor(Utils.getColor(colorId));
    }

    /**
     * The size is read in sp, so 16f means 16 scaled pixels.
     */
    protected void setRightButtonTextByStringSize(String name, float textSize) {
        if (null == btnRight)
            btnRight = (Button) findViewById(R.id.btnTitleRight);
        btnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        btnRight.setText(name);
    }

    protected void setLeftButtonIcon(int id) {
        if (null == btnLeft)
            btnLeft = (ImageView) findViewById(R.id.btnTitleLeft);
        btnLeft.setImageResource(id);
    }

    protected void setLeftButtonGone() {
        if (null == btnLeft)
            btnLeft = (ImageView) findViewById(R.id.btnTitleLeft);
        btnLeft.setVisibility(View.GONE);
    }

    protected void setTitleNameById(int id) {
        if (null == tvTitle)
            tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(id);
    }

    protected void setTitleNameByString(String name) {
        if (null == tvTitle)
            tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(name);
    }

    /**
     * Despite the parameter name, this is an ARGB color value passed to setTextColor.
     */
    protected void setTitleNameByColor(int name) {
        if (null == tvTitle)
            tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setTextColor(name);
    }

    protected void setLeftBtnListener(View.OnClickListener listener) {
        if (null == btnLeft)
            btnLeft = (ImageView) findViewById(R.id.btnTitleLeft);
        btnLeft.setOnClickListener(listener);
        // The same listener also goes on the enclosing leftBtnLayout, so a tap around the icon
        // triggers it too.
        findViewById(R.id.leftBtnLayout).setOnClickListener(listener);
    }

    protected void setRightBtnListener(View.OnClickListener listener) {
        if (null == btnRight)
            btnRight = (Button) findViewById(R.id.btnTitleRight);
        btnRight.setOnClickListener(listener);
    }

    protected void setRightButtonVisible(int visible) {
        if (null == btnRight)
            btnRight = (Button) findViewById(R.id.btnTitleRight);
        btnRight.setVisibility(visible);
    }

    protected void setLeftButtonVisible(int visible) {
        if (null == btnLeft)
            btnLeft = (ImageView) findViewById(R.id.btnTitleLeft);
        btnLeft.setVisibility(visible);
    }

    /**
     * Returns null until a title helper has looked up the view or setTvTitle has been called.
     */
    public TextView getTvTitle() {
        return tvTitle;
    }

    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    //标题栏分享的按钮
    public void setShareButtonListener(View.OnClickListener listener) {
        if (null == btnShare)
            btnShare = (Button) findViewById(R.id.btnShareRight);
        // Making the share button visible and attaching the listener happen together, so one call
        // is enough to enable sharing.
        btnShare.setVisibility(View.VISIBLE);
        btnShare.setOnClickListener(listener);
    }

    public LoadingProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(this);
        }
        return progressDialog;
    }

    public void showProgressDialog() {
        getProgressDialog().show();
    }

    public void showProgressDialog(String message) {
        getProgressDialog().setTipMsg(message);
        // The message is set before show, so it appears as the dialog opens.
        getProgressDialog().show();
    }

    public void dismisProgressDialog() {
        // Calling this when nothing was shown first creates a dialog and then dismisses it;
        // clearing the field makes the next show build a new one.
        getProgressDialog().dismiss();
        progressDialog = null;
    }

    void stopDownloadService() {
        Intent intent = new Intent(this, DownloadService.class);
        // The stop request travels as a start command carrying the extra "flag" = "stop";
        // DownloadService interprets it.
        intent.putExtra("flag", "stop");
        startService(intent);
    }

    /**
     * Progress and failure broadcasts fall through with no effect; only a success broadcast
     * carrying a usable file opens the install prompt.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_DOWNLOAD_PROGRESS)) {
            } else if (action.equals(ACTION_DOWNLOAD_SUCCESS)) {
                final File file = (File) intent.getExtras().getSerializable("file");
                // A missing extra, a deleted file or a zero-length file all skip the prompt.
                if (null != file && file.exists() && file.length() > 0) {
                    if (null == dialogNormal)
                        dialogNormal = new DialogNormal(context);
                    // Title, content and both buttons are reset on every success, so a reused
                    // dialog always points at the latest file.
                    dialogNormal.setTitle("温馨提示");
                    dialogNormal.setContent("已经为您免流量下载了更新包，是否立即安装？", Gravity.CENTER);
                    // Choosing "later" stops DownloadService as well as closing the dialog.
                    dialogNormal.setLeftBtn("稍后", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stopDownloadService();
                            dialogNormal.dismiss();
                        }
                    });
                    dialogNormal.setRightBtn("安装", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is closed before installApk runs, because installApk ends
                            // the process.
                            dialogNormal.dismiss();
                            installApk(file);
                        }
                    });
                    dialogNormal.show();
                }
            } else if (action.equals(ACTION_DOWNLOAD_FAIL)) {
            }
        }
    }

    private void installApk(File apkfile) {
        if (!apkfile.exists())
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    class DialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores 15 under APPTHREE_LOGIN_STATE before the dialog is built; the message is the
            // intent's "params" extra.
            ShareManager.setInt(Constant.APPTHREE_LOGIN_STATE, 15);
            DialogAutoLoginDialog dialogAutoLoginDialog = new DialogAutoLoginDialog(context);
            dialogAutoLoginDialog.setMessage(intent.getStringExtra("params"));
            // With cancelable set to false, the back key cannot close the dialog, so the user has
            // to act on it.
            dialogAutoLoginDialog.setCancelable(false);
            dialogAutoLoginDialog.show();
        }
    }
}
