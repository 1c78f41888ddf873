/*
 * Process-wide facade over contact syncing. It ties together the local ContactManager, an optional
 * remote auto-sync service, the duplicate-merge manager, account auto-sync settings and a
 * repeating alarm. Construction initialises the merge manager and ContactManager, creates the sync
 * listener that supplies Auth, and registers it with the remote service. Most queries then ask the
 * remote service when it is present and fall back to ContactManager or preferences when it is
 * null. Auto sync is switched by writing 0 (on) or -1 (off) to preferences, which also sets the
 * system account sync flag. Stopping clears remote sync data and cancels the interval alarm.
 */
package com.chinamobile.mcloud.contact.module.account;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.chinamobile.contacts.autosync.ContactAutoSyncService;
import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.chinamobile.contacts.sdk.utils.MergerContactsManager;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.contact.model.ContactEntity;
import com.chinamobile.mcloud.contact.model.ContactJsonParser;
import com.chinamobile.mcloud.contact.model.SyncChoice;
import com.chinamobile.mcloud.contact.module.account.sync.ContactSyncServiceManager;
import com.chinamobile.mcloud.contact.module.api.ContactApi;
import com.chinamobile.mcloud.contact.module.api.broadcast.AutoSyncIntervalReceiver;
import com.chinamobile.mcloud.contact.module.api.login.AutoSyncTask;
import com.chinamobile.mcloud.contact.module.api.sync2.ContactSyncListener;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactDataManager
{
    private static volatile ContactDataManager instance;

    private Context context;
    /**
     * Supplies the Auth passed to every remote and ContactManager call in this class.
     */
    private ContactSyncListener authProvider;
    /**
     * Read once at construction and may be null. Each caller checks for null before using it.
     */
    private ContactAutoSyncService remoteSync;
    private int changeCount;
    private int autoSyncState;
    private int pendingSyncType;

    public static ContactDataManager getInstance(Context context){
        if(instance==null){
            // The lock is ContactBackupGate's class object, so creating this singleton and that
            // one lock the same monitor.
            synchronized (ContactBackupGate.class){
                if(instance==null){
                    instance = new ContactDataManager(context);
                }
            }
        }
        return instance;
    }
    private ContactDataManager(Context context){
        this.context = context.getApplicationContext();
        initialize();
    }

    /***********************************************
     * 初始化和生命周期
     ************************************************/
    private void initialize(){
        // Order matters: ContactManager is created before the listener and the remote service,
        // which later methods use through getAuth and ContactManager.getInstance().
        MergerContactsManager.init(context);
        if (ContactManager.getInstance() == null) {
            ContactManager.init(context);
        }
        authProvider = new ContactSyncListener(context);
        ContactSyncServiceManager remoteSyncService = ContactSyncServiceManager.getInstance(context);
        remoteSync = remoteSyncService.syncService;
        remoteSyncService.setListener(authProvider);
    }
    public void release() {
    }


    public ContactSyncListener getAuthProvider() {
        return authProvider;
    }

    private String getAppVersion(Context context)
    {
        // Third-party builds report the SDK version. Otherwise the app's versionName is read,
        // falling back to the SDK version when both context and contactManager are null or the
        // package is not found. A null context with an existing manager uses the stored
        // application context.
        ContactManager contactManager = ContactManager.getInstance();
        String version = ContactManager.getSdkVersion();
        if (ContactManager.getisThirdParty()) {
            version = ContactManager.getSdkVersion();
        } else {
            if (context == null && contactManager == null) {
                return version;
            }

            Context orignContext = context == null ? this.context : context;

            PackageManager versionManager = orignContext.getPackageManager();

            try {
                version = versionManager.getPackageInfo(orignContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    public String getUserId(){
        // Needs ContactManager to be initialised, which the constructor ensures.
        return ContactManager.getInstance().getUserIdBySession(authProvider.getAuth());
    }



    /*****************************************************
     * 自动备份设置:
     ****************************************************/
    public boolean isAutoSyncEnabled(){
        // With the remote service, asks whether the stored contacts id is enabled there, returning
        // false on RemoteException or NullPointerException. Without it, the preference value
        // decides, and 0 means auto sync is on, as written by updateAutoSyncSetting.
        boolean enabled = false;
        String account = ContactCounter.getContactsId2(context);
        if(remoteSync!=null){
            try
            {
                enabled = remoteSync.isAccountEnabled(account);
            } catch (RemoteException e)
            {
                e.printStackTrace();
            }catch (NullPointerException ex){
                ex.printStackTrace();
            }
        }else{
            return Preferences.getInstance(context).optContact().getContactsIsAuto()==0;
        }
        return enabled;
    }

    public void updateAutoSyncSetting(int syncState){
        autoSyncState = syncState;
        Preferences.getInstance(context).optContact().putContactsIsAuto(autoSyncState);
        // The system account auto-sync flag for this authority is changed only when it disagrees
        // with the new state: 0 turns it on if off, and any other value turns it off if on.
        boolean syncSetting = AccountSyncManager.isAutoSync(context, "com.chinamobile.mcloud.contacts");
        if (autoSyncState == 0 && !syncSetting)// 设置为备份
        {
            AccountSyncManager.setAutoSync(context, "com.chinamobile.mcloud.contacts", true);
        } else if (autoSyncState != 0 && syncSetting)
        {
            AccountSyncManager.setAutoSync(context, "com.chinamobile.mcloud.contacts", false);
        }
    }

    public void onSyncChanged(int syncType){
    }

    /*****************************************************
     * 手动开启, 停止同步设置:
     ****************************************************/
    public void startSync(int direction, int drop){
        // 1 uploads with append, 2 restores with append, and 6 runs a cloud sync with the stored
        // sync type. Any other direction starts nothing.
        switch (direction){
            case 1:{
                ContactApi.getInstance(context).startSync(ContactSyncManager.SyncAction.CONTACT_UPLOAD_APPEND);
                break;
            }
            case 2:{
                ContactApi.getInstance(context).startRestore(ContactSyncManager.SyncAction.CONTACT_DOWNLOAD_APPEND);
                break;
            }
            case 6:{
                int syncType = Preferences.getInstance(context).optContact().getContactsSyncType();
                ContactApi.getInstance(context).startCloudSync(syncType);
                break;
            }
        }
    }

    public boolean isSyncing(){
        boolean remoteSyncing = isRemoteRunning();
        boolean localSyncing = isLocalRunning();
        return remoteSyncing||localSyncing;
    }

    public boolean isRemoteRunning(){
        try
        {
            if(remoteSync!=null){
                // The boolean from checkAuth is taken as "the remote service is syncing". A
                // RemoteException falls through to false.
                return remoteSync.checkAuth(authProvider.getAuth());//远程syncing
            }
        } catch (RemoteException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isLocalRunning(){
        return ContactManager.getInstance().isRunning();
    }




    public void reportError(final String msg, final Context context){
    }

    public int getContactChangeCount() {
        int n = 0;
        // The remote path returns getSyncState. The local path counts changes in ContactManager
        // and also loads the changed contacts, whose list is only used for logging.
        if(remoteSync!=null){
            try {
                n = remoteSync.getSyncState(authProvider.getAuth());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            n = ContactManager.getInstance().getContactChanged(authProvider.getAuth());
            getChangedContacts(authProvider.getAuth());
        }
        Logger.i("getContactChangeCount :" + n);
        return n;
    }


    public void clearAutoSyncRelations(){
        String groupId = ContactCounter.getContactsId2(context);
        ContactManager.clearAutoSyncRelationMap(context, groupId);
    }

    public List<ContactEntity> getCloudContacts(){
        Auth auth = authProvider.getAuth();
        String contacts = ContactManager.getInstance().getContactList(auth, 0, 0);
        // A null or empty response gives an empty list rather than null.
        if (contacts == null || contacts.equals("")) {
            return new ArrayList<ContactEntity>();
        }
        return ContactJsonParser.parseContactList(contacts,context);
    }

    public List<RawContact> getChangedContacts(Auth authNew) {
        List<RawContact> rawContactList = null;
        try {
            ContactManager.getInstance();
            // ContactManager is initialised again before each query. Any exception is printed and
            // leaves the result null, so callers must handle null as well as an empty list.
            ContactManager.init(context);
            ContentResolver resolver = context.getContentResolver();
            rawContactList = ContactManager.getInstance().getChangedContactsListByMapping(resolver, authNew);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d("getContactsListChanged n:"  + (rawContactList == null ? 0 : rawContactList.size()));
        return rawContactList;
    }

    public int getCloudContactCount() {
        int n = -1;
        Logger.d("获取云端联系人数量开始");
        try {
            // -1 means the call threw. Other negative values come from ContactManager and are
            // passed to reportError before being returned unchanged.
            n = ContactManager.getInstance().getContactListcount(authProvider.getAuth());

            if (n < 0) {
                reportError(n + "", context);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return n;
    }

    public int getLocalContactCount(Context context) {

        int localContactsCount = -1;

        try {
            localContactsCount = ContactAccessor.getInstance().getLocalContactsCount(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localContactsCount;
    }

    public void setMergeListener(MergerContactsManager.OnProcessCompletedListener listener){
        MergerContactsManager.getInstance().setOnProcessCompletedListener(listener);
    }

    public void mergeDuplicates(){
        // The merge runs on TaskScheduler, so this method returns before it finishes.
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                MergerContactsManager.getInstance().processDuplicateContacts();
            }
        });
    }

    // 启动自动同步首次同步
    public void syncContacts(boolean isAutoSync, int syncState, SimpleCallback<SyncChoice> callback){
        // For a manual choice, stopSync and disableAutoSync run first. They write -1, clear remote
        // sync data, cancel the alarm and stop remote sync before the task starts with isAutoSync
        // false.
        if(isAutoSync){
            new AutoSyncTask(context,true,authProvider.getAuth(),syncState,callback).execute();
        }else{
            // 如果不使用setting自动设置, 那么清除旧设置
            stopSync();
            disableAutoSync();
            new AutoSyncTask(context,false,authProvider.getAuth(),syncState,callback).execute();
        }
    }

    // 设置开关
    public void enableAutoSync(int syncType){
        // Does nothing when auto sync is already on. Otherwise the preference is set to 0 before
        // the Auth is marked and the remote service is asked to start, so isAutoSyncEnabled
        // already reads true on the fallback path.
        if(!isAutoSyncEnabled()){
            updateAutoSyncSetting(0);
            Auth auth = authProvider.getAuth();
            auth.setAutoSync(true);
            if(remoteSync!=null){
                try
                {
                    remoteSync.startSync(auth);
                } catch (RemoteException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public void disableAutoSync(){
        // Unlike stopSync, this leaves remote sync data and the interval alarm in place.
        updateAutoSyncSetting(-1);
        Auth auth = authProvider.getAuth();
        auth.setAutoSync(false);
        if(remoteSync!=null){
            try
            {
                remoteSync.stopSync(auth);
            }catch (DeadObjectException e){
                e.printStackTrace();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void stopSync(){
        // Writes -1 like disableAutoSync, then clears remote sync data and cancels the interval
        // alarm. The alarm is cancelled even when no remote service exists.
        updateAutoSyncSetting(-1);
        if(remoteSync!=null){
            try
            {
                remoteSync.clearSyncData(authProvider.getAuth());
            } catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        cancelAlarm();
    }

    // 取消定时器
    private void cancelAlarm(){
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.chinamobile.mcloud.contacts.im.ACTION_SYNC_ALARM");
        intent.setClass(context.getApplicationContext(), AutoSyncIntervalReceiver.class);
        // The action, receiver class and request code 100 match setSyncAlarm. The PendingIntent
        // must compare equal to that one for cancel to remove the scheduled alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 100, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    public boolean mergeCompletedDuplicate(CapacityContact capacityContact, HashMap<String, List<Long>> listHashMap) {
        boolean mergerCompleted = MergerContactsManager.getInstance().mergerCompletedDuplicateContact(capacityContact, listHashMap);
        return mergerCompleted;
    }

    public Uri mergeDuplicateContacts(List<SimpleRawContact> simpleRawContacts) {
        return MergerContactsManager.getInstance().mergerDuplicateContactReturnUri(simpleRawContacts);
    }

    /**
     * Clears the change count of the last check before a new sync starts.
     */
    public void reset() {
        changeCount = 0;
    }

    /**
     * Turns auto sync back on with the stored sync type, e.g. after the system account sync was
     * switched on again.
     */
    public void restoreAutoSync() {
        enableAutoSync(Preferences.getInstance(context).optContact().getContactsSyncType());
    }

    /**
     * Defaults to 0, so getServerStatus is false until setStatus stores a non-zero value.
     */
    private int serverStatus;

    /** Whether the contacts server address still has to be fetched (status not 0). */
    public boolean getServerStatus() {
        return serverStatus != 0;
    }

    public void setStatus(int status) {
        serverStatus = status;
    }

    /**
     * Schedules the interval sync every intervalHours hours (request code 100, the alarm that
     * cancelAlarm cancels).
     */
    public void setSyncAlarm(int intervalHours) {
        // Cancelling first replaces any earlier schedule, so only one interval alarm exists.
        cancelAlarm();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.chinamobile.mcloud.contacts.im.ACTION_SYNC_ALARM");
        intent.setClass(context.getApplicationContext(), AutoSyncIntervalReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 100, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // intervalHours is widened to long by the multiply. For example, 24 hours gives 24 *
        // 3,600,000 = 86,400,000 ms. The first run is one interval from now, and RTC does not wake
        // a sleeping device.
        long interval = intervalHours * AlarmManager.INTERVAL_HOUR;
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, pendingIntent);
    }
}
