/*
 * Shows the album backup screen, with an auto-backup progress bar above a tab view built by
 * AlbumBackupPresenter. onCreate builds the tabs, title bar, auto-backup bar, select bar and add
 * panel in that order. Two sources set the bar's text: refreshAutoBackupState reads saved album
 * preferences on create and on every resume, and a BackupListener registered with the
 * AlbumBackupManager singleton rewrites the text as backup events arrive. Tapping either setting
 * view opens AutoBackupSettingActivity. onDestroy releases the presenter and unregisters the
 * listener, so the singleton stops holding this activity.
 */
package com.chinamobile.mcloud.sdk.album.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chinamobile.mcloud.common.module.netstate.NetCompat;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.common.util.preference.operation.OpAlbum;
import com.chinamobile.mcloud.common.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.sdk.album.R;
import com.chinamobile.mcloud.sdk.album.autosetting.AutoBackupSettingActivity;
import com.chinamobile.mcloud.sdk.album.autosetting.BackupDateUtil;
import com.chinamobile.mcloud.sdk.album.backup.core.AlbumBackupManager;
import com.chinamobile.mcloud.sdk.album.progress.BackupProgress;
import com.chinamobile.mcloud.sdk.album.backup.listener.BackupListener;
import com.chinamobile.mcloud.sdk.album.base.AlbumBackupBaseActivity;
import com.chinamobile.mcloud.sdk.album.guide.BackupGuidePreferences;
import com.chinamobile.mcloud.sdk.album.main.view.LayoutStyle;
import com.chinamobile.mcloud.sdk.album.main.view.TabBarStyle;
import com.chinamobile.mcloud.sdk.album.widget.ProgressStateSimpleBar;
import com.huawei.mcs.base.constant.McsError;

public class AlbumBackupActivity extends AlbumBackupBaseActivity {
    private LinearLayout contentContainer;

    private AlertDialog popupDialog;

    /**
     * One bar serves every auto-backup state; each update here calls switchMode first and then
     * sets both left and right text, so no text from an earlier state survives a change.
     */
    private ProgressStateSimpleBar progressBar;

    /**
     * Kept in a field so onDestroy can remove the same instance that initAutoBackupBar added to
     * the manager.
     */
    private BackupListener<BackupProgress> backupListener;

    /**
     * Assigned in initAutoBackupBar; refreshAutoBackupState dereferences it, so that method cannot
     * run earlier.
     */
    private OpAlbum albumPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first because it creates tabPresenter, which onResume and onDestroy use without a
        // null check.
        initTabView();
        initTitleBar(R.id.title_bar, getString(R.string.mcloud_sdk_albumBackup_title), false);
        // Assigns albumPreferences and progressBar, which refreshAutoBackupState dereferences
        // again on every onResume.
        initAutoBackupBar();
        initSelectBar(R.id.select_bar);
        initAddPanel(R.id.iv_center_add);
    }

    private void initAutoBackupBar() {
        albumPreferences = Preferences.getInstance(context).optAlbum();
        progressBar = (ProgressStateSimpleBar) ViewHelper.findView(this, R.id.pssb_auto_back_up_setting);
        ViewHelper.setOnClick(this, this, R.id.tv_setting_button_right,R.id.tv_setting_right);
        // Sets the starting text from saved state before the listener is registered; backup events
        // that arrive later overwrite it.
        refreshAutoBackupState();

        backupListener = new BackupListener<BackupProgress>() {

            @Override
            public void onProgress(@NonNull BackupProgress progress) {
                Log.d("devlog", "Album BackUp--> onProgress: " + progress.getProgress());
                // Remaining count is total minus failures minus successes; for example, total 10,
                // failCount 1 and successCount 4 gives 5.
                progressBar.switchMode(ProgressStateSimpleBar.MODE_SYNCING).setLeftText("自动上传相册").setRightText("剩余" + (progress.total - progress.failCount - progress.successCount) + "张");
            }

            @Override
            public void onStart() {
                Log.d("devlog", "Album BackUp--> onStart");
                progressBar.switchMode(ProgressStateSimpleBar.MODE_PAUSED).setLeftText("自动上传相册").setRightText("任务加载中");
            }

            @Override
            public void onPending() {
                Log.d("devlog", "Album BackUp--> onPendding");
                // Only a status below STATUS_MOBILE shows the waiting-for-network text.
                if (NetCompat.getStatus() < NetCompat.STATUS_MOBILE) {
                    progressBar.switchMode(ProgressStateSimpleBar.MODE_PAUSED).setLeftText("自动上传相册").setRightText("等待网络");
                }
                // Checked after the first test, so when Wi-Fi only is on and the status is below
                // STATUS_WIFI this text replaces the earlier one; if neither condition holds, the
                // bar keeps its previous text.
                if (Preferences.getInstance(context).optAlbum().getIsWifiOnly() && NetCompat.getStatus() < NetCompat.STATUS_WIFI) {
                    progressBar.switchMode(ProgressStateSimpleBar.MODE_PAUSED).setLeftText("自动上传相册").setRightText("等待WIFI");
                }
            }

            @Override
            public void onSuccess(@NonNull BackupProgress progress) {
                Log.d("devlog", "Album BackUp--> onSuccess: " + progress.getProgress());
                progressBar.switchMode(ProgressStateSimpleBar.MODE_PAUSED).setLeftText("自动上传相册").setRightText("已备份完成");
            }

            @Override
            public void onCancel() {
                // Cancel and error only log, so the bar keeps whatever the last event wrote.
                Log.d("devlog", "Album BackUp--> onCancle");
            }

            @Override
            public void onError(McsError error) {
                Log.d("devlog", "Album BackUp--> onError");
            }
        };
        // Registered with a process-wide singleton; without the matching removal in onDestroy the
        // manager would keep calling into a destroyed activity's views.
        AlbumBackupManager.getInstance().addListener(backupListener);
    }

    private void refreshAutoBackupState() {
        long time = albumPreferences.getLastBackpuTime();
        // With auto backup off, the bar switches to idle and invites the user to turn it on,
        // whatever the stored backup time is.
        if (!albumPreferences.getIsAutoBackup()) {
            progressBar.switchMode(ProgressStateSimpleBar.MODE_IDLE).setLeftText("设置自动备份").setRightText("去开启");
        } else if (!AlbumBackupManager.getInstance().isBackingUp()) {
            if (time > 0) {
                // If getDaysBetween returns 3, the right text becomes the number 3 followed by the
                // days-not-backed-up suffix; a result of 0 or less shows the completed text
                // instead.
                long day = BackupDateUtil.getDaysBetween(System.currentTimeMillis(), time);
                if (day > 0) {
                    progressBar.switchMode(ProgressStateSimpleBar.MODE_PAUSED).setLeftText("自动上传相册").setRightText((day) + "天未备份");
                } else {
                    progressBar.switchMode(ProgressStateSimpleBar.MODE_PAUSED).setLeftText("自动上传相册").setRightText("已备份完成");
                }
            } else {
                // Reached when auto backup is on, no backup is running and the stored last-backup
                // time is not positive.
                progressBar.switchMode(ProgressStateSimpleBar.MODE_PAUSED).setLeftText("自动上传相册").setRightText("剩余80张");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; only the two setting views are handled here.
        super.onClick(v);
        if (v.getId() == R.id.tv_setting_button_right || v.getId() == R.id.tv_setting_right) {
            startActivity(new Intent(this, AutoBackupSettingActivity.class));
        }
    }


    private void showBackupGuideIfNeeded() {
        Preferences preference = Preferences.getInstance(getApplicationContext());
        BackupGuidePreferences cu = BackupGuidePreferences.getInstance(getApplicationContext());
        if (cu.shouldShowBackupGuide(preference.getPhoneNumber())) {
            cu.setShowBackupGuide(preference.getPhoneNumber(),false);
            showBackupGuideDialog();
        }
    }

    private void showBackupGuideDialog() {
        popupDialog = AlertDialogFactory.createFactory(this).getCustomDialog(R.layout.mcloud_sdk_album_popup, R.id.btn_set_up_auto_backup, R.id.iv_btn_cancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AlbumBackupActivity.this, AutoBackupSettingActivity.class);
                startActivity(intent);
                popupDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupDialog != null && popupDialog.isShowing()) {
                    popupDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected View createContentView() {
        // Stores the inflated root in the inherited rootLayout, where initTabView looks up the
        // bottom bar.
        rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.mcloud_sdk_album_album_backup_main, null);

        return rootLayout;
    }

    private void initTabView() {
        contentContainer = (LinearLayout) findViewById(R.id.ll_container);
        //初始化含有自动备份的视图
        tabPresenter = new AlbumBackupPresenter(this, TabBarStyle.LINES, (LinearLayout) ViewHelper.findView(rootLayout, R.id.mcloud_sdk_album_details_bottombar), LayoutStyle.WITH_AUTO_BACKUP_PROGRESS);
        // The presenter's view fills the container in both directions.
        contentContainer.addView(tabPresenter.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads preferences on each resume, so changes made while another screen was on top
        // show up here.
        refreshAutoBackupState();
        // Passes the resume to the presenter, which forwards it to the view controller only for
        // the WITH_AUTO_BACKUP_PROGRESS style chosen in initTabView.
        tabPresenter.resumeAutoBackupView();
    }

    @Override
    public boolean enable() {
        Intent intent = this.getIntent();
        // True only when the launching intent carries the extra networkChangeListen set to true; a
        // missing intent, missing extras or a missing key all give false.
        return intent != null && intent.getExtras() != null &&
                intent.getExtras().getBoolean("networkChangeListen", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the presenter's dispatcher listener; the next line then removes this
        // activity's backup listener.
        tabPresenter.destroy();
        AlbumBackupManager.getInstance().removeListener(backupListener);
    }
}
