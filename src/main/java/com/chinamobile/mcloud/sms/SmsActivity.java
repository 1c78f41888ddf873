/*
 * Runs the SMS and MMS backup screen: it shows the last backup date or the current transfer
 * progress in a CloudStateView and routes button presses to backup, restore or settings screens.
 * init reads the Preferences and SmsPreference singletons and then initSms registers two
 * SmsOperationCallback objects with the shared TransferStatus singleton, which drive the progress
 * view and the enabled state of the buttons until onDestroy removes them. init dereferences views
 * that bindView assigns, so bindView has to run first. The auto-backup switch stores a
 * per-phone-number flag, registers or unregisters SmsChangeObserver, and dims the manual buttons
 * while it is on. Network changes reported by NetBus pause or resume every McsTaskController task.
 */
package com.chinamobile.mcloud.sms;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.base.mvp.MvpView;
import com.chinamobile.mcloud.common.base.mvp.base.BaseActivity;
import com.chinamobile.mcloud.common.module.netstate.NetBus;
import com.chinamobile.mcloud.common.module.netstate.NetCompat;
import com.chinamobile.mcloud.common.module.permissioncompat.Permission;
import com.chinamobile.mcloud.common.module.permissioncompat.PermissionCompat;
import com.chinamobile.mcloud.common.module.permissioncompat.PermissionSchedulers;
import com.chinamobile.mcloud.common.module.permissioncompat.callback.PermissionCallback;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.common.view.CloudStateView;
import com.chinamobile.mcloud.common.view.RowLayout;
import com.chinamobile.mcloud.common.view.TitleLayout;
import com.chinamobile.mcloud.common.view.ToggleButton;
import com.chinamobile.mcloud.sms.module.state.TransferStatus;
import com.chinamobile.mcloud.sms.module.sync.SmsOperationCallback;
import com.chinamobile.mcloud.sms.module.sync2.McsTaskController;
import com.chinamobile.mcloud.sms.module.sync2.SmsChangeObserver;
import com.chinamobile.mcloud.sms.module.permission.DefaultSmsHelper;
import com.chinamobile.mcloud.sms.module.query.SmsProviderHelper;
import com.chinamobile.mcloud.sms.sms.presenter.RestoreSmsPresenter;
import com.chinamobile.mcloud.sms.sms.presenter.SmsDataPresenter;
import com.chinamobile.mcloud.sms.sms.view.RestoreView;
import com.chinamobile.mcloud.sms.sms.activity.SmsDetailActivity;
import com.chinamobile.mcloud.sms.sms.model.BackupModel;
import com.chinamobile.mcloud.sms.sms.model.RestoreModel;
import com.chinamobile.mcloud.sms.utils.preference.SmsPreference;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.tep.utils.Logger;

public class SmsActivity extends BaseActivity<RestoreSmsPresenter> implements View.OnClickListener, NetBus.OnNetListener, RestoreView {
    private CloudStateView csCloudState;
    private TextView buttonBackup, buttonRestore;
    private LinearLayout llPermissionTips;
    /**
     * Supplies the phone number that keys the auto-sync flag, and through optSms() the last backup
     * tip text and time that decide which idle text is shown.
     */
    private Preferences preferences;
    /**
     * Stores the auto-sync flag per phone number; every read and write passes
     * preferences.getPhoneNumber().
     */
    private SmsPreference smsPreference;
    private RowLayout rlRestore, rlAutoBackup;
    private ToggleButton autoBackupButton;
    /**
     * Both callbacks are kept in fields so that onDestroy can remove the same instances that
     * initSms added to TransferStatus.
     */
    private SmsOperationCallback<BackupModel> backupCallback;
    private SmsOperationCallback<RestoreModel> restoreCallback;

    @Override
    protected int getLayoutRes() {
        return R.layout.mcloud_sdk_sms_activity_sms_enter;
    }

    @Override
    public RestoreSmsPresenter getPresenter() {
        // Builds a new presenter with the application context on every call instead of returning a
        // stored one.
        return new RestoreSmsPresenter(getApplicationContext());
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected void bindView() {
        super.bindView();
        ((TitleLayout) ViewHelper.findView(this, R.id.tl_title)).setText(R.id.tv_title_title, "短信备份");
        csCloudState = (CloudStateView) ViewHelper.findView(this, R.id.top_cloud_state_view);
        buttonBackup = (TextView) ViewHelper.findView(this, R.id.tv_button_backup);
        buttonRestore = (TextView) ViewHelper.findView(this, R.id.tv_button_restore_all);
        llPermissionTips = (LinearLayout) ViewHelper.findView(this, R.id.ll_permission_tips);
        rlRestore = (RowLayout) ViewHelper.findView(this, R.id.rl_restore);
        rlAutoBackup = (RowLayout) ViewHelper.findView(this, R.id.rl_auto_backup);
        // The toggle is looked up inside the auto-backup row, not the activity, so it is the
        // switch that setViewState dims together with the row.
        autoBackupButton = (ToggleButton) ViewHelper.findView(rlAutoBackup, R.id.tb_layout_row_toggle);
        // One listener handles the back icon, the restore row, both buttons and the permission
        // tip; onClick tells them apart by view id.
        ViewHelper.setOnClick(this, this, R.id.iv_title_left, R.id.rl_restore, R.id.tv_button_backup, R.id.tv_button_restore_all, R.id.ll_permission_tips);
        rlAutoBackup.setOnToggleListener(new RowLayout.OnToggleListener() {
            @Override
            public void onToggle(View toggleView, boolean isOpen) {
                if (isOpen) {
                    // Turning auto backup on is refused while a backup is already flagged as
                    // running; the switch is flipped back so it matches the stored flag, which
                    // stays unchanged.
                    if (SmsDataPresenter.backingUp) {
                        rlAutoBackup.setOpen(false);
                        Util.toast(mContext, "当前正在操作中，请稍后重试");
                    } else {
                        Util.toast(mContext, "已开启短彩信自动备份");
                        // Both preference fields are assigned in init, so a toggle event before
                        // init leaves the flag, the buttons and the observer untouched even though
                        // the toast has already been shown.
                        if (preferences != null && smsPreference != null) {
                            smsPreference.setAutoSyncEnabled(preferences.getPhoneNumber(), true);
                            // While auto backup is on, the manual backup and restore buttons are
                            // dimmed and disabled, and the change observer is registered with the
                            // application context so it is not tied to this activity.
                            setViewState(buttonBackup, false);
                            setViewState(buttonRestore, false);
                            SmsChangeObserver.getInstance().register(mContext.getApplicationContext());
                        }
                    }
                } else {
                    // Turning the switch off undoes each step of turning it on: it clears the
                    // flag, enables the buttons, unregisters the observer and asks a presenter to
                    // cancel restoring.
                    Util.toast(mContext, "已关闭短彩信自动备份");
                    if (preferences != null && smsPreference != null) {
                        smsPreference.setAutoSyncEnabled(preferences.getPhoneNumber(), false);
                        setViewState(buttonBackup, true);
                        setViewState(buttonRestore, true);
                        SmsChangeObserver.getInstance().unregister(mContext.getApplicationContext());
                        getPresenter().cancelRestore();
                    }

                }
            }
        });
    }

    @Override
    protected void init() {
        // The preference singletons must be set before initSms, which reads both of them straight
        // away.
        preferences = Preferences.getInstance(getApplicationContext());
        smsPreference = SmsPreference.getInstance(getApplicationContext());
        initSms();
        NetBus.getInstance().addListener(this);
        // Called only for its side effect here; the boolean result is used by the restore-all
        // click.
        selfPermissions();
    }

    /**
     * Returns true only when the required permissions are already held. Otherwise it starts an
     * asynchronous request and returns false at once, and the result comes later on the main
     * thread through the callback. A restore-all press without permissions therefore never starts
     * a restore; the user has to press again after granting.
     */
    private boolean selfPermissions() {
        boolean hasselfPermission = true;
        if (!PermissionCompat.hasSelfPermissions(this, DefaultSmsHelper.REQUIRED_PERMISSIONS)) {
            hasselfPermission = false;
            PermissionCompat.with(this)
                    .requestEachCombined(DefaultSmsHelper.REQUIRED_PERMISSIONS)
                    .subscribeOn(PermissionSchedulers.io())
                    .observeOn(PermissionSchedulers.mainThread())
                    .requestPermissions(new PermissionCallback() {
                        @Override
                        public void onNext(Object result) {
                            // The library hands back an untyped result; it is cast to Permission
                            // and handled below.
                            onPermissionResult((Permission) result);
                        }

                        public void onPermissionResult(Permission permission) {
                            // The tip row stays visible only while the combined permission is
                            // denied, so tapping it can lead to the app settings screen.
                            llPermissionTips.setVisibility(permission.granted ? View.GONE : View.VISIBLE);
                            if (permission.granted) {
                                // A last tip time of zero or less means no backup has been
                                // recorded, so the idle view keeps its not-backed-up labels.
                                if (preferences.optSms().getLastTipTime() <= 0) {
                                    csCloudState.setYetStateTips(CloudStateView.PositionCode.TOP, "短彩信");
                                    csCloudState.setYetStateTips(CloudStateView.PositionCode.BOTTOM, "未备份");
                                }
                                // Permission granted: enable the restore row, both buttons and the
                                // auto-backup row; the next call then dims the buttons again if
                                // auto backup is on.
                                showPermissionsTips(true);
                                //更新自动备份开关状态
                                setAutoBackupShowState(smsPreference.isAutoSyncEnabled(preferences.getPhoneNumber()),true);
                            } else {
                                // Both branches show the same permission toast, whether or not the
                                // system would show a rationale.
                                if (permission.shouldShowRequestPermissionRationale) {
                                    Util.toast(getApplicationContext(), getResources().getString(R.string.mcloud_sdk_sms_sms_restore_permission));
                                } else {
                                    Util.toast(getApplicationContext(), getResources().getString(R.string.mcloud_sdk_sms_sms_restore_permission));

                                }
                                // Permission denied: all controls are dimmed, and passing false
                                // below updates only the switch, leaving the buttons disabled and
                                // the observer unregistered.
                                showPermissionsTips(false);
                                //更新自动备份开关状态
                                setAutoBackupShowState(smsPreference.isAutoSyncEnabled(preferences.getPhoneNumber()),false);
                            }
                        }
                    });
        }
        return hasselfPermission;
    }

    private void initSms() {
        // Sets the tip row from the current permission state before any request result arrives.
        llPermissionTips.setVisibility(PermissionCompat.hasSelfPermissions(this, DefaultSmsHelper.REQUIRED_PERMISSIONS) ? View.GONE : View.VISIBLE);
        // The one-argument overload sets the switch and buttons but never registers the change
        // observer; that only happens after permissions are confirmed.
        setAutoBackupShowState(smsPreference.isAutoSyncEnabled(preferences.getPhoneNumber()));
        // A positive last tip time shows the backup-done title with that date; anything else shows
        // the never-backed-up texts.
        if (preferences.optSms().getLastTipTime() > 0) {
            csCloudState.setYetStateTips(CloudStateView.PositionCode.TOP, getResources().getString(R.string.mcloud_sdk_sms_sms_tips_backup_done));
            csCloudState.setYetStateTips(CloudStateView.PositionCode.BOTTOM, Util.formatDateOnly(preferences.optSms().getLastTipTime()));
        } else {
            csCloudState.setYetStateTips(CloudStateView.PositionCode.TOP, getResources().getString(R.string.mcloud_sdk_sms_sms_tips_title));
            csCloudState.setYetStateTips(CloudStateView.PositionCode.BOTTOM, getResources().getString(R.string.mcloud_sdk_sms_sms_tips_backup_yet));
        }
        // When the screen opens while a transfer is already running, the progress view is restored
        // from TransferStatus instead of starting empty: either the waiting-for-network tip or the
        // current percent and state text.
        if (TransferStatus.getInstance().isBusy()) {
            if (TransferStatus.getInstance().getState() == TransferStatus.STATE_WAITING_NETWORK) {
                csCloudState.setNoNetStateTips(getResources().getString(R.string.mcloud_sdk_sms_sms_tips_no_net));
            } else {
                csCloudState.setDoingTips(CloudStateView.PositionCode.PROGRESS, TransferStatus.getInstance().getProgress() + "%");
                csCloudState.setDoingTips(CloudStateView.PositionCode.BOTTOM, TransferStatus.getInstance().getStateText());
            }
        }
        // Receives backup events from TransferStatus and keeps the progress view and the two
        // buttons in step with them.
        backupCallback = new SmsOperationCallback<BackupModel>() {

            @Override
            public void onProgress(@NonNull BackupModel data) {
                updateProgress(data);
            }

            @Override
            public void onPending() {
                // A pending transfer is shown as waiting for network.
                csCloudState.setNoNetStateTips(getResources().getString(R.string.mcloud_sdk_sms_sms_tips_no_net));
            }

            @Override
            public void onCancel() {
                // A cancelled backup still records the current time, so the idle view then shows
                // the backup-done title with today's date.
                preferences.optSms().putLastTipsTime(System.currentTimeMillis());
                if (preferences.optSms().getLastTipTime() > 0) {
                    csCloudState.setYetStateTips(CloudStateView.PositionCode.TOP, getResources().getString(R.string.mcloud_sdk_sms_sms_tips_backup_done));
                    csCloudState.setYetStateTips(CloudStateView.PositionCode.BOTTOM, Util.formatDateOnly(preferences.optSms().getLastTipTime()));
                }
            }

            @Override
            public void onError(McsError error) {
                // On failure the idle texts are chosen from the stored time exactly as in initSms,
                // and both buttons are enabled again so the user can retry.
                if (preferences.optSms().getLastTipTime() > 0) {
                    csCloudState.setYetStateTips(CloudStateView.PositionCode.TOP, getResources().getString(R.string.mcloud_sdk_sms_sms_tips_backup_done));
                    csCloudState.setYetStateTips(CloudStateView.PositionCode.BOTTOM, Util.formatDateOnly(preferences.optSms().getLastTipTime()));
                } else {
                    csCloudState.setYetStateTips(CloudStateView.PositionCode.TOP, getResources().getString(R.string.mcloud_sdk_sms_sms_tips_title));
                    csCloudState.setYetStateTips(CloudStateView.PositionCode.BOTTOM, getResources().getString(R.string.mcloud_sdk_sms_sms_tips_backup_yet));
                }
                setViewState(buttonBackup, true);
                setViewState(buttonRestore, true);
            }

            @Override
            public void onStart() {
                // Buttons are disabled for the whole transfer; onSuccess and onError enable them
                // again.
                setViewState(buttonBackup, false);
                setViewState(buttonRestore, false);
                csCloudState.setDoingTips(CloudStateView.PositionCode.PROGRESS, "0%");
                csCloudState.setDoingTips(CloudStateView.PositionCode.BOTTOM, getResources().getString(R.string.mcloud_sdk_sms_sms_tips_backup_ing));
            }

            @Override
            public void onSuccess(@NonNull BackupModel data) {
                showBackupResult(data);
            }

            private void updateProgress(@NonNull BackupModel data) {
                // Progress is drawn only when the network status is at least mobile, so progress
                // events that arrive offline do not replace the no-network tip set by onPending.
                if (NetCompat.getStatus() >= NetCompat.STATUS_MOBILE) {
                    csCloudState.setDoingTips(CloudStateView.PositionCode.PROGRESS, data.getProgress() + "%");
                    csCloudState.setDoingTips(CloudStateView.PositionCode.BOTTOM, getResources().getString(R.string.mcloud_sdk_sms_sms_tips_backup_ing));
                }
            }

            // Records the backup tip text and the current time, then shows 100% before the last
            // two calls switch the view to the finished state with the date just stored.
            private void showBackupResult(@NonNull BackupModel data) {
                Util.toast(getApplicationContext(), data.getResult());
                long currentTime = System.currentTimeMillis();
                preferences.optSms().putLastTips("已备份");
                preferences.optSms().putLastTipsTime(currentTime);
                csCloudState.setDoingTips(CloudStateView.PositionCode.PROGRESS, "100%");
                csCloudState.setDoingTips(CloudStateView.PositionCode.BOTTOM, getResources().getString(R.string.mcloud_sdk_sms_sms_tips_backup_ing));
                csCloudState.setYetStateTips(CloudStateView.PositionCode.TOP, getResources().getString(R.string.mcloud_sdk_sms_sms_tips_backup_done));
                csCloudState.setYetStateTips(CloudStateView.PositionCode.BOTTOM, Util.formatDateOnly(preferences.optSms().getLastTipTime()));
                setViewState(buttonBackup, true);
                setViewState(buttonRestore, true);

            }
        };
        // Restore events update the same view but with restoring texts, and a finished restore
        // leaves the stored backup time unchanged.
        restoreCallback = new SmsOperationCallback<RestoreModel>() {

            @Override
            public void onProgress(@NonNull RestoreModel data) {
                updateProgress(data);
            }

            @Override
            public void onPending() {
                csCloudState.setNoNetStateTips(getResources().getString(R.string.mcloud_sdk_sms_sms_tips_no_net));
            }

            @Override
            public void onCancel() {
            }

            // backupCallback is assigned before this object is built, so the field this method
            // reads is already set.
            @Override
            public void onError(McsError error) {
                // 与备份出错相同：恢复提示并重新启用按钮
                backupCallback.onError(error);
            }

            @Override
            public void onStart() {
                setViewState(buttonBackup, false);
                setViewState(buttonRestore, false);
                csCloudState.setDoingTips(CloudStateView.PositionCode.PROGRESS, "0%");
                csCloudState.setDoingTips(CloudStateView.PositionCode.BOTTOM, getResources().getString(R.string.mcloud_sdk_sms_sms_tips_restore_ing));
            }

            @Override
            public void onSuccess(@NonNull RestoreModel data) {
                showRestoreResult(data);
            }

            // Same network guard as the backup progress: offline progress events are not drawn.
            private void updateProgress(@NonNull RestoreModel data) {
                if (NetCompat.getStatus() >= NetCompat.STATUS_MOBILE) {
                    csCloudState.setDoingTips(CloudStateView.PositionCode.PROGRESS, data.getProgress() + "%");
                    csCloudState.setDoingTips(CloudStateView.PositionCode.BOTTOM, getResources().getString(R.string.mcloud_sdk_sms_sms_tips_restore_ing));
                }
            }

            private void showRestoreResult(@NonNull RestoreModel data) {
                Util.toast(getApplicationContext(), data.getResult());
                csCloudState.setDoingTips(CloudStateView.PositionCode.PROGRESS, "100%");
                csCloudState.setDoingTips(CloudStateView.PositionCode.BOTTOM, getResources().getString(R.string.mcloud_sdk_sms_sms_tips_restore_ing));
                // After a restore the idle view goes back to the last backup state, since a
                // restore records no time of its own.
                if (preferences.optSms().getLastTipTime() > 0) {
                    csCloudState.setYetStateTips(CloudStateView.PositionCode.TOP, getResources().getString(R.string.mcloud_sdk_sms_sms_tips_backup_done));
                    csCloudState.setYetStateTips(CloudStateView.PositionCode.BOTTOM, Util.formatDateOnly(preferences.optSms().getLastTipTime()));
                } else {
                    csCloudState.setYetStateTips(CloudStateView.PositionCode.TOP, getResources().getString(R.string.mcloud_sdk_sms_sms_tips_title));
                    csCloudState.setYetStateTips(CloudStateView.PositionCode.BOTTOM, getResources().getString(R.string.mcloud_sdk_sms_sms_tips_backup_yet));
                }
                // Runs after the result toast and before the buttons are enabled again.
                DefaultSmsHelper.showPrivilegeDialog(mActivity);
                setViewState(buttonBackup, true);
                setViewState(buttonRestore, true);
            }

        };
        // Registered only after both callbacks exist; onDestroy removes these same references.
        TransferStatus.getInstance().addBackupListener(backupCallback);
        TransferStatus.getInstance().addRestoreListener(restoreCallback);
    }

    /**
     * Backup and the restore row open SmsDetailActivity with "type" 0 or 1 when no transfer is
     * running; restore-all checks the network before the busy state, then permissions and the
     * default SMS app, before asking the presenter to check whether a restore is possible.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_title_left) {
            finish();
        } else if (id == R.id.tv_button_backup) {
            // While a transfer is running, the toast says which problem applies: a status below
            // STATUS_MOBILE reports no network, otherwise it asks the user to wait.
            if (TransferStatus.getInstance().isBusy()) {
                if (NetCompat.getStatus() < NetCompat.STATUS_MOBILE) {
                    Util.toast(getApplicationContext(), getResources().getString(R.string.mcloud_sdk_sms_net_no_available));
                } else {
                    Util.toast(getApplicationContext(), getResources().getString(R.string.mcloud_sdk_sms_please_wait));
                }
            } else {
                Intent intent = new Intent(this, SmsDetailActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        } else if (id == R.id.tv_button_restore_all) {
            if (NetCompat.getStatus() < NetCompat.STATUS_MOBILE) {
                Util.toast(getApplicationContext(), getResources().getString(R.string.mcloud_sdk_sms_net_no_available));
            } else if (TransferStatus.getInstance().isBusy()) {
                Util.toast(getApplicationContext(), getResources().getString(R.string.mcloud_sdk_sms_please_wait));
            } else if (selfPermissions() && DefaultSmsHelper.checkDefaultSms(this, getResources().getString(R.string.mcloud_sdk_sms_sms_restore_dialog_info_select))) {
                mPresenter.checkRestorable();
            }
        } else if (id == R.id.rl_restore) {
            if (TransferStatus.getInstance().isBusy()) {
                if (NetCompat.getStatus() < NetCompat.STATUS_MOBILE) {
                    Util.toast(getApplicationContext(), getResources().getString(R.string.mcloud_sdk_sms_net_no_available));
                } else {
                    Util.toast(getApplicationContext(), getResources().getString(R.string.mcloud_sdk_sms_please_wait));
                }
            } else {
                Intent intent = new Intent(this, SmsDetailActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        } else if (id == R.id.ll_permission_tips) {
            // The settings screen returns with REQUEST_CODE_PERMISSIONS, and onActivityResult then
            // checks the permission state again.
            RestoreSmsPresenter.openAppSettings(this, DefaultSmsHelper.REQUEST_CODE_PERMISSIONS);
        }
    }

    @Override
    public void restoreSuccess() {

    }

    @Override
    public void onNetChange(int netStatus) {
        Logger.d("sampledev netstate: " + netStatus);
        // Events that arrive while the activity is finishing are ignored, so tasks are not paused
        // or resumed on its behalf.
        if (isFinishing()) {
            return;
        }
        // Any status below STATUS_MOBILE counts as offline and pauses all tasks; mobile or better
        // resumes them.
        if (netStatus < NetCompat.STATUS_MOBILE) {
            McsTaskController.pauseAll(getApplicationContext());
        } else {
            McsTaskController.resumeAll(getApplicationContext());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case DefaultSmsHelper.REQUEST_CODE_SET_DEFAULT:
                // Any result other than RESULT_OK means the app did not become the default SMS
                // app, so restore is not started and a toast explains why.
                if (resultCode == RESULT_OK) {
                    mPresenter.checkRestorable();
                } else {
                    Util.toast(getApplicationContext(), getResources().getString(R.string.mcloud_sdk_sms_sms_restore_defaultapp));
                }
                break;
            case DefaultSmsHelper.REQUEST_CODE_PERMISSIONS:
                // The settings screen sends no useful result code, so the permission state is read
                // again directly.
                handlePermissionState(this);
                break;
        }
    }

    /**
     * Repeats the permission callback's handling for the return from the settings screen, using
     * resource strings for the never-backed-up texts.
     */
    protected void handlePermissionState(Activity activity) {
        if (PermissionCompat.hasSelfPermissions(activity,DefaultSmsHelper.REQUIRED_PERMISSIONS)){
            llPermissionTips.setVisibility(View.GONE);
            // Only a screen with no recorded backup has its idle texts reset; a recorded date is
            // left as it is.
            if (preferences.optSms().getLastTipTime() <= 0) {
                csCloudState.setYetStateTips(CloudStateView.PositionCode.TOP,getResources().getString(R.string.mcloud_sdk_sms_sms_tips_title));
                csCloudState.setYetStateTips(CloudStateView.PositionCode.BOTTOM,getResources().getString(R.string.mcloud_sdk_sms_sms_tips_backup_yet));
            }
            showPermissionsTips(true);
            //更新自动备份开关状态
            setAutoBackupShowState(smsPreference.isAutoSyncEnabled(preferences.getPhoneNumber()),true);
        }else{
            llPermissionTips.setVisibility(View.VISIBLE);
            showPermissionsTips(false);
            //更新自动备份开关状态
            setAutoBackupShowState(smsPreference.isAutoSyncEnabled(preferences.getPhoneNumber()),false);
        }
    }

    @Override
    public void finish() {
        // Caches are cleared only when finish() is called, not when the activity is destroyed by
        // other means.
        SmsProviderHelper.clearCaches();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Removing the listeners keeps the NetBus and TransferStatus singletons from calling into
        // a destroyed activity and its views.
        NetBus.getInstance().removeListener(this);
        TransferStatus.getInstance().removeBackupListener(backupCallback);
        TransferStatus.getInstance().removeRestoreListener(restoreCallback);
        super.onDestroy();
        // Runs after super.onDestroy(); csCloudState was bound in bindView, so it is set here.
        csCloudState.stopAnimation();
    }

    /**
     * Enables or dims the restore row, both buttons, the auto-backup row and its switch as one
     * group.
     */
    private void showPermissionsTips(boolean show) {
        setViewState(rlRestore, show);
        setViewState(buttonBackup, show);
        setViewState(buttonRestore, show);
        setViewState(rlAutoBackup, show);
        setViewState(autoBackupButton, show);
    }

    /**
     * Always sets the switch, but touches the buttons only when isCanBackup is true: isOpen=true,
     * isCanBackup=false shows the switch on and leaves the buttons as showPermissionsTips(false)
     * left them, disabled.
     */
    private void setAutoBackupShowState(boolean isOpen,boolean isCanBackup){
        rlAutoBackup.setOpen(isOpen);
        if(isCanBackup){
            setViewState(buttonBackup, !isOpen);
            setViewState(buttonRestore, !isOpen);
        }

        // The observer is registered only when auto backup is on and permissions are held, so it
        // never watches for changes without them.
        if (isOpen&&isCanBackup) {
            SmsChangeObserver.getInstance().register(mContext.getApplicationContext());
        }
    }

    /**
     * Used at startup before the permission result is known; it sets the switch and buttons but
     * registers no observer.
     */
    private void setAutoBackupShowState(boolean isOpen){
        rlAutoBackup.setOpen(isOpen);
        setViewState(buttonBackup, !isOpen);
        setViewState(buttonRestore, !isOpen);
    }

    /**
     * A Boolean argument is unboxed here, so passing null would throw; every caller passes a
     * primitive.
     */
    private void setViewState(View view, Boolean enable) {
        // Text views keep the same RGB color and change only its alpha byte, 0xFF when enabled and
        // 0x7A when disabled; other views are faded to 0.62 alpha instead.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(enable ? 0xFF7396FE : 0x7A7396FE);
        } else {
            view.setAlpha(enable ? 1F : 0.62F);
        }
        // Enabled state changes along with the look, so dimmed controls also ignore clicks.
        view.setEnabled(enable);
    }
}
