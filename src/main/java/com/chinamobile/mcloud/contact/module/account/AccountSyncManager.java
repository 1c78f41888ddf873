/*
 * Keeps at most one device account of this app's own type in AccountManager, and copies the stored
 * contacts and calendar auto-sync preferences onto that account's per-provider sync flags.
 * addAccount swaps out an account of that type whose name differs, pushes the preferences through
 * updateAutoSyncState and then registers listeners; removeAccount deletes the account and
 * unregisters them. All state is in static fields, so the listener, the observer handle, userFlag
 * and skipContacts are shared by the whole process. The sync-status observer restarts contact sync
 * when the global switches are on, the contacts provider is off and the contacts preference asks
 * for auto sync, unless userFlag is set.
 */
package com.chinamobile.mcloud.contact.module.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncStatusObserver;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloud.common.util.preference.Preferences;

public class AccountSyncManager {
    private static final String TAG = "SysAccountMgr";
    /**
     * setAutoSync and isAutoSync act only on this authority and the contacts one below, compared
     * ignoring case.
     */
    public static final String androidAutoCal = "com.chinamobile.mcloud.calendar";
    public static final String androidAutoContacts = "com.chinamobile.mcloud.contacts";
    /**
     * Kept so that unregisterListeners can remove the same instance; null means none is held.
     */
    private static OnAccountsUpdateListener accountsListener;
    /**
     * Handle from addStatusChangeListener; non-null means the status observer is registered.
     */
    private static Object syncStatusHandle = null;
    /**
     * Set to true when setAutoSync turns a provider on, and cleared only through setUserFlag;
     * while it is true the status observer does nothing.
     */
    private static boolean userFlag = false;
    // When set, contacts auto-sync is left untouched by setAutoSync
    private static boolean skipContacts = false;

    /**
     * An empty or null name returns false. A matching name (ignoring case) returns true at once,
     * without updating sync state or registering listeners. A different name first removes the old
     * account, which also unregisters the listeners.
     */
    public static boolean addAccount(Context context, String name) {
        boolean ret;
        if (TextUtils.isEmpty(name)) {
            Log.i(TAG, "addAccount:name null");
            return false;
        }
        Account adt = getAccount(context);
        if (adt != null) {
            if (name.equalsIgnoreCase(adt.name)) {
                return true;
            }
            removeAccount(context);
        }
        Account account = new Account(name, "com.chinamobile.mcloud.account.account");
        // Adds the account with no password and no extras; the steps below run whether or not this
        // succeeds.
        ret = AccountManager.get(context).addAccountExplicitly(account, null, null);
        Log.i(TAG, "addAccount:" + ret);
        updateAutoSyncState(context);
        // The observer keeps this context for as long as it stays registered in the static handle.
        registerListeners(context.getApplicationContext());
        return ret;
    }

    /**
     * Removes only the first account of the type, then unregisters the listeners even if no
     * account was found.
     */
    public static void removeAccount(Context context) {
        AccountManager am = AccountManager.get(context);
        Account[] acs = am.getAccounts();
        for (Account ac : acs) {
            if (ac.type.equalsIgnoreCase("com.chinamobile.mcloud.account.account")) {
                am.removeAccount(ac, null, null);
                Log.i(TAG, "delAccount:" + ac.name);
                break;
            }
        }
        unregisterListeners(context);
    }

    public static boolean hasAccount(Context context) {
        AccountManager am = AccountManager.get(context);
        Account[] acs = am.getAccountsByType("com.chinamobile.mcloud.account.account");
        return acs.length > 0;
    }

    /**
     * Does nothing when there is no account or the provider is neither of the two authorities. It
     * writes only when the current flag differs: current true and isAuto false gives true ^ false
     * = true, so the flag is set to false.
     */
    public static void setAutoSync(Context context, String provider, boolean isAuto) {
        Log.i(TAG, " setAutosync type:" + provider + "-AUTO:" + isAuto);
        Account account = getAccount(context);
        if (account != null && (provider.equalsIgnoreCase(androidAutoContacts) || provider.equalsIgnoreCase(androidAutoCal))) {
            boolean isSync = isAutoSync(context, provider);
            if (isSync ^ isAuto) {
                // With skipContacts set, a change to contacts returns before userFlag or the flag
                // are touched.
                if (provider.equalsIgnoreCase(androidAutoContacts) && skipContacts) {
                    return;
                }
                if (isAuto) {
                    userFlag = true;
                }
                ContentResolver.setSyncAutomatically(account, provider, isAuto);
            } else {
                Log.i(TAG, "setAutosync no change");
            }
        }
    }

    /**
     * Applies only when the account name equals the stored phone number, ignoring case. The
     * contacts preference is an int where 0 means auto, so a value of 1 gives conAuto false; the
     * calendar preference is already a boolean. Only a provider whose flag differs is passed on.
     */
    public static void updateAutoSyncState(Context context) {
        Account ac = getAccount(context);
        if (ac != null) {
            String phoneNumber = Preferences.getInstance(context).getPhoneNumber();
            if (ac.name.equalsIgnoreCase(phoneNumber)) {
                int isAuto = Preferences.getInstance(context).optContact().getContactsIsAuto();
                boolean conAuto = isAuto == 0;
                boolean calAuto = Preferences.getInstance(context).optContact().getCalendarAutoSync();
                boolean contactsSystem = isAutoSync(context, androidAutoContacts);
                boolean calendarSystem = isAutoSync(context, androidAutoCal);
                if (contactsSystem ^ conAuto) {
                    setAutoSync(context, androidAutoContacts, conAuto);
                }
                if (calAuto ^ calendarSystem) {
                    setAutoSync(context, androidAutoCal, calAuto);
                }
            }
        }
    }

    /**
     * Sync counts as enabled only when the background data setting and the global auto-sync switch
     * are both on.
     */
    public static boolean isSyncEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        boolean flag = cm.getBackgroundDataSetting();
        boolean flag2 = ContentResolver.getMasterSyncAutomatically();
        return flag && flag2;
    }

    /**
     * Returns false when there is no account or for any other provider.
     */
    public static boolean isAutoSync(Context context, String provider) {
        Account adt = getAccount(context);
        if (adt != null) {
            if ("com.chinamobile.mcloud.contacts".equalsIgnoreCase(provider) || "com.chinamobile.mcloud.calendar".equalsIgnoreCase(provider)) {
                return ContentResolver.getSyncAutomatically(adt, provider);
            }
            return false;
        }
        return false;
    }

    /**
     * Only logs, and only for the two known authorities.
     */
    public static void updateSyncTime(Context context, String provider) {
        if ("com.chinamobile.mcloud.contacts".equalsIgnoreCase(provider) || "com.chinamobile.mcloud.calendar".equalsIgnoreCase(provider)) {
            Log.i(TAG, "updateSyncTime :" + provider);
        }
    }

    /**
     * Scans all accounts and returns the first whose type matches ignoring case, or null when none
     * does.
     */
    public static Account getAccount(Context context) {
        AccountManager am = AccountManager.get(context);
        Account[] acs = am.getAccounts();
        Account adt = null;
        for (Account ac : acs) {
            if (ac.type.equalsIgnoreCase("com.chinamobile.mcloud.account.account")) {
                return ac;
            }
        }
        return adt;
    }

    public static void setUserFlag(boolean flag) {
        userFlag = flag;
    }

    public static boolean getUserFlag() {
        return userFlag;
    }

    public static void setSkipContacts(boolean skip) {
        skipContacts = skip;
    }

    /**
     * Each listener is created only when none is held. A listener whose registration throws stays
     * in the field, so later calls do not try again.
     */
    public static void registerListeners(final Context context) {
        if (accountsListener == null) {
            accountsListener = new OnAccountsUpdateListener() {
                @Override // android.accounts.OnAccountsUpdateListener
                public void onAccountsUpdated(Account[] accounts) {
                    int num = accounts.length;
                    if (num > 0) {
                        for (int i = 0; i < num; i++) {
                            Log.d(AccountSyncManager.TAG, "onAccountsUpdated:" + accounts[i].name);
                        }
                    }
                }
            };
            AccountManager am = AccountManager.get(context);
            try {
                // With a null handler, callbacks come on the main thread; true makes the listener
                // get the current accounts at once.
                am.addOnAccountsUpdatedListener(accountsListener, null, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The status observer is added only when an account exists and no handle is held. The
        // accounts listener above is created only when none is held.
        if (!hasAccount(context)) {
            Log.i(TAG, "hasCaiyunAccount null");
        } else if (syncStatusHandle != null) {
            Log.i(TAG, "setListener:not null");
        } else {
            // Mask 1 is ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS, so the observer fires when
            // sync settings change.
            syncStatusHandle = ContentResolver.addStatusChangeListener(1, new SyncStatusObserver() {
                @Override // android.content.SyncStatusObserver
                public void onStatusChanged(int which) {
                    Account ac = AccountSyncManager.getAccount(context);
                    if (ac == null) {
                        Log.i(AccountSyncManager.TAG, "onStatusChanged ac null:");
                    } else if (AccountSyncManager.userFlag) {
                        Log.i(AccountSyncManager.TAG, "onStatusChanged getUserFlag return:");
                    } else {
                        boolean main = AccountSyncManager.isSyncEnabled(context);
                        boolean conSyn = AccountSyncManager.isAutoSync(context, "com.chinamobile.mcloud.contacts");
                        boolean calSyn = AccountSyncManager.isAutoSync(context, "com.chinamobile.mcloud.calendar");
                        int auto = Preferences.getInstance(context).optContact().getContactsIsAuto();
                        boolean isAuto = auto == 0;
                        Preferences.getInstance(context).optContact().getCalendarAutoSync();
                        Log.i(AccountSyncManager.TAG, "onStatusChanged main:" + main + "--contacts:" + conSyn + "----cal:" + calSyn);
                        // Example: global sync on, contacts flag off and preference 0 make all
                        // three true, so auto sync is restored and a sync is started.
                        if (main && !conSyn && isAuto) {
                            ContactDataManager.getInstance(context).restoreAutoSync();
                            ContactDataManager.getInstance(context).startSync(6, 0);
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears both listeners. The handle is set to null in every case, so a later registerListeners
     * can add a new observer.
     */
    public static void unregisterListeners(Context context) {
        if (accountsListener != null) {
            AccountManager am = AccountManager.get(context);
            try {
                am.removeOnAccountsUpdatedListener(accountsListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            accountsListener = null;
        }
        if (syncStatusHandle != null) {
            ContentResolver.removeStatusChangeListener(syncStatusHandle);
        }
        syncStatusHandle = null;
    }
}
