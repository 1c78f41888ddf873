/*
 * Singleton over the app's preference store, with typed accessors for account, phone number, the
 * first-launch flag and remote folder ids. It also holds three helpers for SMS, contact and album
 * settings. The helpers receive the same settings and editor this class inherits, so all writes
 * stage edits in one editor, and each put here persists at once through save. clearUserData wipes
 * the store when a different user appears but keeps the first-launch flag.
 */
package com.chinamobile.mcloud.common.util.preference;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.common.util.preference.operation.OpAlbum;
import com.chinamobile.mcloud.common.util.preference.operation.OpContact;
import com.chinamobile.mcloud.common.util.preference.operation.OpSms;

public class Preferences extends AbstractPreference
{

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully built instance.
     */
    private static volatile Preferences instance;

    private OpSms opSms;
    private OpContact opContact;
    private OpAlbum opAlbum;

    private Preferences(Context context)
    {
        super(context);

        initOps();
    }

    private void initOps()
    {
        // All three helpers share this editor, so save here also persists any edits still pending
        // from them.
        opSms = new OpSms(settings, editor);
        opContact = new OpContact(settings, editor);
        opAlbum = new OpAlbum(settings, editor);
    }

    /**
     * Double-checked locking builds at most one instance. Only the first call's context is used;
     * later contexts are ignored.
     */
    public static Preferences getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (Preferences.class)
            {
                if (instance == null)
                {
                    instance = new Preferences(context);
                }
            }
        }

        return instance;
    }

    private void save()
    {
        // apply writes in the background and exists from GINGERBREAD on; older systems use the
        // synchronous commit.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
        {
            editor.apply();
        }
        else
        {
            editor.commit();
        }
    }

    /**
     * Key names shared with the helpers. The account key is instead a literal inside putAccount
     * and getAccount.
     */
    public interface Keys
    {
        String KEY_IS_FIRST = "key_is_first";

        String KEY_PHONE_NUMBER = "key_phone_number";
        String KEY_DEFAULT_SMS = "key_default_sms";


        String KEY_SMS_LAST_TIPS = "key_sms_last_tips";


        String KEY_SMS_LAST_TIPS_TIME = "key_sms_last_tips_time";

        String KEY_CONTACT_USER_ID = "key_contact_user_id";

        String KEY_CONTACT_USER_TOKEN = "key_contact_user_token";

        String KEY_CONTACT_LAST_BACKUP_TIME = "key_contact_last_backup_time";

        String KEY_LAST_LOCAL_CONTACT_NUM = "key_last_local_contact_num";

        String KEY_LAST_CLOUD_CONTACT_NUM = "key_last_cloud_contact_num";

        String KEY_ALBUM_DEFAULT_DIR = "key_album_default_dir";
        String KEY_ALBUM_CUSTOM_DIRS = "key_album_custom_dirs";
        String KEY_ALBUM_AUTO_SYN_SETTING = "key_album_auto_syn_setting";
        String KEY_ALBUM_WIFI_ONLY = "key_album_wifi_only";
        String KEY_ALBUM_LAST_BACKUP_TIME = "key_album_last_backup_time";
        String KEY_ALBUM_LAST_BACKUP_INFO = "key_album_last_backup_info";
        String KEY_ALBUM_LAST_BACKUP_LOCAL_PATH = "key_album_last_backup_LOCAL_PATH";
        String KEY_ALBUM_BACKUP_DB_STATUE= "key_album_backup_db_statue";
    }

    public interface Transfer{
        String TRANS_IMAGE_CATALOGID = "trans_image_catalogid";
        String TRANS_VIDEO_CATALOGID = "trans_video_catalogid";
    }

    public void clearUserData(String uId)
    {
        String userId = getAccount();
        // TextUtils.equals treats two nulls as equal, but a null uId never matches the "" returned
        // when no account is stored, so that case also clears. For example, stored "a" with uId
        // "b" clears, while uId "a" keeps everything.
        if (!TextUtils.equals(uId, userId))
        {
            // The flag is read before clearing and written back afterwards, because clear removes
            // it too.
            boolean isFirst = getIsFirst();
            clearAllData();
            putIsFirst(isFirst);
        }
    }

    public void clearAllData()
    {
        // The clear takes effect when save persists it, and it removes every key in this store,
        // including the account.
        editor.clear();
        save();
    }


    public OpSms optSms()
    {
        return opSms;
    }

    public OpContact optContact()
    {
        return opContact;
    }

    public OpAlbum optAlbum()
    {
        return opAlbum;
    }

    public void putIsFirst(boolean isFirstInApp)
    {
        editor.putBoolean(Keys.KEY_IS_FIRST, isFirstInApp);
        save();
    }

    public boolean getIsFirst()
    {
        // An empty store reads as true.
        return settings.getBoolean(Keys.KEY_IS_FIRST, true);
    }

    public void putAccount(String account)
    {
        editor.putString("account", account);
        save();
    }

    public String getAccount()
    {
        return settings.getString("account", "");
    }

    public void putPhoneNumber(String phone)
    {
        editor.putString(Keys.KEY_PHONE_NUMBER, phone);
        save();
    }
    public void putRemoteImageFolderPath(String imageFolderPath){
        editor.putString(Transfer.TRANS_IMAGE_CATALOGID,imageFolderPath);
        save();
    }
    public String getRemoteImageFolderPath (){
       return settings.getString(Transfer.TRANS_IMAGE_CATALOGID,"");
    }
    public void putRemoteVideoFolderPath(String videoFolderPath){
        editor.putString(Transfer.TRANS_VIDEO_CATALOGID,videoFolderPath);
        save();
    }
    public String getRemoteVideoFolderPath (){
        return settings.getString(Transfer.TRANS_VIDEO_CATALOGID,"");
    }

    public String getPhoneNumber()
    {
        return settings.getString(Keys.KEY_PHONE_NUMBER, "");
    }

    public void putBooleanValue(String key,boolean value){
        editor.putBoolean(key,value);
        save();
    }

    /**
     * The caller's value is returned when the key is absent.
     */
    public boolean getBooleanValue(String key,boolean value){
        return settings.getBoolean(key,value);
    }

}
