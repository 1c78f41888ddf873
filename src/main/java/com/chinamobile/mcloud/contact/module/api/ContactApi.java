/*
 * Exposes the contact module's operations through a process-wide singleton: login, backup, restore
 * and cloud sync, loading contacts and backup status, switching auto sync, and finding, merging
 * and exporting duplicates. Most methods hand the heavy work to TaskScheduler worker threads and
 * post results back through mainHandler, so callbacks run on the main thread. The sync entry
 * points first ask SyncTaskManager and refuse to start while a task is running. Shared state lives
 * outside this class, in the ContactDataManager, SyncManager2 and SyncTaskManager singletons and
 * in contact preferences. loadBackupStatus writes those preferences and toggleSync reads them to
 * pick a dialog.
 */
package com.chinamobile.mcloud.contact.module.api;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.chinamobile.contacts.sdk.utils.MergerContactsManager;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.mcloud.common.module.api.AsyncCallback;
import com.chinamobile.mcloud.common.module.api.ContactGetCountCallback;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.module.netstate.NetCompat;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.common.util.preference.operation.OpContact;
import com.chinamobile.mcloud.common.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.contact.R;
import com.chinamobile.mcloud.contact.model.ContactEntity;
import com.chinamobile.mcloud.contact.model.MergeDuplicateModel;
import com.chinamobile.mcloud.contact.model.SyncAuthState;
import com.chinamobile.mcloud.contact.model.SyncChoice;
import com.chinamobile.mcloud.contact.model.SyncRecord;
import com.chinamobile.mcloud.contact.module.account.ContactCounter;
import com.chinamobile.mcloud.contact.module.account.ContactDataManager;
import com.chinamobile.mcloud.contact.module.api.login.TokenLogin;
import com.chinamobile.mcloud.contact.module.api.sync.MergeDuplicateManager;
import com.chinamobile.mcloud.contact.module.api.sync.SyncTaskManager;
import com.chinamobile.mcloud.contact.module.api.sync2.ContactSyncListener;
import com.chinamobile.mcloud.contact.module.api.sync2.ContactSyncListenerB;
import com.chinamobile.mcloud.contact.module.sync.SyncManager2;
import com.chinamobile.mcloud.contact.presenter.ContactListPresenter.ContactIndex;
import com.huawei.mcs.base.constant.McsError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Contact SDK
 */

public class ContactApi {

    /**
     * Application context, taken in the constructor, so the singleton never keeps a reference to
     * the Activity or other context that first asked for it.
     */
    private Context appContext;

    /**
     * Handler bound to the main looper. Every callback posted through it runs on the UI thread,
     * whichever worker thread produced the result.
     */
    private Handler mainHandler;

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static ContactApi instance;

    private ContactApi(Context context) {
        appContext = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked creation: only the first call's context is used. Contexts passed on later
     * calls are ignored because the instance already exists.
     */
    public static ContactApi getInstance(Context context) {
        if (instance == null) {
            synchronized (ContactApi.class) {
                if (instance == null) {
                    instance = new ContactApi(context);
                }
            }
        }
        return instance;
    }

    public void registerCallback(ValueHandler<SyncAuthState> callback) {

    }

    /**
     * Logs in with a new TokenLogin on every call, and the given callback receives its outcome.
     * backupContacts relies on this to obtain a session before it counts contacts.
     */
    public void startTask(SimpleCallback<String> callback) {
        TokenLogin login = new TokenLogin(appContext);
        login.setCallback(callback);
        login.login();
    }

    /**
     * Starts a contact sync on a worker thread. While SyncTaskManager reports a task running it
     * shows a toast and stops. It also stops when the phone has no local contacts: a count of 0
     * returns here before any state changes.
     */
    public void startSync(final ContactSyncManager.SyncAction action) {
        if (SyncTaskManager.getInstance().isSyncing()) {
            Util.toast(appContext, "任务正在进行中，请稍后...");
            return ;
        }
        // Counted on the calling thread, before the task state is touched.
        int count = ContactDataManager.getInstance(appContext).getLocalContactCount(appContext);
        if (count == 0) {
            Util.toast(appContext, "手机无联系人");
            return ;
        }
        // State and start notice are set on the calling thread before the worker is queued, so
        // both are in place by the time this method returns.
        SyncTaskManager.getInstance().setState(SyncTaskManager.STATE_SYNCING_CONTACT);
        SyncTaskManager.getInstance().notifyStart();
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                SyncManager2.getInstance().startSync(appContext, action);
            }
        });
    }

    /**
     * Same flow as startSync but with a different task state and without the local-count check, so
     * it also runs when the phone holds no contacts.
     */
    public void startRestore(final ContactSyncManager.SyncAction action) {
        if (SyncTaskManager.getInstance().isSyncing()) {
            Util.toast(appContext, "任务正在进行中，请稍后...");
            return ;
        }
        SyncTaskManager.getInstance().setState(SyncTaskManager.STATE_SYNCING_LOGGED);
        SyncTaskManager.getInstance().notifyStart();
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                SyncManager2.getInstance().startSync(appContext, action);
            }
        });
    }

    /**
     * Starts a cloud sync through ContactManager rather than SyncManager2. Unlike startSync and
     * startRestore, it sets the state but does not call notifyStart.
     */
    public void startCloudSync(final int type) {
        if (SyncTaskManager.getInstance().isSyncing()) {
            Util.toast(appContext, "任务正在进行中，请稍后...");
            return ;
        }
        SyncTaskManager.getInstance().setState(SyncTaskManager.STATE_SYNCING_DEFAULT);
        runContactSync(type);
    }

    /**
     * Resets ContactDataManager on the calling thread first, then syncs on a worker with a
     * ContactSyncListenerB that carries the caller's type.
     */
    private void runContactSync(final int type) {
        ContactDataManager.getInstance(appContext).reset();
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                ContactManager.getInstance().syncContacts(new ContactSyncListenerB(appContext, type));
            }
        });
    }

    /**
     * Loads the contact list on a worker and lets the callback's map turn it into a ContactIndex
     * off the main thread. Only the final onSuccess or onError runs on the main thread.
     */
    public void loadContacts(final AsyncCallback<List<ContactEntity>, ContactIndex> callback) {
        // A network status below STATUS_MOBILE fails fast with McsError.Timeout. The error is
        // posted rather than called directly, so it too arrives on the main thread.
        if (NetCompat.getStatus() < NetCompat.STATUS_MOBILE) {
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(McsError.Timeout);
                    }
                });
            }
            return;
        }
        // Prepares SyncManager2 before its singleton is used on the worker.
        SyncManager2.initAndRegister(appContext);
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                List<ContactEntity> data = SyncManager2.getInstance().getContactList2();
                if (callback != null) {
                    ContactIndex contactIndex;
                    // Any exception thrown by map is reported as IllegalOutputParam and returns
                    // here, so onSuccess is never called after that error.
                    try {
                        contactIndex = callback.map(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(McsError.IllegalOutputParam);
                            }
                        });
                        return;
                    }
                    final ContactIndex finalContactIndex = contactIndex;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(finalContactIndex);
                        }
                    });
                }
            }
        });
    }

    /**
     * On a worker, gathers the cloud count, local count, last backup time and auto-sync flag,
     * stores both counts in preferences, then delivers a SyncRecord on the main thread.
     */
    public void loadBackupStatus(final SimpleCallback<SyncRecord> callback) {
        SyncManager2.initAndRegister(appContext);
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                int countCloud = SyncManager2.getInstance().getRemoteContactCount();
                int countLocal = SyncManager2.getInstance().getLocalContactCount();
                long lastSyncTime = Preferences.getInstance(appContext).optContact().getContactsBackupTime();
                boolean syncEnabled = isSyncEnabled();
                // Counts are stored before the callback runs. toggleSync later reads these stored
                // values to choose its dialog. saveContactCounts skips any count of -1.
                saveContactCounts(countCloud, countLocal);
                final SyncRecord record = new SyncRecord(countCloud, countLocal, lastSyncTime, syncEnabled);
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null && record != null) {
                                callback.onSuccess(record);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Logs in first. On success it counts local and cloud contacts and reports how many local ones
     * are not backed up. Every outcome reaches the callback on the main thread.
     */
    public void backupContacts(final ContactGetCountCallback callback) {
        startTask(new SimpleCallback<String>() {
            @Override
            public void onSuccess(@NonNull String result) {
                // An empty session after a successful login is treated as failure and is routed to
                // this callback's own onError below.
                String session = ContactCounter.getContactsToken2(appContext);
                if (!TextUtils.isEmpty(session)) {
                    Preferences.getInstance(appContext).optContact().putContactLoginSession(session);

                    SyncManager2.initAndRegister(appContext);
                    TaskScheduler.executeTask(new Runnable() {
                        @Override
                        public void run() {
                            final int cloudcount = SyncManager2.getInstance().getRemoteContactCount();
                            final int localcount = SyncManager2.getInstance().getLocalContactCount();
                            // Logs the raw difference, which can be negative; the value reported
                            // to the callback is clamped below.
                            Log.e("Contact count-->", "cloud: " + cloudcount + " local: " + localcount + " noBackup: " + (localcount - cloudcount));

                            int noBackup = 0;
                            // Clamps to zero when the cloud count is negative or exceeds the local
                            // count. Example: local 120 and cloud 100 give 20; local 80 and cloud
                            // 100 give 0; cloud -1 gives 0.
                            if (cloudcount >= 0 && (localcount - cloudcount >= 0)) {
                                noBackup = localcount - cloudcount;
                            }
                            if (callback != null && mainHandler != null) {
                                final int finalNoBackup = noBackup;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(localcount, cloudcount, finalNoBackup);
                                    }
                                });
                            }

                        }
                    });
                } else {
                    onError(McsError.IllegalInputParam);
                }
            }

            @Override
            public void onError(final McsError e) {
                if (callback != null && mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the auto-sync flag from ContactDataManager; loadBackupStatus calls this from its
     * worker thread.
     */
    public boolean isSyncEnabled() {
        return ContactDataManager.getInstance(appContext).isAutoSyncEnabled();
    }

    /**
     * Handles the auto-sync switch. When the flag already matches, the callback gets a SyncChoice
     * with direction 1 for on or 0 for off and target -1, and no dialog is shown; with a null
     * callback nothing happens. Switching off applies the choice at once. Switching on reads
     * stored counts and shows a confirm dialog when either side is empty, or a three-option dialog
     * when both hold contacts.
     */
    public void toggleSync(Activity activity, boolean enabled, SimpleCallback<SyncChoice> callback) {
        boolean oldEnabled = ContactDataManager.getInstance(appContext).isAutoSyncEnabled();
        if (enabled == oldEnabled && callback != null) {
            SyncChoice choice = new SyncChoice();
            if (enabled) {
                choice.setDirection(1);
            } else {
                choice.setDirection(0);
            }
            choice.setTarget(-1);
            callback.onSuccess(choice);
        } else if (enabled != oldEnabled) {
            if (oldEnabled) {
                applySyncChoice(false, -1, callback);
            } else {
                OpContact opContact = Preferences.getInstance(appContext).optContact();
                // These are the values loadBackupStatus last saved through saveContactCounts, not
                // fresh counts, so they can lag behind the real contact numbers.
                int cloudNum = opContact.getContactsLastCloudNum();
                int localNum = opContact.getContactsLocalNumber();
                // 如果本地和云端都0，则表示该用户是首次备份
                if (localNum == 0 && cloudNum == 0) {
                    // Example: local 0 and cloud 0 take this branch; local 0 and cloud 50 take the
                    // next one, and 50 appears in its message.
                    showConfirmDialog(activity, "你还没有备份过通讯录！\n开启同步后将保持本地与云端通讯录数据实时同步", callback);
                } else if (localNum == 0) {
                    showConfirmDialog(activity, "将从云端通讯录下载" + cloudNum + "个联系人到手机，并保持本地与云端通讯录数据实时同步", callback);
                } else if (cloudNum == 0) {
                    showConfirmDialog(activity, "将从手机通讯录上传" + localNum + "个联系人到云端，并保持本地与云端通讯录数据实时同步", callback);
                } else {
                    showSelectDialog(activity, callback);
                }
            }
        }
    }

    /**
     * Shows a two-button alert. The first listener turns sync on with value 3. The second reports
     * SyncChoice(0, -1) to the callback directly, without going through ContactDataManager.
     */
    private void showConfirmDialog(Activity activity, String message, final SimpleCallback<SyncChoice> callback) {
        AlertDialogFactory.createFactory(activity).getAlertDialog("",
                message,
            new AlertDialogFactory.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View v) {
                    applySyncChoice(true, 3, callback);
                }
            }, new AlertDialogFactory.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View v) {
                    SyncChoice choice = new SyncChoice(0, -1);
                    callback.onSuccess(choice);
                }
            }
        );
    }

    /**
     * Builds a custom dialog with three checkbox rows and two buttons. Row clicks keep at most one
     * box checked: clicking a checked row clears it, and clicking another row checks it and clears
     * the other two.
     */
    private void showSelectDialog(Activity activity, final SimpleCallback<SyncChoice> callback) {
        final Dialog dialog = new Dialog(activity, R.style.mcloud_sdk_contact_dialog);
        LayoutInflater inflater = LayoutInflater.from(activity);  //获取LayoutInflater对象
        View mView = inflater.inflate(R.layout.mcloud_sdk_contact_dialog_selected_contcat_view, null);
        RelativeLayout llfirst = (RelativeLayout) mView.findViewById(R.id.ll_first);
        RelativeLayout llsecond = (RelativeLayout) mView.findViewById(R.id.ll_second);
        RelativeLayout llthird = (RelativeLayout) mView.findViewById(R.id.ll_third);
        final CheckBox cktvfirst = (CheckBox) mView.findViewById(R.id.cktv_first);
        final CheckBox cktvsecond = (CheckBox) mView.findViewById(R.id.cktv_second);
        final CheckBox cktvthird = (CheckBox) mView.findViewById(R.id.cktv_third);

        llfirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cktvfirst.isChecked()) {
                    cktvfirst.setChecked(false);
                } else {
                    cktvfirst.setChecked(true);
                    cktvsecond.setChecked(false);
                    cktvthird.setChecked(false);
                }
            }
        });
        llsecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cktvsecond.isChecked()) {
                    cktvsecond.setChecked(false);
                } else {
                    cktvsecond.setChecked(true);
                    cktvfirst.setChecked(false);
                    cktvthird.setChecked(false);
                }
            }
        });

        llthird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cktvthird.isChecked()) {
                    cktvthird.setChecked(false);
                } else {
                    cktvthird.setChecked(true);
                    cktvsecond.setChecked(false);
                    cktvfirst.setChecked(false);
                }
            }
        });
        Button bnRight = (Button) mView.findViewById(R.id.bn_right);
        Button bnLeft = (Button) mView.findViewById(R.id.bn_left);
        // The right button cancels: it reports SyncChoice(0, -1) and closes the dialog without
        // applying anything.
        bnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SyncChoice choice = new SyncChoice(0, -1);
                callback.onSuccess(choice);
                dialog.dismiss();
            }
        });
        // The left button confirms; only a valid selection applies the choice and dismisses the
        // dialog.
        bnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean check1 = cktvfirst.isChecked();
                boolean check2 = cktvsecond.isChecked();
                boolean check3 = cktvthird.isChecked();
                // Passes when exactly one box is checked, or all three, which the row handlers
                // never produce. Third maps to 27, second to 26, first to 3. With nothing checked,
                // a toast asks for a choice and the dialog stays open.
                if ((check1 && check2 == check3)
                        || (check2 && check1 == check3)
                        || (check3 && check1 == check2)) {
                    int value = -1;
                    if (check3) {
                        value = 27;
                    } else if (check2) {
                        value = 26;
                    } else if (check1) {
                        value = 3;
                    }
                    applySyncChoice(true, value, callback);
                    dialog.dismiss();
                } else {
                    Util.toast(appContext, "请选择");
                }
            }
        });

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth(); //屏幕的宽
        // Dialog width is 203/240 of the screen width, using integer division. A 1080-pixel screen
        // gives 1080 * 203 / 240 = 913.
        int newWidth = width * 203 / 240;
        params.width = newWidth;
        dialog.setContentView(mView, params);

        // Neither outside touches nor the back key close the dialog, so it ends only through one
        // of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Every on or off decision made here reaches ContactDataManager through this method, which
     * passes the callback on with it.
     */
    private void applySyncChoice(boolean open, int value, SimpleCallback<SyncChoice> callback) {
        ContactDataManager.getInstance(appContext).syncContacts(open, value, callback);
    }

    /**
     * A count of -1 is not stored, so the value saved earlier stays. Example: (-1, 40) updates
     * only the local number.
     */
    private void saveContactCounts(int cloudcount, int phonecount) {
        OpContact opContact = Preferences.getInstance(appContext).optContact();
        if (cloudcount != -1) {
            opContact.putContactsLastCloudNum(cloudcount);
        }
        if (phonecount != -1) {
            opContact.putContactsLocalNumber(phonecount);
        }
    }

    /**
     * Starts duplicate detection unless MergeDuplicateManager already reports finished; in that
     * case the callback is never called. The listener is set on the shared ContactDataManager
     * before mergeDuplicates runs, so the result can reach it.
     */
    public void findDuplicates(final SimpleCallback<MergeDuplicateModel> callback) {
        if (MergeDuplicateManager.getInstance().isFinished()) {
            return ;
        }
        MergeDuplicateManager.getInstance().setStatus(0);
        final ContactDataManager dataManager = ContactDataManager.getInstance(appContext);
        dataManager.setMergeListener(new MergerContactsManager.OnProcessCompletedListener() {
            @Override
            public void OnProcessCompleted(
                    HashMap<String, CapacityContact> map,
                    HashMap<String, List<Long>> duplicateMapIds,
                    HashMap<String, List<SimpleRawContact>> duplicateMapAtId,
                    HashMap<String, List<SimpleRawContact>> duplicateMapAtPhone,
                    HashMap<Long, CapacityContact> countMap) {
                // The last map, countMap, is not passed into MergeDuplicateModel.
                if (callback != null) {
                    final MergeDuplicateModel model = new MergeDuplicateModel(map
                            , duplicateMapIds, duplicateMapAtId, duplicateMapAtPhone);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(model);
                            }
                        }
                    });
                }
            }

            // Any processing exception is reported as the generic McsError.McsError; the method
            // name and the exception itself are not passed on.
            @Override
            public void OnProcessException(String methodName, Exception e) {
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(McsError.McsError);
                        }
                    });
                }
            }
        });
        dataManager.mergeDuplicates();
    }

    /**
     * Uses the same setMergeListener on the shared ContactDataManager that findDuplicates calls.
     */
    public void setfindDuplicateListener(MergerContactsManager.OnProcessCompletedListener listener) {
        ContactDataManager.getInstance(appContext).setMergeListener(listener);
    }

    /**
     * Merges each contact in list order on a single worker thread. Per-contact results are not
     * checked. onSuccess(null) is posted once after the loop, and right away when the list is
     * empty.
     */
    public void mergeContacts(final ArrayList<CapacityContact> contacts
            , final HashMap<String, List<Long>> duplicateIds
            , final SimpleCallback callback) {
        final ContactDataManager dataManager = ContactDataManager.getInstance(appContext);
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < contacts.size(); i++) {
                    CapacityContact contact = contacts.get(i);
                    dataManager.mergeCompletedDuplicate(contact, duplicateIds);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(null);
                    }
                });
            }
        });
    }

    /**
     * Merges a single contact and maps the boolean result: true posts onSuccess(1), false posts
     * onError(McsError.McsError).
     */
    public void mergeContact(final CapacityContact contact
            , final HashMap<String, List<Long>> duplicateIds
            , final SimpleCallback callback) {
        final ContactDataManager dataManager = ContactDataManager.getInstance(appContext);
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                if (dataManager.mergeCompletedDuplicate(contact, duplicateIds)) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(1);
                        }
                    });
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(McsError.McsError);
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes the list to mergeDuplicateContacts on a worker and posts whatever Uri it returns to
     * onSuccess; this method has no onError path.
     */
    public void exportContacts(final List<SimpleRawContact> contacts, final SimpleCallback<Uri> callback) {
        final ContactDataManager dataManager = ContactDataManager.getInstance(appContext);
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                final Uri uri = dataManager.mergeDuplicateContacts(contacts);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(uri);
                    }
                });
            }
        });
    }
}
