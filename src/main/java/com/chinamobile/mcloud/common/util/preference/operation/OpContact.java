/*
 * Contact, calendar and login-session settings in the shared preference store: sync flags and
 * types, user id and tokens, token timing, change counts, contact totals and backup time. Its keys
 * are literal strings declared here rather than in Preferences.Keys, and most are public so other
 * code can name the same keys. Each put or set writes one key on the editor shared with
 * Preferences and the other helpers, then calls save. Each get returns a fixed default when the
 * key is absent, and that default varies by method: false, 0, -1, 2, "" or "0".
 */
package com.chinamobile.mcloud.common.util.preference.operation;

import android.content.SharedPreferences;

public class OpContact extends AbstractOp
{
    public OpContact(SharedPreferences settings, SharedPreferences.Editor editor)
    {
        super(settings, editor);
    }

    /**
     * Private, so only the two user-protocol accessors below touch this key.
     */
    private final static String IS_FIRST_SHOW_USER_PROTOCOL = "is_first_show_user_protocol";
    /**
     * This key's text begins with a dot. Renaming any of these strings leaves values already
     * stored under the old name unread.
     */
    public static final String CALENDAR_AUTO_SYN_SETTING = ".calendar_auto_sync";
    public static final String CONTACTS_GET_STATUS = "contacts_get_status";
    public static final String CONTACTS_IS_AUTO_SYNC = "contacts_is_auto_sync";
    public static final String CONTACTS_SYNC_TYPE = "contacts_sync_type";
    public static final String CONTACTS_USER_ID = "contacts_user_id";
    public static final String CONTACTS_ST = "contacts_st";
    public static final String LAST_LOGIN_CONTACTS_TIME = "last_login_contacts_time";
    public static final String CONTACTS_EXPIRES_SECOND = "contacts_expires_second";
    public static final String TOKEN_SUCCESS_TIME = "token_success_Time";
    public static final String TOKEN_EXPIRE_TIME = "token_Expire_Time";
    public static final String LOGIN_RCS_TOKEN = "login_rcs_token";
    public static final String SECURITY_FIX_LOGIN_RCS_TOKEN = "security_fix_login_rcs_token";
    public static final String CONTACTS_THE_LASTEST_INTERVAL_TIME = "contacts_the_lastest_interval_time";
    public static final String CONTACTS_LOCAL_CHANGED = "contacts_local_changed";
    public static final String CONTACT_LOCAL_CHANGE_COUNT = "contact_local_change_count";
    public static final String CONTACT_CLOUD_CHANGE_COUNT = "contact_cloud_change_count";
    public static final String CONTACTS_LAST_CLOUD_NUM = "contacts_last_cloud_num";
    public static final String CONTACTS_LOCAL_NUMBER = "contacts_local_number";
    public static final String CONTACTS_BACKUP_TIME = "contacts_backup_time";
    public static final String CONTACTS_DIFFERENCES_CLOSE_AUTOSYNC = "contacts_differences_close_autosync";
    public static final String CONTACTS_DIFFERENCES_CLOSE_AUTOSYNC_BY = "contacts_differences_close_autosync_by";

    /**
     * Private keys for the contact login session and user id, reached only through the accessors
     * at the end of the class.
     */
    private static final String CONTACT_LOGIN_SESSION = "contact_login_session";
    private static final String CONTACT_LOGIN_USER_ID = "contact_login_user_id";


    public void putIsFirstShowUserProtocol(boolean isFirstInApp)
    {
        editor.putBoolean(IS_FIRST_SHOW_USER_PROTOCOL, isFirstInApp);
        save();
    }

    public boolean getIsFirstShowUserProtocol()
    {
        // An empty store returns true.
        return settings.getBoolean(IS_FIRST_SHOW_USER_PROTOCOL, true);
    }

    public void putCalendarAutoSync(boolean flag)
    {
        editor.putBoolean(CALENDAR_AUTO_SYN_SETTING, flag);
        save();
    }

    public boolean getCalendarAutoSync()
    {
        return settings.getBoolean(CALENDAR_AUTO_SYN_SETTING, false);
    }

    public void putContactsGetStatus(boolean flag)
    {
        editor.putBoolean(CONTACTS_GET_STATUS, flag);
        save();
    }

    public boolean getContactsGetStatus()
    {
        return settings.getBoolean(CONTACTS_GET_STATUS, false);
    }


    public void putContactsIsAuto(int i)
    {
        editor.putInt(CONTACTS_IS_AUTO_SYNC, i);
        save();
    }

    public int getContactsIsAuto()
    {
        // Returns -1 until a value is stored, which sets the unset state apart from any stored
        // value other than -1.
        return settings.getInt(CONTACTS_IS_AUTO_SYNC, -1);
    }

    public void putContactsSyncType(int i)
    {
        editor.putInt(CONTACTS_SYNC_TYPE, i);
        save();
    }

    public int getContactsSyncType()
    {
        // Defaults to 2 when no sync type has been stored.
        return settings.getInt(CONTACTS_SYNC_TYPE, 2);
    }


    public void putContactsId(String contactsId)
    {
        editor.putString(CONTACTS_USER_ID, contactsId);
        save();
    }

    public String getContactsId()
    {
        return settings.getString(CONTACTS_USER_ID, "");
    }

    public void putContactsToken(String contactsToken)
    {
        editor.putString(CONTACTS_ST, contactsToken);
        save();
    }

    public String getContactsToken()
    {
        // The token is kept as a string, and "" means none is stored.
        return settings.getString(CONTACTS_ST, "");
    }

    public void putLastLoginContactsTime(long slot)
    {
        // Stores the value as given; nothing here checks it against the current time.
        editor.putLong(LAST_LOGIN_CONTACTS_TIME, slot);
        save();
    }

    public long getLastLoginContactsTime()
    {
        return settings.getLong(LAST_LOGIN_CONTACTS_TIME, 0);
    }

    public void putContactsExpiresSecond(String contactsExpiresSecond)
    {
        editor.putString(CONTACTS_EXPIRES_SECOND, contactsExpiresSecond);
        save();
    }

    public String getContactsExpiresSecond()
    {
        // The expiry is stored as text, and its default is "0" rather than "". A caller parsing it
        // therefore gets 0 when nothing is stored.
        return settings.getString(CONTACTS_EXPIRES_SECOND, "0");
    }

    public void setTokenSuccessTime(long contactsTokenSuccessTime)
    {
        editor.putLong(TOKEN_SUCCESS_TIME, contactsTokenSuccessTime);
        save();
    }

    public long getTokenSuccessTime()
    {
        // 0 means nothing has been stored.
        return settings.getLong(TOKEN_SUCCESS_TIME, 0);
    }

    public void setTokenExpireTime(long contactsTokenExpireTime)
    {
        editor.putLong(TOKEN_EXPIRE_TIME, contactsTokenExpireTime);
        save();
    }

    public long getTokenExpireTime()
    {
        // Same 0 default. No code here relates the success time to the expire time.
        return settings.getLong(TOKEN_EXPIRE_TIME, 0);
    }

    public void putLoginRcsToken(String rcsToken)
    {
        editor.putString(LOGIN_RCS_TOKEN, rcsToken);
        save();
    }

    public String getLoginRcsToken()
    {
        return settings.getString(LOGIN_RCS_TOKEN, "");
    }

    public void putSecurityFixLoginRcsToken(boolean isFix)
    {
        editor.putBoolean(SECURITY_FIX_LOGIN_RCS_TOKEN, isFix);
        save();
    }

    public boolean getSecurityFixLoginRcsToken()
    {
        // false until the flag is stored.
        return settings.getBoolean(SECURITY_FIX_LOGIN_RCS_TOKEN, false);
    }


    public void putContactsTheLastestIntervalTime(long contactsLastestIntervalTime)
    {
        editor.putLong(CONTACTS_THE_LASTEST_INTERVAL_TIME, contactsLastestIntervalTime);
        save();
    }

    public long getContactsTheLastestIntervalTime()
    {
        // Interval stored as a long, reading 0 until it is set.
        return settings.getLong(CONTACTS_THE_LASTEST_INTERVAL_TIME, 0);
    }

    public void putContactsLocalChanged(boolean contactsLocalChanged)
    {
        // Only records the flag; nothing here resets the change counts when it is cleared.
        editor.putBoolean(CONTACTS_LOCAL_CHANGED, contactsLocalChanged);
        save();
    }

    public boolean getContactsLocalChanged()
    {
        return settings.getBoolean(CONTACTS_LOCAL_CHANGED, false);
    }

    public void putContactLocalChangeCount(int contactLocalChangeCount)
    {
        editor.putInt(CONTACT_LOCAL_CHANGE_COUNT, contactLocalChangeCount);
        save();
    }

    public int getContactLocalChangeCount()
    {
        // Change counts default to 0, so an unset count reads as no changes.
        return settings.getInt(CONTACT_LOCAL_CHANGE_COUNT, 0);
    }

    public void putContactCloudChangeCount(int contactCloudChangeCount)
    {
        editor.putInt(CONTACT_CLOUD_CHANGE_COUNT, contactCloudChangeCount);
        save();
    }

    public int getContactCloudChangeCount()
    {
        return settings.getInt(CONTACT_CLOUD_CHANGE_COUNT, 0);
    }

    public void putContactsLastCloudNum(int contactsLastCloudNumber)
    {
        editor.putInt(CONTACTS_LAST_CLOUD_NUM, contactsLastCloudNumber);
        save();
    }

    public int getContactsLastCloudNum()
    {
        // Defaults to -1, unlike the local number's 0, so an unset cloud total differs from a
        // stored 0.
        return settings.getInt(CONTACTS_LAST_CLOUD_NUM, -1);
    }

    public void putContactsLocalNumber(int contactsLocalNumber)
    {
        editor.putInt(CONTACTS_LOCAL_NUMBER, contactsLocalNumber);
        save();
    }

    public int getContactsLocalNumber()
    {
        // Local total defaults to 0 when unset.
        return settings.getInt(CONTACTS_LOCAL_NUMBER, 0);
    }

    public long getContactsBackupTime()
    {
        // Defaults to -1, while the other time values in this class default to 0.
        return settings.getLong(CONTACTS_BACKUP_TIME, -1);
    }

    public void setContactsBackupTime(long backupTime)
    {
        editor.putLong(CONTACTS_BACKUP_TIME, backupTime);
        save();
    }

    public void setContactsDifferencesCloseAutoSync(boolean firstSyn)
    {
        // Only this flag is written. Its companion CONTACTS_DIFFERENCES_CLOSE_AUTOSYNC_BY is set
        // separately by the next method.
        editor.putBoolean(CONTACTS_DIFFERENCES_CLOSE_AUTOSYNC, firstSyn);
        save();
    }

    public boolean getContactsDifferencesCloseAutoSync()
    {
        return settings.getBoolean(CONTACTS_DIFFERENCES_CLOSE_AUTOSYNC, false);
    }

    public void setContactsDifferencesCloseAutoSyncBy(boolean firstSyn)
    {
        editor.putBoolean(CONTACTS_DIFFERENCES_CLOSE_AUTOSYNC_BY, firstSyn);
        save();
    }

    public boolean getContactsDifferencesCloseAutoSyncBy()
    {
        return settings.getBoolean(CONTACTS_DIFFERENCES_CLOSE_AUTOSYNC_BY, false);
    }


    public void putContactLoginSession(String session)
    {
        editor.putString(CONTACT_LOGIN_SESSION, session);
        save();
    }

    public String getContactLoginSession()
    {
        // "" when no session is stored.
        return settings.getString(CONTACT_LOGIN_SESSION, "");
    }

    public void putContactLoginUserId(String UserId)
    {
        editor.putString(CONTACT_LOGIN_USER_ID, UserId);
        save();
    }

    public String getContactLoginUserId()
    {
        // "" when unset. This key is separate from CONTACTS_USER_ID, which getContactsId reads.
        return settings.getString(CONTACT_LOGIN_USER_ID, "");
    }


}
