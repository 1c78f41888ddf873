/*
 * Static helpers for the contacts login. They store the contacts token in preferences together
 * with the time it was saved and its lifetime, and decide from these whether the token is still
 * fresh. When it is not, a ContactApi task is started. They also keep the RCS login token
 * encrypted in preferences, count local contacts and build the JSON-RPC login request.
 * isTokenValid reads the three values that saveContactsToken writes, and ensureLoggedIn relies on
 * isTokenValid, so saveContactsToken must run after each login for later checks to pass.
 */
package com.chinamobile.mcloud.contact.module.account;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.contact.R;
import com.chinamobile.mcloud.contact.module.api.ContactApi;
import com.chinamobile.mcloud.contact.module.api.log.ContactsLog;
import com.chinamobile.mcloud.contact.module.sync.ContactSyncUtils;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.tep.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactCounter
{
    private static final int MILLIS_PER_SECOND = 1000;

    /**
     * Reports through callback whether a usable login exists. A fresh token answers true at once.
     * Otherwise the result waits on the ContactApi task: true on success, with the returned string
     * not inspected here, and false on error. The callback may therefore run on whatever thread
     * the task completes on.
     */
    public static void ensureLoggedIn(final Context context, final SimpleCallback<Boolean> callback) {
        if (!isTokenValid(context)) {
            ContactApi.getInstance(context).startTask(new SimpleCallback<String>() {
                @Override
                public void onSuccess(@NonNull String s) {
                    onTokenReceived(s);
                }

                public void onTokenReceived(@NonNull String s) {
                    callback.onSuccess(true);
                }

                @Override
                public void onError(McsError error) {
                    callback.onSuccess(false);
                }
            });
        }else {
            callback.onSuccess(true);
        }
    }

    public static boolean isTokenValid(Context context){
        long loginTime = Preferences.getInstance(context).optContact().getLastLoginContactsTime();
        Logger.d("当前彩云号token："+getContactsToken2(context));
        Logger.d("当前彩云号获取时间："+loginTime);
        Logger.d("当前彩云号token有效期"+ getTokenExpiresMillis(context)/MILLIS_PER_SECOND+"s");
        Logger.d("当前时间:"+System.currentTimeMillis());
        Logger.d("当前彩云号已使用时间："+(System.currentTimeMillis() - loginTime)/MILLIS_PER_SECOND+"s");
        // The token counts as valid only during the first half of its lifetime. For example, with
        // an expiry of 7200 s the limit is 7,200,000 / 2 = 3,600,000 ms, so a login 3000 s ago
        // (3,000,000 ms) is still valid and one 4000 s ago is not. An empty stored expiry gives 0,
        // so the check fails unless the clock has moved back before the login time.
        boolean isTimeLeft = System.currentTimeMillis() - loginTime < getTokenExpiresMillis(context)/2;
        return !TextUtils.isEmpty(getContactsToken2(context)) && isTimeLeft;
    }

    public static Long getTokenExpiresMillis(Context context) {
        String key = Preferences.getInstance(context).optContact().getContactsExpiresSecond();
        // Expiry is stored as a string of seconds and converted to milliseconds. For example,
        // "7200" gives 7,200,000. An empty or null string gives 0.
        return TextUtils.isEmpty(key)?0L: Long.valueOf(key)*MILLIS_PER_SECOND;
    }

    public static void reset(Context context){
    }

    /**
     * A null context or token leaves all stored values unchanged. Otherwise the save time is taken
     * now, which is the starting point of the freshness window in isTokenValid.
     */
    public static void saveContactsToken(Context context,String contactsToken,String expiresSecond) {
        if(context == null || contactsToken == null){
            return;
        }

        Preferences.getInstance(context).optContact().putContactsToken(contactsToken);
        Preferences.getInstance(context).optContact().putLastLoginContactsTime(System.currentTimeMillis());
        Preferences.getInstance(context).optContact().putContactsExpiresSecond(expiresSecond);
    }

    public static String getContactsToken2(Context context) {
        return Preferences.getInstance(context).optContact().getContactsToken();
    }

    public static String getContactsId2(Context context) {
        return Preferences.getInstance(context).optContact().getContactsId();
    }

    /**
     * Returns the plaintext RCS login token. While the security flag is unset, the stored value is
     * still plaintext. It is returned as is and written back encrypted, and setLoginRcsToken sets
     * the flag. If that write fails, the flag stays unset and the migration is tried again on the
     * next call. Once the flag is set, the value is decrypted with the account name plus the key
     * text. A decryption failure is logged and yields "".
     */
    public static String getLoginRcsToken2(Context context) {

        String loginRcsToken = "";
        String token = Preferences.getInstance(context).optContact().getLoginRcsToken();

        if (!Preferences.getInstance(context).optContact().getSecurityFixLoginRcsToken())
        {
            setLoginRcsToken(context, token);
            loginRcsToken = token;

        } else
        {
            String userName = Preferences.getInstance(context).getAccount();

            try
            {
                loginRcsToken = AesCrypto.decrypt(userName + AesCrypto.getKeyText(), token);

            } catch (Exception e)
            {
                Log.e("", "Failed to getLoginRcsToken, Exception = " + e.getMessage());
            }
        }

        return loginRcsToken;
    }

    /**
     * Encrypts with a key made from the current account name plus the key text, so a token written
     * under one account decrypts only under that same account. The flag is set only after the
     * encrypted value is stored. On any exception neither preference is written.
     */
    public static void setLoginRcsToken(Context context,String loginRcsToken) {

        try
        {
            String userName = Preferences.getInstance(context).getAccount();
            loginRcsToken = AesCrypto.encrypt(userName + AesCrypto.getKeyText(), loginRcsToken);

            Preferences.getInstance(context).optContact().putLoginRcsToken(loginRcsToken);
            Preferences.getInstance(context).optContact().putSecurityFixLoginRcsToken(true);
        } catch (Exception e)
        {
            Log.e("", "Failed to setLoginRcsToken, Exception = " + e.getMessage());
        }
    }

    public static int getLocalContactsCount2(Context context) {

        // -1 marks a failed query, so callers can tell it apart from a real count of 0.
        int localContactsCount = -1;

        try {
            localContactsCount = ContactAccessor.getInstance().getLocalContactsCount(context);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return localContactsCount;
    }

    public static void notifyProgress(Context context, ContactsLog log, int delDuplicateCount) {
    }

    public static int[] getDefaultAvatarIds() {
        return new int[]{R.drawable.mcloud_sdk_contact_message_detail_default_s_01, R.drawable.mcloud_sdk_contact_message_detail_default_01};
    }

    /**
     * Builds a JSON-RPC 2.0 "auth/login" request. It carries the device id and channel, a fixed
     * client version, pwd_type 2 (the password field holds the token passed in), client_id 4, an
     * empty app_id and a fixed request id. If any put throws JSONException, the method returns
     * null instead of a partly built object.
     */
    public static JSONObject buildLoginRequest(Context context,int cldType,String account,String token) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("jsonrpc","2.0");

            JSONObject params = new JSONObject();
            params.put("device_id", ContactSyncManager.getDeviceId(context));
            params.put("from", ContactSyncUtils.getMobileChannel(context));
            String version = "3.0.0";
            params.put("version",version);

            obj.put("method","auth/login");

            params.put("username",account);
            int loginType = 2;
            params.put("pwd_type",loginType);
            params.put("client_id",4);
            params.put("password",token);
            params.put("app_id","");
            obj.put("params",params);
            obj.put("id","1372696479-1385429412");

        } catch (JSONException e) {
            e.printStackTrace();
            obj = null;
        }
        return obj;

    }




}
