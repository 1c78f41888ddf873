/*
 * Drives the contact backup screen: it shows local and cloud contact counts, backup and restore
 * state, and the entry points for backup, restore, viewing cloud contacts and finding duplicate
 * contacts. init registers the presenter's listeners and, unless a sync is already running, checks
 * contact permission. Permission success leads to loadLocalContacts, which probes the contacts
 * provider on a worker thread and then calls loadContacts on the main thread to ask the presenter
 * for data. The presenter answers through the MergeDuplicateView callbacks (showRecordState,
 * showProgress, showMergeResult and others), which update CloudStateView and the buttons. The
 * settingsPending and openCloudPending flags carry intent across the asynchronous permission and
 * data steps.
 */
package com.chinamobile.mcloud.contact.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.CrossProcessCursorWrapper;
import android.database.Cursor;
import android.database.CursorWindow;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.mcloud.common.base.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.common.base.mvp.MvpView;
import com.chinamobile.mcloud.common.base.mvp.base.BaseActivity;
import com.chinamobile.mcloud.common.module.permissioncompat.Permission;
import com.chinamobile.mcloud.common.module.permissioncompat.PermissionCompat;
import com.chinamobile.mcloud.common.module.permissioncompat.PermissionSchedulers;
import com.chinamobile.mcloud.common.module.permissioncompat.callback.PermissionCallback;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.common.view.CloudStateView;
import com.chinamobile.mcloud.common.view.RowLayout;
import com.chinamobile.mcloud.common.view.TitleLayout;
import com.chinamobile.mcloud.common.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.common.view.dialog.MultiSelectDialog;
import com.chinamobile.mcloud.contact.R;
import com.chinamobile.mcloud.contact.cache.ContactDataCache;
import com.chinamobile.mcloud.contact.model.ContactProgress;
import com.chinamobile.mcloud.contact.model.MergeDuplicateModel;
import com.chinamobile.mcloud.contact.model.SyncRecord;
import com.chinamobile.mcloud.contact.module.account.sync.ContactSyncServiceManager;
import com.chinamobile.mcloud.contact.module.api.sync.MergeDuplicateManager;
import com.chinamobile.mcloud.contact.module.api.sync.SyncTaskManager;
import com.chinamobile.mcloud.contact.module.sync.ContactSyncUtils;
import com.chinamobile.mcloud.contact.module.permission.ContactPermissions;
import com.chinamobile.mcloud.contact.presenter.BackupPresenter;
import com.chinamobile.mcloud.contact.view.MergeDuplicateView;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Acts as the view for BackupPresenter; every presenter call casts mPresenter, so the presenter
 * created by createPresenter must stay a BackupPresenter.
 */
public class ContactActivity extends BaseActivity implements View.OnClickListener, MergeDuplicateView {
    private TextView localNumText;
    private TextView cloudNumText;
    private TextView backupButton;
    private TextView restoreButton;
    private RowLayout autoBackupRow;
    private RowLayout lookupCloudRow;
    private TextView mergeButton;
    private CloudStateView cloudStateView;
    private TitleLayout titleLayout;
    private ImageView refreshView;
    private int localContactCount;
    /**
     * Gates the backup click in onClick; only setBackupButton changes it, so a disabled look and a
     * blocked click always go together.
     */
    private boolean backupEnabled = true;
    private boolean restoreEnabled = true;
    private Preferences preferences;
    /**
     * The value dispatchRefresh matches with case 101 to start the refresh icon's rotation;
     * backupCode and restoreCode must stay equal to those case labels.
     */
    private static int backupCode = 101;
    /**
     * The value dispatchRefresh matches with case 102 to stop the rotation.
     */
    private static int restoreCode = 102;

    @Override
    public MvpBasePresenter getPresenter() {
        // Each call builds a new presenter through createPresenter instead of returning a cached
        // one.
        return createPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.mcloud_sdk_contact_activity_contact_main;
    }

    public BackupPresenter createPresenter() {
        // The presenter gets the application context, so it does not hold a reference to this
        // activity's context.
        BackupPresenter presenter = new BackupPresenter(this.getApplicationContext());
        return presenter;
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    /**
     * Order matters here: the sync state is drawn first, listeners are registered before any load
     * so the presenter's results can reach this view, and only then is data requested.
     */
    @Override
    protected void init() {

        preferences = Preferences.getInstance(getApplicationContext());
        refreshBackupState();
        ((BackupPresenter) this.mPresenter).registerListeners();

        // With no sync running, the loading flag is set so that loadContacts shows the loading
        // tip, and the permission prompt stays visible until loadContacts hides it after
        // permission is held and the provider probe succeeds. With a sync running, the permission
        // path is skipped and the presenter reloads the backup info directly.
        if (!SyncTaskManager.getInstance().isSyncing()) {
            setLoading(true);
            showPermissionPrompt();
            checkContactPermission();
        } else {
            ((BackupPresenter) this.mPresenter).loadBackupInfo(true);
        }

        // The merge button is hidden when Build.MANUFACTURER matches one specific string, ignoring
        // case, and shown for every other manufacturer.
        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            mergeButton.setVisibility(View.GONE);
        } else {
            mergeButton.setVisibility(View.VISIBLE);
        }
        // Sets the merge button's starting label from MergeDuplicateManager's status.
        showLoading();

    }

    // 1 while the app settings page opened from the permission prompt is showing
    private int settingsPending = 0;
    // 1 when the cloud contact list should be opened once the data is ready
    private int openCloudPending = 0;
    /**
     * Redraws the state view from SyncTaskManager when a sync is in progress. State 4 shows the
     * waiting-for-network tip, the contact-sync state shows the backup progress, and the
     * logged-sync state shows the restore progress. In each of these states both buttons are
     * disabled. Progress is cast to int before "%" is added, so 42.7 shows as "42%".
     */
    private void refreshBackupState() {
        if (SyncTaskManager.getInstance().isSyncing()) {

            if (SyncTaskManager.getInstance().getState() == 4) {
                cloudStateView.setNoNetStateTips("等待网络");
                setBackupButton(false,"备份至云端");
                setRestoreButton(false,"恢复至本地");
            } else if (SyncTaskManager.getInstance().getState() == SyncTaskManager.STATE_SYNCING_CONTACT) {
                cloudStateView.setDoingTips(CloudStateView.PositionCode.PROGRESS, (int)SyncTaskManager.getInstance().getProgress() + "%");
                cloudStateView.setDoingTips(CloudStateView.PositionCode.BOTTOM, "正在备份中");
                setBackupButton(false,"备份至云端");
                setRestoreButton(false,"恢复至本地");

            } else if (SyncTaskManager.getInstance().getState() == SyncTaskManager.STATE_SYNCING_LOGGED) {
                cloudStateView.setDoingTips(CloudStateView.PositionCode.PROGRESS, (int)SyncTaskManager.getInstance().getProgress() + "%");
                cloudStateView.setDoingTips(CloudStateView.PositionCode.BOTTOM, "正在恢复中");
                setBackupButton(false,"备份至云端");
                setRestoreButton(false,"恢复至本地");

            }
        }
    }

    /**
     * Read by loadContacts to decide whether to show the loading tip; only setLoading writes it.
     */
    private boolean loadingVisible = false;

    /**
     * Returns true only when the contact permissions are already held, and in that case it starts
     * loadLocalContacts at once. When a request is needed it returns false right away, so onClick
     * does not open its dialog; after granting, the user must tap again. The request runs on the
     * io scheduler and its results come back on the main thread.
     */
    private boolean checkContactPermission() {
        if (!PermissionCompat.hasSelfPermissions(ContactActivity.this, ContactPermissions.CONTACT_PERMISSIONS)) {
            PermissionCompat.with(ContactActivity.this).requestEachCombined(ContactPermissions.CONTACT_PERMISSIONS)
                    .subscribeOn(PermissionSchedulers.io()).observeOn(PermissionSchedulers.mainThread())
                    .requestPermissions(new PermissionCallback() {
                        @Override
                        public void onNext(Object o) {
                            handlePermission((Permission) o);
                        }

                        public void handlePermission(Permission permission) {
                            // A grant starts the local contact probe. Both denial branches, with
                            // or without a rationale, disable both buttons and show their default
                            // labels.
                            if (permission.granted) {
                                loadLocalContacts();
                            } else if (permission.shouldShowRequestPermissionRationale) {
                            setBackupButton(false,"备份至云端");
                            setRestoreButton(false,"恢复至本地");
                            } else {
                                setBackupButton(false,"备份至云端");
                                setRestoreButton(false,"恢复至本地");

                            }
                        }
                    });
            return false;
        } else {
            loadLocalContacts();
            return true;
        }
    }

    @Override
    protected void bindView() {
        // The super call runs first; the lookups below assume the layout has already been
        // inflated.
        super.bindView();

        localNumText = (TextView) ViewHelper.findView(this, R.id.tv_local_contact_num);
        cloudNumText = (TextView) ViewHelper.findView(this, R.id.tv_cloud_contact_num);
        backupButton = (TextView) ViewHelper.findView(this, R.id.tv_button_backup);
        restoreButton = (TextView) ViewHelper.findView(this, R.id.tv_button_restore_all);
        autoBackupRow = (RowLayout) ViewHelper.findView(this, R.id.rl_auto_backup);
        lookupCloudRow = (RowLayout) ViewHelper.findView(this, R.id.rl_lookup_cloud_contact);
        mergeButton = (TextView) ViewHelper.findView(this, R.id.tv_button_merge_contact);
        cloudStateView = (CloudStateView) ViewHelper.findView(this, R.id.cloud_state);
        titleLayout = (TitleLayout) ViewHelper.findView(this, R.id.tl_title);
        titleLayout.setText(R.id.tv_title_title, "通讯录备份");
        refreshView = (ImageView) ViewHelper.findView(this, R.id.iv_refresh);

        // One click handler covers the back arrow, backup, restore, the cloud lookup row and the
        // merge button; onClick tells them apart by view id.
        ViewHelper.setOnClick(this, this, R.id.iv_title_left, R.id.tv_button_backup, R.id.tv_button_restore_all, R.id.rl_lookup_cloud_contact, R.id.tv_button_merge_contact);

        // The auto-backup row is hidden, but showRecord, showRecordState and showAutoBackupState
        // still set its open state.
        autoBackupRow.setVisibility(View.GONE);

        // The refresh icon stays hidden until showLoadFailed reveals it; showRecord and
        // showRecordState hide it again once data arrives.
        refreshView.setVisibility(View.GONE);
        autoBackupRow.setOnToggleListener(new RowLayout.OnToggleListener() {
            // Toggling the row passes the new checked state to the presenter's loadSyncResult
            // together with this activity.
            @Override
            public void onToggle(View v, boolean checked) {
                ((BackupPresenter) mPresenter).loadSyncResult(mActivity, checked);
            }
        });

    }


    @Override
    public void showLoading() {
        // Only the merge button's label changes here, chosen by
        // MergeDuplicateManager.isFinished(); the method is called again after a merge result, a
        // cancel and an empty contact list.
        if(MergeDuplicateManager.getInstance().isFinished()){
            mergeButton.setText("正在分析中...");
        }else{
            mergeButton.setText("手机联系人有重复？");
        }
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showProgress(ContactProgress progress) {
        // Shows whole-percent backup progress in the progress slot and the backing-up text in the
        // bottom slot.
        cloudStateView.setDoingTips(CloudStateView.PositionCode.PROGRESS, (int)progress.getProgress() + "%");
        cloudStateView.setDoingTips(CloudStateView.PositionCode.BOTTOM, "正在备份中");
    }

    @Override
    public void showBackupWaitingNetwork() {
        cloudStateView.setNoNetStateTips("等待网络");
    }


    @Override
    public void showBackupDone() {
        cloudStateView.setDoneStateTips("备份完成,点击查看");
        // Tapping the done tip goes through the same permission-gated path as the cloud lookup
        // row.
        cloudStateView.setDoneTipsOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCloudContactAfterPermission();
            }
        });
    }

    @Override
    public void showMessage(String msg) {
        ((BackupPresenter) this.mPresenter).loadBackupInfo(false);

        // A non-empty message is shown as a toast, except for one exact string, which returns
        // without a toast. A null or empty message picks between a retry toast and a network-error
        // toast depending on whether a network is available.
        if (!TextUtils.isEmpty(msg)) {
            if(msg.equals("彩云token为空")){
                return;
            }
            Util.toast(mContext, msg);
        } else {
            if (NetworkUtil.checkNetwork(mContext)) {
                Util.toast(mContext, "备份异常，请重新再试");
            } else {
                Util.toast(mContext, "网络异常，请检查网络后刷新试试~");
            }
        }
    }

    @Override
    public void dismissDialog() {
    }

    @Override
    public void updateProgress(ContactProgress progress) {
        // Same display as showProgress, but with the restoring text in the bottom slot.
        cloudStateView.setDoingTips(CloudStateView.PositionCode.PROGRESS, (int) progress.getProgress() + "%");
        cloudStateView.setDoingTips(CloudStateView.PositionCode.BOTTOM, "正在恢复中");

    }


    @Override
    public void showRestoreWaitingNetwork() {
        cloudStateView.setNoNetStateTips("等待网络");
    }

    @Override
    public void showRestoreDone() {
        cloudStateView.setDoneStateTips("恢复完成");
    }

    @Override
    public void showRestoreError() {
        ((BackupPresenter) this.mPresenter).loadBackupInfo(false);

        if (NetworkUtil.checkNetwork(mContext)) {
            Util.toast(mContext, "恢复异常，请重新再试");

        } else {
            Util.toast(mContext, "网络异常，请检查网络后刷新试试~");
        }
    }

    @Override
    public void showNoPermission() {

    }

    @Override
    public void showSummary(ContactProgress progress) {
        // Shows the same text as showProgress, the backing-up tip and the percentage.
        cloudStateView.setDoingTips(CloudStateView.PositionCode.PROGRESS, (int)progress.getProgress() + "%");
        cloudStateView.setDoingTips(CloudStateView.PositionCode.BOTTOM, "正在备份中");
    }

    @Override
    public void close() {
        cloudStateView.setNoNetStateTips("等待网络");
    }

    @Override
    public void showLoadingMore() {
        cloudStateView.setDoneStateTips("备份完成");

    }

    @Override
    public void hideLoadingMore() {
        cloudStateView.setDoneStateTips("备份失败");
    }

    @Override
    public void setBackupButton(boolean isEnable, @Nullable String backupTextHint) {
        backupEnabled = isEnable;
        if (isEnable) {
            backupButton.setTextColor(ContextCompat.getColor(this, R.color.mcloud_sdk_contact_text_color));
        } else {
            backupButton.setTextColor(0x7A7396FE);
        }
        if (!TextUtils.isEmpty(backupTextHint)) {
            backupButton.setText(backupTextHint);
        }

    }

    @Override
    public void setRestoreButton(boolean isEnable, @Nullable String restoreTextHint) {
        restoreEnabled = isEnable;
        if (isEnable) {
            restoreButton.setTextColor(ContextCompat.getColor(this, R.color.mcloud_sdk_contact_text_color));
        } else {
            restoreButton.setTextColor(0x7A7396FE);
        }
        if (!TextUtils.isEmpty(restoreTextHint)) {
            restoreButton.setText(restoreTextHint);
        }
    }


    /**
     * Puts the screen into a retryable error state. The local count is reset to 0, so the merge
     * button shows the no-contacts toast until new data arrives. The refresh icon becomes
     * clickable and runs the presenter's backupContacts flow as the retry.
     */
    @Override
    public void showLoadFailed() {
        refreshView.setVisibility(View.VISIBLE);
        cloudStateView.setNoNetStateTips("数据获取失败，刷新重试");
        setLocalContactCount(0);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BackupPresenter) mPresenter).backupContacts(new BackupPresenter.BackupFlowListener() {
                    @Override
                    public void onStart() {
                        // onStart begins the icon's rotation through backupCode (101); onFinish
                        // and onFail both stop it through restoreCode (102) and restore the retry
                        // tip.
                        dispatchRefresh(backupCode);
                        cloudStateView.setNoNetStateTips("重新获取数据，请稍等...");
                    }

                    @Override
                    public void onFinish() {
                        dispatchRefresh(restoreCode);
                        cloudStateView.setNoNetStateTips("数据获取失败，刷新重试");
                    }

                    @Override
                    public void onFail() {
                        dispatchRefresh(restoreCode);
                        cloudStateView.setNoNetStateTips("数据获取失败，刷新重试");
                    }
                });
            }
        });

    }

    @Override
    public void showRecord(SyncRecord record) {
        if (record != null) {
            refreshView.setVisibility(View.GONE);

            setLocalContactCount(record.getStatus());
            cloudNumText.setText(String.format(getResources().getString(R.string.mcloud_sdk_contact_cloud_num), record.getType()));
            localNumText.setText(String.format(getResources().getString(R.string.mcloud_sdk_contact_local_num), record.getStatus()));
            long timeMillis = record.getTime();
            // A negative time means there is no backup time. The tip then shows how many local
            // contacts exceed the cloud count, floored at 0. For example, status 120 and type 100
            // show "20人", and status 80 and type 100 show "0人".
            if (timeMillis < 0) {
                int diff = record.getStatus() - record.getType();
                if (diff <= 0) {
                    diff = 0;
                }
                cloudStateView.setYetStateTips(CloudStateView.PositionCode.TOP, diff + "人");
                cloudStateView.setYetStateTips(CloudStateView.PositionCode.BOTTOM, "未备份");
            } else {
                // With a backup time, the day gap to now from Util.checkDateDiff picks the tip: a
                // positive gap shows that many days as not backed up, 0 shows backup done, and a
                // negative gap leaves the state view unchanged.
                long diff = Util.checkDateDiff(System.currentTimeMillis(), timeMillis);

                if (0 < diff) {
                    cloudStateView.setYetStateTips(CloudStateView.PositionCode.TOP, diff + "天");
                    cloudStateView.setYetStateTips(CloudStateView.PositionCode.BOTTOM, "未备份");
                } else if (0 == diff) {
                    cloudStateView.setDoneStateTips("备份完成");
                }
            }
            autoBackupRow.setOpen(record.isDone());


            // A done record disables both buttons and turns the auto-backup row on; a record that
            // is not done enables both buttons.
            setBackupButton(!record.isDone(),"备份至云端");
            setRestoreButton(!record.isDone(),"恢复至本地");
        }
    }

    @Override
    public void showNoLocalContacts() {
        Util.toast(this, "本地无联系人");
        ((BackupPresenter)mPresenter).setFindDuplicateListener(null);
        showLoading();
    }

    @Override
    public void showError(String msg) {
        ((BackupPresenter) this.mPresenter).loadBackupInfo(false);
        AlertDialogFactory.createFactory(this).getAlertDialog("", msg,
                "确定", null, new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View contentView) {
                        showMessage(null);
                    }
                }, null);
    }

    @Override
    public void setLoading(boolean show) {
        // Only records the flag; loadContacts reads it later to decide whether to show the loading
        // tip.
        loadingVisible = show;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Backup and restore open their option dialogs only when three checks pass in order: the
        // button is enabled, the contact permission is already held, and the sync service manager
        // allows a sync to start. If checkContactPermission has to request permission, the tap
        // does nothing more.
        if (id == R.id.tv_button_backup) {
            if (backupEnabled) {
                if (checkContactPermission()) {
                    if (ContactSyncServiceManager.getInstance(getApplicationContext()).shouldStartSync()) {
                        showUploadDialog();
                    }
                }
            }
        } else if (id == R.id.tv_button_restore_all) {
            if (restoreEnabled) {
                if (checkContactPermission()) {
                    if (ContactSyncServiceManager.getInstance(getApplicationContext()).shouldStartSync()) {
                        showDownloadDialog();
                    }
                }
            }
        } else if (id == R.id.rl_lookup_cloud_contact) {
            openCloudContactAfterPermission();
        } else if (id == R.id.iv_title_left) {
            finish();
        } else if (id == R.id.tv_button_merge_contact) {
            // localContactCount comes only from records and showLoadFailed and starts at 0, so the
            // merge button shows the no-contacts toast until a record with a non-zero local count
            // has arrived.
            if (localContactCount == 0) {
                Util.toast(mContext, "手机无联系人");
            } else {
                mergeButton.setText("正在分析中...");
                ((BackupPresenter) this.mPresenter).loadDuplicateContacts();
            }
        }

    }

    /**
     * Sets the pending flag before the permission check so that, once loading completes,
     * loadContacts or showRecordState opens the cloud contact list. If permission is denied, the
     * flag stays set.
     */
    private void openCloudContactAfterPermission() {
        openCloudPending = 1;
        checkContactPermission();

    }


    /**
     * action 1 leads to the upload dialog and action 2 to the download dialog. Nothing happens
     * without a network. On a non-Wi-Fi network a confirm dialog appears first: its first button
     * does nothing, and its second button goes on to the chosen dialog.
     */
    private void startSyncWithWifiCheck(final int action) {
        if (NetworkUtil.checkNetwork(mContext)) {
            if (!NetworkUtil.isWifi(mContext)) {
                AlertDialogFactory.createFactory(mActivity).getAlertDialog("",
                        "当前为非WIFI环境,继续备份将消耗手机流量", "等待WIFI", "立即传输",
                        new AlertDialogFactory.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View contentView) {

                            }
                        },
                        new AlertDialogFactory.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View contentView) {

                                if (action == 1) {
                                    showUploadDialog();
                                } else if (action == 2) {
                                    showDownloadDialog();
                                }

                            }
                        });
            } else {
                if (action == 1) {
                    showUploadDialog();
                } else if (action == 2) {
                    showDownloadDialog();
                }
            }
        }
    }

    /**
     * Index 0 starts an append upload, which merges with the cloud copy; index 1 starts a full
     * upload, which replaces it. Cancelling does nothing.
     */
    private void showUploadDialog() {
        AlertDialogFactory.createFactory(mActivity).getMultiSelectDialog("将本地的通讯录上传至云端", Arrays.asList("合并云端通讯录", "覆盖云端通讯录"),
                new MultiSelectDialog.OnItemClickListener() {
                    @Override
                    public void onClick(MultiSelectDialog dialog, int index, String str) {
                        if (index == 0) {
                            // merge
                            ((BackupPresenter) mPresenter).startSync(ContactSyncManager.SyncAction.CONTACT_UPLOAD_APPEND);
                        } else if (index == 1) {
                            // override
                            ((BackupPresenter) mPresenter).startSync(ContactSyncManager.SyncAction.CONTACT_UPLOAD);
                        }
                    }

                    @Override
                    public void onCancel(MultiSelectDialog dialog) {
                    }
                });
    }

    /**
     * Same choices as the upload dialog, but the presenter call is performSync with the download
     * append or download actions.
     */
    private void showDownloadDialog() {
        AlertDialogFactory.createFactory(mActivity).getMultiSelectDialog("将云端的通讯录下载至本地", Arrays.asList("合并本地通讯录", "覆盖本地通讯录"),
                new MultiSelectDialog.OnItemClickListener() {
                    @Override
                    public void onClick(MultiSelectDialog dialog, int index, String str) {
                        if (index == 0) {
                            // merge
                            ((BackupPresenter)mPresenter).performSync(ContactSyncManager.SyncAction.CONTACT_DOWNLOAD_APPEND);
                        } else if (index == 1) {
                            // override
                            ((BackupPresenter)mPresenter).performSync(ContactSyncManager.SyncAction.CONTACT_DOWNLOAD);
                        }
                    }

                    @Override
                    public void onCancel(MultiSelectDialog dialog) {

                    }
                });

    }


    /**
     * Makes the prompt visible and clickable. A tap opens this app's system details settings page
     * in a new task and sets settingsPending, so onResume checks the permission again on return.
     */
    private void showPermissionPrompt() {
        findViewById(R.id.permission_prompt_view).setVisibility(View.VISIBLE);
        findViewById(R.id.permission_prompt_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent localIntent = new Intent();
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", ContactActivity.this.getPackageName(), null));
                startActivity(localIntent);
                settingsPending = 1;
            }
        });
    }
    /**
     * Null-checked because this can be reached from loadContacts whatever the layout contains.
     */
    private void hidePermissionPrompt() {
        if (findViewById(R.id.permission_prompt_view) != null) {
            findViewById(R.id.permission_prompt_view).setVisibility(View.GONE);
        }
    }

    @Override
    public void showRecordState(SyncRecord record, boolean onlyRefreshCount) {
        if (record != null) {
            int cloudCount = record.getType();
            int localCurrentCount = record.getStatus();

            // A negative count from either side is treated as a failed fetch. showLoadFailed shows
            // the refresh icon and the retry tip, sets the local count to 0, and the labels fall
            // back to plain titles.
            if(cloudCount < 0 || localCurrentCount < 0){
                showLoadFailed();
                cloudNumText.setText("云端联系人");
                localNumText.setText("本地联系人");
                return;
            }

            refreshView.setVisibility(View.GONE);

            setLocalContactCount(record.getStatus());
            cloudNumText.setText(String.format(getResources().getString(R.string.mcloud_sdk_contact_cloud_num), record.getType()));
            localNumText.setText(String.format(getResources().getString(R.string.mcloud_sdk_contact_local_num), record.getStatus()));
            if (onlyRefreshCount) {
                return;
            }
            long timeMillis = record.getTime();
            if (timeMillis < 0) {
                int diff = record.getStatus() - record.getType();
                if (diff <= 0) {
                    diff = 0;
                }
                cloudStateView.setYetStateTips(CloudStateView.PositionCode.TOP, diff + "人");
                cloudStateView.setYetStateTips(CloudStateView.PositionCode.BOTTOM, "未备份");
            } else {
                // Unlike showRecord, a gap of 0 or less is clamped to 0 days and still shows the
                // not-backed-up tip instead of the done tip. For example, a gap of -2 shows "0天".
                long diff = Util.checkDateDiff(System.currentTimeMillis(), timeMillis);
                long days = 0 < diff ? diff : 0;
                cloudStateView.setYetStateTips(CloudStateView.PositionCode.TOP, days + "天");
                cloudStateView.setYetStateTips(CloudStateView.PositionCode.BOTTOM, "未备份");
            }

            autoBackupRow.setOpen(record.isDone());

            setBackupButton(!record.isDone(),"备份至云端");
            setRestoreButton(!record.isDone(),"恢复至本地");
        }

        // Opens the cloud contact list once per request when this update arrives after
        // openCloudContactAfterPermission.
        if (openCloudPending == 1) {
            openCloudPending = 0;
            startActivity(new Intent(this, CloudContactActivity.class));
        }

    }


    /**
     * Runs on the main thread after a successful provider probe. A pending cloud-list request
     * opens the list at once when ContactSyncUtils reports a login. Otherwise it asks the
     * presenter to restore contacts and leaves the flag set for showRecordState.
     */
    private void loadContacts() {
        hidePermissionPrompt();

        if(openCloudPending == 1) {
            if (ContactSyncUtils.isLoggedIn(mContext)){
                openCloudPending = 0;
                startActivity(new Intent(mContext, CloudContactActivity.class));
            }else {
                ((BackupPresenter) mPresenter).restoreContacts();
            }
        }else{
            if (loadingVisible) {
                cloudStateView.setLoadingTips("正在加载中");
            }
            ((BackupPresenter) mPresenter).restoreContacts();
        }
    }

    /**
     * Probes the contacts provider off the main thread. Any exception, including from the query or
     * the cursor cast, is caught and leaves valid false. Either outcome is posted to the main
     * looper, because the follow-up steps change views.
     */
    private void loadLocalContacts() {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                boolean valid = false;
                try {
                    Cursor localCursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
                            null);
                    if (localCursor != null) {
                        // On API 15 and above, the cursor is cast to CrossProcessCursorWrapper,
                        // and a non-null window counts as a valid result even with zero rows. On
                        // any API, a non-zero row count also counts as valid.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            CrossProcessCursorWrapper wrapper = (CrossProcessCursorWrapper) localCursor;
                            CursorWindow localCursorWindow = wrapper.getWindow();
                            if (localCursorWindow != null) {
                                valid = true;
                            }
                        }

                        if (localCursor.getCount() > 0) {
                            valid = true;
                        }

                        localCursor.close();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (valid) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            loadContacts();
                        }
                    });
                } else {
                    // An invalid probe disables both buttons and never calls loadContacts, so the
                    // permission prompt stays visible and no data is requested.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            setBackupButton(false,"备份至云端");
                            setRestoreButton(false,"恢复至本地");

                        }
                    });
                }

            }
        });
    }

    private void setLocalContactCount(int count) {
        this.localContactCount = count;
    }

    @Override
    public void showAutoBackupState(int state) {
        if (state != -1) {
            if (state == 0) {
                autoBackupRow.setOpen(false);
                setBackupButton(true,"备份至云端");
                setRestoreButton(true,"恢复至本地");

            } else if (state == 1) {
                autoBackupRow.setOpen(true);
                setBackupButton(false,"备份至云端");
                setRestoreButton(false,"恢复至本地");
            }
        }
    }

    @Override
    public void showMergeResult(MergeDuplicateModel model) {
        // Marks the analysis done and detaches the duplicate listener before the results are
        // handled.
        MergeDuplicateManager.getInstance().setStatus(MergeDuplicateManager.STATUS_DONE);
        ((BackupPresenter) this.mPresenter).setFindDuplicateListener(null);

        showLoading();

        int capacityCount = model.capacityCount;
        int rawCount = model.rawCount;
        int mergedCount = model.mergedCount;
        int totalCount = model.totalCount;

        // The four result maps are copied into new HashMaps and stored in ContactDataCache under
        // fixed keys for the merge screen that opens next to read.
        HashMap completeDuplicationData = new HashMap();
        HashMap completeDuplicationRawIdData = new HashMap();
        HashMap nameDuplicationData = new HashMap();
        HashMap phoneDuplicateData = new HashMap();

        completeDuplicationData.putAll(model.capacityContacts);
        completeDuplicationRawIdData.putAll(model.duplicateIds);
        nameDuplicationData.putAll(model.contactsByKey);
        phoneDuplicateData.putAll(model.mergedContacts);

        ContactDataCache.put("completeDuplicationData",completeDuplicationData);
        ContactDataCache.put("completeDuplicationRawIdData",completeDuplicationRawIdData);
        ContactDataCache.put("nameDuplicationData",nameDuplicationData);
        ContactDataCache.put("phoneDuplicateData",phoneDuplicateData);
        Intent intent = new Intent();
        // Only one screen opens, checked in order: the capacity group, then the raw group, then
        // the merged group, each also requiring totalCount > 0. For example, capacityCount 0,
        // rawCount 3 and totalCount 10 open MergeNameActivity. When all the counts are zero, a
        // toast is shown instead.
        if (capacityCount > 0 && totalCount > 0) {
            intent.setClass(this, MergeSameActivity.class);
            startActivity(intent);
        } else if (rawCount > 0 && totalCount > 0) {
            intent.setClass(this, MergeNameActivity.class);
            startActivity(intent);
        } else if (mergedCount > 0 && totalCount > 0) {
            intent.setClass(this, MergePhoneActivity.class);
            startActivity(intent);
        } else {
           Util.toast(this,"太棒了！你的通讯录很整洁");
        }

        // Refreshes the merge button label again after navigating, with the status now set to
        // done.
        showLoading();

    }


    @Override
    public void showCancel() {
        // Records the cancellation so that showLoading picks its label from the new status.
        MergeDuplicateManager.getInstance().setStatus(MergeDuplicateManager.STATUS_CANCELLED);
        showLoading();
    }



    @Override
    protected void onDestroy() {
        // Unregisters the listeners that init registered, so the presenter stops calling into this
        // destroyed view, then stops the state view's animation.
        super.onDestroy();
        ((BackupPresenter) this.mPresenter).unregisterListeners();
        cloudStateView.stopAnimation();
    }

    protected void dispatchRefresh(int flag) {
        // Any flag other than 101 or 102 is ignored.
        switch (flag) {
            case 101:
                ((BackupPresenter) this.mPresenter).startRotateAnimation(refreshView);
                break;
            case 102:
                ((BackupPresenter) this.mPresenter).stopRotateAnimation(refreshView);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a return from the settings page opened by the permission prompt triggers a new
        // permission check; an ordinary resume does not.
        if (settingsPending == 1) {
            settingsPending = 0;
            checkContactPermission();
        }
    }
}
