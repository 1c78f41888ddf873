/*
 * Settings screen for automatic album backup. A toggle turns backup on or off after a confirmation
 * dialog, and a bottom sheet chooses Wi-Fi-only or mobile-data backup. A progress bar shows either
 * the running backup or a summary of the last one. init reads the stored album preferences and
 * registers a callback with the progress BackupManager singleton, and onDestroy removes it.
 * Callback events go through AutoBackupPresenter's notify methods, which call back into this
 * activity's AutoBackupView methods to update the bar. A folder-selection result arriving in
 * onActivityResult is handed to the presenter, which restarts backup with the new folders.
 */
package com.chinamobile.mcloud.sdk.album.autosetting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.common.base.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.common.base.mvp.MvpView;
import com.chinamobile.mcloud.common.base.mvp.base.BaseActivity;
import com.chinamobile.mcloud.common.module.netstate.NetCompat;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.common.util.preference.operation.OpAlbum;
import com.chinamobile.mcloud.common.view.ProgressStateBar;
import com.chinamobile.mcloud.common.view.RowLayout;
import com.chinamobile.mcloud.common.view.ToggleButton;
import com.chinamobile.mcloud.common.view.dialog.AbsSheetDialog;
import com.chinamobile.mcloud.common.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.common.view.dialog.BottomVerSheetDialog;
import com.chinamobile.mcloud.sdk.album.R;
import com.chinamobile.mcloud.sdk.album.backup.BackupCallback;
import com.chinamobile.mcloud.sdk.album.backup.BackupManager;
import com.chinamobile.mcloud.sdk.album.progress.BackupProgress;
import com.chinamobile.mcloud.sdk.album.sync.BackupTaskManager;
import com.huawei.mcs.base.constant.McsError;

import java.util.Arrays;

/**
 * MVP Album Backup 页面
 */

public class AutoBackupSettingActivity extends BaseActivity implements View.OnClickListener, AutoBackupView {

    /**
     * Request code that onActivityResult matches before reading the selected paths.
     */
    public static final int REQUEST_CODE_SELECT_PATHS = 1001;

    private RowLayout toggleRow;
    private RowLayout netSelectRow;
    private ToggleButton toggleButton;
    private TextView hintText;
    private ProgressStateBar progressBar;

    /**
     * Built in initBackupListener and registered in init. It must be the same instance that
     * onDestroy removes.
     */
    private BackupCallback<BackupProgress> backupListener;
    /**
     * Cached in init and used by the click handlers and callbacks, so init has to run before any
     * of them.
     */
    private OpAlbum albumOption;

    @Override
    public MvpBasePresenter getPresenter() {
        // Builds a new presenter on each call instead of returning a cached one.
        return createPresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_title_left) {
            finish();
        } else if (id == R.id.tb_layout_row_toggle) {
            // Captures the state at tap time, so the confirm handler requests the opposite of what
            // the user saw.
            final boolean isOpen = toggleButton.isOpen();
            String title = isOpen ? "关闭自动备份，自动上传本地的照片/视频至云端"
                    : "开启自动备份，自动上传本地的照片/视频至云端";
            String ok = isOpen ? "确认关闭" : "确认开启";
            String cancel = "取消";
            AlertDialogFactory.createFactory(mActivity)
                    .getAlertDialog("", title, ok, cancel, new AlertDialogFactory.OnClickListener() {
                        @Override
                        public void onClick(Dialog d, View v) {
                            // Backup changes only on confirmation. The new state is then persisted
                            // and mirrored on the toggle. The cancel button has no listener, and
                            // setCancelable(false) stops back or outside taps from dismissing the
                            // dialog.
                            boolean newState = ((AutoBackupPresenter) mPresenter).setAutoBackup(!isOpen);
                            albumOption.putIsAutoBackup(newState);
                            toggleButton.setOpen(newState);
                        }
                    }, null).setCancelable(false);

        } else if (id == R.id.rl_net_select) {
            // Marks the current choice in the sheet.
            boolean isWifiOnly = albumOption.getIsWifiOnly();
            AlertDialogFactory.createFactory(this).getBottomVerDialog(
                    "选择网络环境", Arrays.asList(
                            new BottomVerSheetDialog.Bean("仅Wifi下备份", R.color.mcloud_sdk_album_primary_color, isWifiOnly),
                            new BottomVerSheetDialog.Bean("允许4G网络下备份", R.color.mcloud_sdk_album_primary_color, !isWifiOnly)
                    ), new AbsSheetDialog.OnItemClickListener() {
                @Override
                public void onClick(Dialog dialog, int position, String text) {
                    // Position 0 is the Wi-Fi-only item, and any other position allows mobile
                    // data.
                    albumOption.putIsWifiOnly(position == 0);
                    hintText.setText(text);
                    // re-evaluate the running backup against the new network choice
                    if(Preferences.getInstance(mContext).optAlbum().getIsAutoBackup()) {
                        // When auto-backup is on, the handler checks three cases in order. A
                        // running backup that the new setting no longer allows is cancelled. A
                        // backup waiting for network that is now allowed is restarted. An idle
                        // manager is started when the network is allowed. When auto-backup is off,
                        // nothing changes.
                        if(com.chinamobile.mcloud.sdk.album.progress.BackupManager.getInstance().getStatus() == com.chinamobile.mcloud.sdk.album.progress.BackupManager.STATE_BACKUP &&
                                !BackupTaskManager.getInstance(mContext).isNetworkAllowed()) {
                            BackupTaskManager.getInstance(mContext).cancelBackup();
                        } else if (com.chinamobile.mcloud.sdk.album.progress.BackupManager.getInstance().getStatus() == com.chinamobile.mcloud.sdk.album.progress.BackupManager.STATE_WAITING_NETWORK &&
                                BackupTaskManager.getInstance(mContext).isNetworkAllowed()) {
                            BackupTaskManager.getInstance(mContext).restartBackup();
                        } else if (!com.chinamobile.mcloud.sdk.album.progress.BackupManager.getInstance().isBusy()
                                && BackupTaskManager.getInstance(mContext).isNetworkAllowed()) {
                            BackupManager.getInstance(mContext).startBackup();
                        }
                    }
                }

                @Override
                public void onCancel(Dialog dialog) { }
            });
        } else if (id == R.id.rl_album_select) {

        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.mcloud_sdk_album_auto_backup_setting;
    }

    public AutoBackupPresenter createPresenter() {
        return new AutoBackupPresenter(getApplicationContext());
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected void bindView() {
        super.bindView();
        toggleRow = (RowLayout) ViewHelper.findView(this, R.id.rl_toggle);
        netSelectRow = (RowLayout) ViewHelper.findView(this, R.id.rl_net_select);
        toggleButton = (ToggleButton) ViewHelper.findView(this, R.id.tb_layout_row_toggle);
        // Looked up inside the network row, so this is that row's hint label, which shows the
        // chosen network option.
        hintText = (TextView) ViewHelper.findView(netSelectRow, R.id.tv_layout_row_hint);
        progressBar = (ProgressStateBar) ViewHelper.findView(this, R.id.progress_state_bar);

        // One listener serves the back button, both rows and the toggle. The album row's branch in
        // onClick does nothing.
        ViewHelper.setOnClick(this, this,
                R.id.iv_title_left, R.id.rl_net_select, R.id.rl_album_select, R.id.tb_layout_row_toggle);
    }

    @Override
    protected void init() {
        albumOption = Preferences.getInstance(mContext).optAlbum();
        toggleButton.setOpen(albumOption.getIsAutoBackup());
        hintText.setText(albumOption.getIsWifiOnly() ? "仅Wifi下备份" : "允许4G网络下备份");

        initBackupListener();
        // The listener must be built before it is registered.
        com.chinamobile.mcloud.sdk.album.progress.BackupManager.getInstance().addBackupListener(backupListener);
        // Runs after registration, so a backup that becomes busy later is reported through the
        // callbacks.
        refreshLastBackupState();
    }

    private void refreshLastBackupState() {
        long lastBackupTime = albumOption.getLastBackpuTime();
        // The last-backup summary is drawn only while the manager is idle. Otherwise the bar is
        // left to the live callbacks.
        if (!com.chinamobile.mcloud.sdk.album.progress.BackupManager.getInstance().isBusy()) {
            if (lastBackupTime > 0) {
                // If the last backup was 3 days ago, the bar shows 3 with the 天 suffix. On the
                // same day, days is 0, so the stored last-backup info is shown with the 上次成功备份
                // caption instead.
                long days = AutoBackupPresenter.daysBetween(System.currentTimeMillis(), lastBackupTime);
                if(days > 0) {
                    progressBar.setStateCode(ProgressStateBar.STATE_YET)
                            .setMiddleNumber(days)
                            .setRightTips("天");
                } else {
                    progressBar.setStateCode(ProgressStateBar.STATE_YET)
                            .setMiddleNumber(albumOption.getLastBackupInfo())
                            .setBottomOneTips("上次成功备份");
                }
            } else {
                // No recorded backup time, so the bar shows a fixed number.
                progressBar.setStateCode(ProgressStateBar.STATE_YET)
                        .setMiddleNumber(80L);
            }
        }
    }

    private void initBackupListener() {
        // Each callback logs and then forwards through the presenter. onResult and onSuccess call
        // this anonymous class's own onProgress and onSuccess2, not the activity's same-named view
        // methods.
        backupListener = new BackupCallback<BackupProgress>() {
            @Override
            public void onResult(@NonNull BackupProgress result) {
                onProgress(result);
            }

            @Override
            public void onSuccess(@NonNull BackupProgress result) {
                onSuccess2(result);
            }

            @Override
            public void onStart() {
                Log.d("dsiner", "Album BackUp--> onStart");
                ((AutoBackupPresenter) mPresenter).notifyStart();
            }

            public void onProgress(@NonNull BackupProgress progress) {
                Log.d("dsiner", "Album BackUp--> onProgress: "
                        + progress.getProgressText() + " Path: " + progress.getCurrentPath() +
                        " Sub Progress: " + progress.getCurrentFileProgress() +
                        " Progress: " + progress.getProgress() +
                        " Speed: " + progress.getSpeedText());
                ((AutoBackupPresenter) mPresenter).notifyProgress(progress);
            }

            @Override
            public void onStop() {
                Log.d("dsiner", "Album BackUp--> onPendding");
                if (NetCompat.getStatus() < NetCompat.STATUS_MOBILE) {
                    ((AutoBackupPresenter) mPresenter).notifyWaiting();
                } else if (!Preferences.getInstance(AutoBackupSettingActivity.this.mContext).optAlbum()
                        .getIsWifiOnly() || NetCompat.getStatus() >= NetCompat.STATUS_WIFI) {
                    ((AutoBackupPresenter) mPresenter).notifyNoWifi();
                }
            }

            @Override
            public void onRetry() {
                // A retry event reaches the view as a cancel.
                Log.d("dsiner", "Album BackUp--> onCancle");
                ((AutoBackupPresenter) mPresenter).notifyCancel();
            }

            public void onSuccess2(@NonNull BackupProgress backupProgress) {
                Log.d("dsiner", "Album BackUp--> onSuccess: " + backupProgress.getProgressText());
                ((AutoBackupPresenter) mPresenter).notifySuccess(backupProgress);

            }

            @Override
            public void onError(McsError e) {
                Log.d("dsiner", "Album BackUp--> onError");
                ((AutoBackupPresenter) mPresenter).notifyError(e);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_PATHS) {
                // Expects the semicolon-separated string that updateBackupPaths splits.
                String paths = data.getStringExtra("paths");
                ((AutoBackupPresenter) mPresenter).updateBackupPaths(paths);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so the singleton stops calling into this destroyed
        // activity.
        com.chinamobile.mcloud.sdk.album.progress.BackupManager.getInstance().removeBackupListener(backupListener);
        super.onDestroy();
    }

    @Override
    public void onBackupStart() {
        progressBar.setStateCode(ProgressStateBar.STATE_START);
    }

    @Override
    public void onProgress(@NonNull BackupProgress progress) {
        // Shows the files still pending: with total 10, 6 succeeded and 1 failed, the bar shows 3.
        progressBar.setStateCode(ProgressStateBar.STATE_PROGRESS)
                .setMiddleNumber(progress.total - progress.successCount - progress.failCount);
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onNoWifi() {
        progressBar.setStateCode(ProgressStateBar.STATE_NO_WIFI)
                .setNoWifiTips("非WIFI环境", "备份中止");
    }

    @Override
    public void onCancel2() {
    }

    @Override
    public void onSuccess2(@NonNull BackupProgress progress) {
        progressBar.setStateCode(ProgressStateBar.STATE_SUCCESS)
                .setMiddleNumber(progress.successCount);
        // The failure count is shown only when at least one file failed.
        if(progress.failCount > 0) {
            progressBar.setBottomTwoNumber(progress.failCount);
        }
        // Records the completion time and success count in album preferences.
        albumOption.putLastBackupInfo(System.currentTimeMillis(), progress.successCount);
    }

    @Override
    public void onError2(McsError error) {

    }
}
