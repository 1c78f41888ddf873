/*
 * Keeps the SDK's configuration in one static map from string keys to mixed Boolean, Integer and
 * String values. init stores the context and seeds defaults such as HTTPS flags, gzip switches,
 * retry counts and delays, task limits and version strings. It then calls load, which picks one
 * encrypted file from the app's private files and merges its decrypted contents over those
 * defaults through ConfigUtil. Callers read with get and the typed getters, and write with set,
 * setString, setBoolean and setInt; storing a user or OAuth token also rebuilds the authorization
 * value. save writes a map back as an encrypted file, and cleanUserConfig drops login state from
 * memory.
 */
package com.huawei.mcs.base.config;

import android.content.Context;

import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * All state and behaviour are static, so callers use the class directly instead of holding an
 * instance.
 */
public final class McsConfig {
    private static final String TAG = "McsConfig";

    public static final String CONFIG_XML_NAME = "mcsConfig";
    public static final String CONFIG_EX_XML_NAME = "mcsConfigEx";

    public static final String CONFIG_SUPER_XML_NAME = "mcsConfigSuper";

    /**
     * Assigned only by init, so getApplicationContext returns null until init has run.
     */
    private static Context applicationContext;

    /**
     * Holds values of several types, so get turns each value into text with String.valueOf, while
     * getObjectConvert casts to Boolean; a key's reader has to match the type its writer stored.
     */
    private static Map<String, Object> configMap = new HashMap<String, Object>();

    /**
     * Defaults go in first and load runs last, so values read from a config file replace the
     * defaults. Calling init again puts every default back over values set since, then reloads;
     * keys outside the defaults and the file keep their current values.
     */
    public static void init(Context context) {
        applicationContext = context;

        // add default values here
        configMap.put(AUTH_TOKEN_TIMEOUT, AUTH_TOKEN_TIMEOUT_DEF);
        // Seeds the per-service HTTPS flags: auth, conf and contact on; file, msg, share, trans
        // and the two other services off.
        setAllHttps();
        // 启用极速上传，true=开启，false=关闭
        configMap.put(HICLOUD_FLASHUPLOAD, true);

        // 进度返回时间间隔
        configMap.put(MCS_PROGRESSINTERVAL, HICLOUD_PROGRESSINTERVAL_DEF);

        // (x)启用download的GZIP，true=开启，false=关闭
        configMap.put(HICLOUD_GZIP_DOWNLOAD, false);

        // (x)启用upload的GZIP，true=开启，false=关闭
        configMap.put(HICLOUD_GZIP_UPLOAD, true);

        // (x)启用http request的GZIP，true=开启，false=关闭
        configMap.put(MCS_GZIP_REQUEST, true);

        // (x)启用http response的GZIP，true=开启，false=关闭
        configMap.put(MCS_GZIP_RESPONSE, true);

        // 文件同步中的list方式，0 =自动, 1 = 从root查询
        configMap.put(HICLOUD_FILEOPRLISTDIRSYNCTYPE, HICLOUD_FILEOPRLISTDIRSYNCTYPE_DEF);

        // syncread和detdirinfo的最大并发数
        configMap.put(HICLOUD_FILEOPRLISTDIRRATE, HICLOUD_FILEOPRLISTDIRRATE_DEF);

        // (x)上传的过期时间，天数
        configMap.put(HICLOUD_UPLOAD_EXPIRETIME, HICLOUD_UPLOAD_EXPIRETIME_DEF);

        // syncache的操作类型
        configMap.put(HICLOUD_SYNCACHEOPRETION, HICLOUD_SYNCACHEOPRETION_LOC);

        // syncache的超时时间
        configMap.put(HICLOUD_SYNCCACHETIMEOUT, HICLOUD_SYNCCACHETIMEOUT_DEF);

        // filetask中状态fail时，是否上报（1=上报，0=不上报）
        configMap.put(MCS_CONFLICTSTATUS_REPORT, HICLOUD_CONFLICTSTATUS_REPORT_YES);

        // sms批量备份的条数
        configMap.put(SMS_BACKUP_BATCH_COUNT, 50);

        // clearsync中，secion的最大超时消息数
        configMap.put(HICLOUD_MSG_DELSESSIONMSGS, 400);

        // clearsync中，secion的最大删除数
        configMap.put(HICLOUD_MSG_DELSESSIONMAX, 50);

        // 延迟检测变化在一定范围内的持续时间
        configMap.put(NETMONITOR_STABLEDELAY_MOBILE, 2000);

        // 延迟检测变化在一定范围内的持续时间
        configMap.put(NETMONITOR_STABLEDELAY_WIFI, 2000);

        // 网速检测变化在一定范围内的时间
        configMap.put(NETMONITOR_STABLESIGNAL_MOBILE, 20);

        // 网速检测变化在一定范围内的时间
        configMap.put(NETMONITOR_STABLESIGNAL_WIFI, 20);

        // 同步流程控制
        // 总任务最大数，仅加载时计算
        configMap.put(HICLOUD_TRANSTASK_MAXTOTAL, 10);

        // 失败任务收否自动开启
        configMap.put(HICLOUD_TRANSTASK_ORDER_FAIL, true);

        // 上次暂停，allsys是否自动开启
        configMap.put(HICLOUD_TRANSTASK_ORDER_PAUSE, false);

        // 上次暂停，allsys是否自动开启
        configMap.put(HICLOUD_TRANSTASK_ORDER_START, false);

        // 并发线程数
        configMap.put(HICLOUD_FILETASK_THREADS, 1);

        // 是否删除失败任务临时数据
        configMap.put(HICLOUD_TRANSTASK_DELTMPFILE, true);

        // 网络错误重试
        // 网络错误重试次数
        configMap.put(MCS_NETWORK_RETRYCOUNT, 3);

        // 网络错误重试间隔，毫秒
        configMap.put(MCS_NETWORK_RETRYDELAY, 15000);

        // HTTP错误重试
        // HTTP错误重试码
        configMap.put(MCS_HTTP_RETRYCODE, "");

        // HTTP错误重试次数
        configMap.put(MCS_HTTP_RETRYCOUNT, 3);

        // HTTP错误重试间隔，毫秒
        configMap.put(MCS_HTTP_RETRYDELAY, 15000);

        // 业务错误重试
        // 业务错误重试码
        configMap.put(MCS_SERVICE_RETRYCODE, "9400,9402,9404,9406,9138,"
                + // 统一头
                "204029400,204029402,204029404,204029406,204029138"// mcsid
                );

        // 业务错误重试次数
        configMap.put(MCS_SERVICE_RETRYCOUNT, 3);

        // 业务错误重试间隔，毫秒
        configMap.put(MCS_SERVICE_RETRYDELAY, 15000);

        // 是否检查填写姓名证件号的版本
        configMap.put(AUTH_AUTOFILL_CHECKVERSION, true);

        // 域名路由规则是否自动处理native端路由错误码
        configMap.put(AUTH_AUTOFILL_ROUTECODE, true);

        // 省空间相册备份默认开启
        configMap.put(HICLOUD_TIMELINE_BACKUP_PHOTO, true);

        // 省空间APP备份默认开启
        configMap.put(HICLOUD_TIMELINE_BACKUP_APP, true);

        // 省空间视频备份默认开启
        configMap.put(HICLOUD_TIMELINE_BACKUP_VIDEO, true);

        // 省空间相册恢复默认开启
        configMap.put(HICLOUD_TIMELINE_RESTORE_PHOTO, true);

        // 省空间APP恢复默认开启
        configMap.put(HICLOUD_TIMELINE_RESTORE_APP, true);

        configMap.put(HICLOUD_TIMELINE_RESTORE_VIDEO, true);

        // netcalss socket buffer size
        configMap.put(MCS_REQUEST_SOCKETBUFFER, 65536);

        configMap.put(MCLOUD_LOGIN_CPID, 58);

        // MCS_SDK_VERSION_BASE and MCS_APPLICATION_VERSION feed initUserAgent; since the
        // application version is non-empty here, the user agent uses it rather than falling back
        // to the base version.
        configMap.put(HICLOUD_SDK_VERSION, "2.4");
        configMap.put(HICLOUD_SDK_VERSION_FILE, "2.4");
        configMap.put(HICLOUD_SDK_VERSION_MSG, "2.4");
        configMap.put(MCS_SDK_VERSION_BASE, "2.4");
        configMap.put(MCS_APPLICATION_VERSION, "2.4");
        // Same "414" that get returns when this key is missing or mapped to null.
        configMap.put(MCS_APPLICATION_CLIENTTYPE, "414");

        // msg是否忽略草稿箱消息
        configMap.put(HICLOUD_MSG_IGNORDRAF, true);

        // msg是否忽略彩信
        configMap.put(HICLOUD_MSG_IGNOREMMS, false);

        // 文件覆盖模式（0=cloud,1=local）
        configMap.put(HICLOUD_FILETASK_OVERWRITE, 0);

        // Backup tasks start with the same overwrite value 0 as file tasks.
        configMap.put(HICLOUD_BAKTASK_OVERWRITE, 0);

        // 网络状态检测Magic
        configMap.put(NET_DETECT_MAGIC, "Mcloud-Mcs");

        // 智能组网Magic
        configMap.put(NET_SNIFFER_MAGIC, "Mcloud-Mcs");

        // load
        load();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Returns the value's text form, or null when the key is absent or maps to null, with two
     * exceptions. The user agent is built on the first request for it. The client type falls back
     * to "414". For example, a Boolean true is returned as "true", and the Integer retry count 3
     * as "3".
     */
    public static String get(String key) {
        String value = null;
        if (StringUtil.equals(key, HICLOUD_X_USERAGENT)) {
            if (null == configMap.get(HICLOUD_X_USERAGENT)) {
                initUserAgent();
            }
            // initUserAgent always stores a String, so after the check above this value is the
            // built agent text.
            value = String.valueOf(configMap.get(key));
        }
        else if (StringUtil.equals(key, MCS_APPLICATION_CLIENTTYPE)) {
            if (null == configMap.get(key)) {
                value = "414";
            }
            else {
                value = String.valueOf(configMap.get(key));
            }
        }
        else if (configMap.containsKey(key) && (null != configMap.get(key))) {
            value = String.valueOf(configMap.get(key));
        }
        return value;
    }

    /**
     * Boolean.valueOf is true only for the text "true" in any case, so a stored Integer 1 yields
     * false, not def. A missing key yields def; HICLOUD_FLASHUPLOAD, seeded true, yields true.
     */
    public static boolean getBoolean(String key, boolean def) {
        if (get(key) != null) {
            return Boolean.valueOf(get(key)).booleanValue();
        }
        else {
            return def;
        }
    }

    /**
     * Returns the raw stored object without conversion; the result is null both for an absent key
     * and for a key stored with null.
     */
    public static Object getObject(String key) {
        Object ret = null;
        if (configMap.containsKey(key)) {
            ret = configMap.get(key);
        }
        return ret;
    }

    public static boolean getObjectConvert(String key) {
        return getObjectConvert(key, false);
    }

    /**
     * Casts the stored object to Boolean, so a key holding an Integer or the String "true" throws
     * ClassCastException instead of returning def; only absent or null entries give def.
     * HICLOUD_TRANSTASK_ORDER_PAUSE, seeded false, returns false.
     */
    public static boolean getObjectConvert(String key, boolean def) {
        Boolean box = (Boolean) getObject(key);
        return (box != null) ? box.booleanValue() : def;
    }

    /**
     * Stores the value and, for the two token keys, derives USER_AUTHOR_KEY. For USER_TOKEN it
     * becomes "Basic " plus CommonUtil.encodeMobileToken of the token and the account in the map
     * at that moment, so USER_ACCOUNT should be stored first. For USER_TOKEN_OAUTH_ACCESS it
     * becomes "Bearer " plus the token. Whichever token was stored last decides the value.
     */
    public static void set(String key, Object value) {
        configMap.put(key, value);
        if (USER_TOKEN.equals(key)) {
            // Read back through get, so a non-String token is turned into text before it is
            // encoded.
            String token = get(USER_TOKEN);
            // An empty or null token, like a null encoding result, leaves any earlier
            // USER_AUTHOR_KEY in place.
            if (!StringUtil.isNullOrEmpty(token)) {
                String encodedString = CommonUtil
                        .encodeMobileToken(token, get(USER_ACCOUNT));
                if (encodedString != null) {
                    configMap.put(USER_AUTHOR_KEY, "Basic " + encodedString);
                    Logger.d(TAG, "USER_AUTHOR_KEY updated");
                }
            }

        }
        else if (USER_TOKEN_OAUTH_ACCESS.equals(key)) {
            String token = get(USER_TOKEN_OAUTH_ACCESS);
            if (!StringUtil.isNullOrEmpty(token)) {

                configMap.put(USER_AUTHOR_KEY, "Bearer " + token);
                Logger.d(TAG, "USER_AUTHOR_KEY updated");
            }
        }
    }

    /**
     * Same token handling as set, for String values.
     */
    public static void setString(String key, String value) {
        configMap.put(key, value);
        if (USER_TOKEN.equals(key)) {
            String token = get(USER_TOKEN);
            if (!StringUtil.isNullOrEmpty(token)) {
                String encodedString = CommonUtil
                        .encodeMobileToken(token, get(USER_ACCOUNT));
                if (encodedString != null) {
                    configMap.put(USER_AUTHOR_KEY, "Basic " + encodedString);
                    Logger.d(TAG, "USER_AUTHOR_KEY updated");
                }
            }
        }
        else if (USER_TOKEN_OAUTH_ACCESS.equals(key)) {
            String token = get(USER_TOKEN_OAUTH_ACCESS);
            if (!StringUtil.isNullOrEmpty(token)) {
                configMap.put(USER_AUTHOR_KEY, "Bearer " + token);
                Logger.d(TAG, "USER_AUTHOR_KEY updated");
            }
        }
    }

    /**
     * Storing USER_HTTPS_ALL first resets every per-service HTTPS flag through setAllHttps,
     * whatever value is passed; the flag itself is then stored as a Boolean.
     */
    public static void setBoolean(String key, boolean value) {
        if (USER_HTTPS_ALL.equals(key)) {
            setAllHttps();
        }
        configMap.put(key, Boolean.valueOf(value));
    }

    /**
     * Boxes to Integer, so get returns decimal text, and getObjectConvert on the same key throws
     * ClassCastException.
     */
    public static void setInt(String key, int value) {
        configMap.put(key, value);
    }

    /**
     * set dynamic config
     * 
     * @param name
     * @param value
     */
    public static void setDynamicConfig(String name, String value) {
        // The INFO prefix makes the entry appear in getServInfo; for example name "fburl" is
        // stored under "Info_fburl", the same key as INFO_FEEDBACK_URL.
        configMap.put(INFO + name, value);
    }

    /**
     * 初始化userglent的信息
     */
    public static void initUserAgent() {
        // Device and OS start from android.os.Build and are replaced by MCS_APPLICATION_DEVICE and
        // MCS_APPLICATION_OS when those are non-empty.
        String device = (android.os.Build.MODEL == null) ? "" : android.os.Build.MODEL;
        String os = (android.os.Build.VERSION.RELEASE == null) ? ""
                : (new StringBuffer("android ").append(android.os.Build.VERSION.RELEASE).toString());
        String sdkVersion = get(MCS_SDK_VERSION_BASE);
        String clientVersion = get(MCS_APPLICATION_VERSION);

        // An empty application version falls back to the SDK base version.
        if (StringUtil.isNullOrEmpty(clientVersion)) {
            clientVersion = sdkVersion;
        }
        String releaseInfo = get(MCS_APPLICATION_RELEASE);
        String appOs = get(MCS_APPLICATION_OS);
        if (!StringUtil.isNullOrEmpty(appOs)) {
            os = appOs;
        }
        String deviceType = get(MCS_APPLICATION_DEVICE);
        if (!StringUtil.isNullOrEmpty(deviceType)) {
            device = deviceType;
        }
        String platform = get(MCS_APPLICATION_PLATFORM);
        if (StringUtil.isNullOrEmpty(platform)) {
            platform = "android";
        }
        // With the defaults, model "X1", release "10" and no overrides, the result is
        // "android|X1|android 10|2.4".
        StringBuffer userAgent = new StringBuffer(platform).append("|")
                .append(device).append("|").append(os).append("|")
                .append(clientVersion);
        if (!StringUtil.isNullOrEmpty(releaseInfo)) {
            userAgent.append("-").append(releaseInfo);
        }
        configMap.put(HICLOUD_X_USERAGENT, userAgent.toString());
    }

    /**
     * Puts fixed values for every per-service HTTPS flag, discarding any values set before.
     */
    private static void setAllHttps() {
        configMap.put(USER_HTTPS_AUTH, true);
        configMap.put(USER_HTTPS_HICLOUD_FILE, false);
        configMap.put(USER_HTTPS_HICLOUD_MSG, false);
        configMap.put(USER_HTTPS_HICLOUD_SHARE, false);
        configMap.put(USER_HTTPS_HICLOUD_TRANS, false);
        configMap.put(USER_HTTPS_HICLOUD_CONF, true);
        configMap.put(USER_HTTPS_HICLOUD_CONTACT, true);
        configMap.put(CAB_HTTPS_NEED, false);
        configMap.put(OSE_TATA_HTTPS_NEED, false);
    }

    /**
     * After removal, get returns null for most keys; the client type returns "414" and the user
     * agent is rebuilt on the next get.
     */
    public static void remove(String key) {
        configMap.remove(key);
    }

    /**
     * Serializes the map with ConfigUtil.toXml, encrypts it with AES under the key for type 3, and
     * writes it to CONFIG_SUPER_XML_NAME, the file load prefers. The in-memory map is left as it
     * is, so saved values only take effect at the next load. Key and encryption failures are
     * logged and stop the save; a write failure is only logged.
     */
    public static void save(Map<String, String> map) {
        Logger.d(TAG, "BEGIN save");
        // Empty serialized text writes nothing and leaves any earlier file in place.
        String configString = ConfigUtil.toXml(map);
        if (StringUtil.isNullOrEmpty(configString)) {
            Logger.w(TAG, "data is null or empty.");
        }
        else {
            byte[] encryptedString = null;
            byte[] key = null;
            try {
                // Type 3 matches the key loadConfigByType(3) derives, so load can decrypt what
                // save wrote.
                key = ConfigUtil.deriveKey(3);
            }
            catch (Exception e) {
                Logger.w(TAG, "get encrypt key failed.", e);
                return;
            }
            try {
                // getBytes uses the platform default charset, the same one new String uses when
                // loadConfigByType decodes the data.
                encryptedString = ConfigUtil.encryptAes(
                        configString.getBytes(), key);
            }
            catch (Exception e1) {
                Logger.w(TAG, "encryptAES failed.", e1);
                return;
            }
            try {
                ConfigUtil.writeFile(encryptedString,
                        CONFIG_SUPER_XML_NAME);
            }
            catch (Exception e) {
                Logger.w(TAG, "write file failed.", e);
            }
            Logger.d(TAG, "end save");
        }
    }

    /**
     * Loads at most one file, chosen by priority: super, then ex, then the base file. For example,
     * when both mcsConfig and mcsConfigSuper exist, only mcsConfigSuper is read. With none of them
     * present, the defaults from init stay as they are.
     */
    private static void load() {
        Logger.d(TAG, "BEGIN load");
        boolean bMcsConfig = false;
        boolean bMcsConfigEx = false;
        boolean bMcsConfigSuper = false;
        // The file list comes from McsContext.getContext(), not from the context passed to init.
        String[] files = McsContext.getContext().fileList();
        for (String file : files) {
            if (CONFIG_XML_NAME.equals(file)) {
                bMcsConfig = true;
            } else if (CONFIG_EX_XML_NAME.equals(file)) {
                bMcsConfigEx = true;
            } else if (CONFIG_SUPER_XML_NAME.equals(file)) {
                bMcsConfigSuper = true;
            }
        }

        if (bMcsConfigSuper) {
            Logger.d(TAG, "start load mcsconfigSuper");
            loadConfigByType(3);
            Logger.d(TAG, "end load mcsconfigSuper");
        }
        else if (bMcsConfigEx) {
            Logger.d(TAG, "start load mcsconfigEx");
            loadConfigByType(2);
            Logger.d(TAG, "end load mcsconfigEx");
        }
        else if (bMcsConfig) {
            Logger.d(TAG, "start load mcsconfig");
            loadConfigByType(1);
            Logger.d(TAG, "end load mcsconfig");
        }
        Logger.d(TAG, "end load");
    }

    /**
     * Reads the file for the type, derives the key for the same type, decrypts the bytes and hands
     * the text to ConfigUtil.loadConfig to merge into configMap. A failure in any step is logged
     * and the method returns without throwing, so init always finishes.
     */
    private static void loadConfigByType(int type) {
        byte[] readBuffer = null;
        try {
            if (type == 1) {
                readBuffer = ConfigUtil.readFile(CONFIG_XML_NAME);
            } else if (type == 2) {
                readBuffer = ConfigUtil.readFile(CONFIG_EX_XML_NAME);
            } else if (type == 3) {
                readBuffer = ConfigUtil.readFile(CONFIG_SUPER_XML_NAME);
            }
            byte[] key = null;
            try {
                key = ConfigUtil.deriveKey(type);
            }
            catch (Exception e) {
                Logger.w(TAG, "get encrypt key failed.", e);
                return;
            }

            byte[] decryptData = null;
            try {
                decryptData = ConfigUtil.decryptAes(readBuffer, key);
            }
            catch (Exception e) {
                Logger.w(TAG, "encryptAES failed.", e);
                return;
            }
            try {
                // type < 2 is true only for the base file, type 1; the ex and super files pass
                // false.
                ConfigUtil.loadConfig(configMap,
                        new String(decryptData), type < 2);
            }
            catch (Exception e) {
                Logger.w(TAG, "write to map failed.", e);
            }
        }
        catch (Exception e) {
            Logger.w(TAG, "get configfailed", e);
        }
    }

    /**
     * Collects into a new map every entry whose key starts with INFO and whose value is a
     * non-empty String, keeping the prefixed key. Integers or Booleans stored under such keys are
     * left out, and changing the returned map does not change the configuration.
     */
    public static Map<String, String> getServInfo() {
        Map<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : configMap.entrySet()) {
            if (entry.getKey().startsWith(INFO)) {
                if ((null != entry.getValue())
                        && (entry.getValue() instanceof String)
                        && (!StringUtil.isNullOrEmpty((String) entry.getValue()))) {
                    map.put(entry.getKey(), (String) entry.getValue());
                }
            }
        }
        return map;
    }

    /**
     * Same filter as getExtInfo's counterpart, for USER_EXT. startsWith is case-sensitive, so
     * USER_ACCESS_TOKEN ("userext_...") is not included.
     */
    public static Map<String, String> getExtInfo() {
        Map<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : configMap.entrySet()) {
            if (entry.getKey().startsWith(USER_EXT)) {
                if ((null != entry.getValue())
                        && (entry.getValue() instanceof String)
                        && (!StringUtil.isNullOrEmpty((String) entry.getValue()))) {
                    map.put(entry.getKey(), (String) entry.getValue());
                }
            }
        }
        return map;
    }

    /**
     * Removes login, token and OAuth keys from memory only; saved files are untouched.
     * USER_AUTHOR_KEY is removed directly, so no authorization value is left from the earlier
     * tokens.
     */
    public static void cleanUserConfig() {
        // 登录态信息需要清理
        remove(USER_ACCOUNT);
        remove(USER_PASS_SHA);
        remove(USER_TOKEN);
        remove(USER_ACCESS_TOKEN);
        remove(USER_TOKEN_EXPIRE);
        remove(USER_AUTHOR_KEY);
        remove(USER_SYSID);
        remove(USER_PINTYPE);
        remove(USER_SECURE1);
        remove(USER_SECURE2);
        remove(USER_NDUID);
        remove(USER_DEVICEID);
        remove(USER_LOGIN_ID);
        remove(USER_LOGIN_NAME);
        remove(USER_LOGIN_TYPE);
        remove(USER_LOGIN_PASS);
        remove(USER_PASS_TYPE);
        remove(USER_LOGIN_EXTINFO);
        remove(USER_LOGIN_SOURCE);
        // oauth2.0 reset
        remove(USER_TOKEN_OAUTH_ACCESS);
        remove(USER_TOKEN_OAUTH_REFRESH);
        remove(USER_OAUTH_APPID);
        remove(USER_OAUTH_APPKEY);
        remove(USER_TOKEN_REFRESH_TIME);

        // Keys are gathered into a separate map first, because removing entries from configMap
        // while iterating its entry set would throw ConcurrentModificationException. Ext entries
        // holding non-String or empty values are not gathered and remain.
        Map<String, String> infos = getExtInfo();
        for (Map.Entry<String, String> e : infos.entrySet()) {
            remove(e.getKey());
        }
    }

    /**
     * Prefix that getExtInfo matches and cleanUserConfig clears.
     */
    public static final String USER_EXT = "Userext_";

    public static final String USER_ACCOUNT = "user_account";

    public static final String USER_PASS_SHA = "user_pass_sha";

    public static final String USER_TOKEN = "user_token";

    public static final String USER_TOKEN_EXPIRE = "user_token_expire";

    public static final String USER_TOKEN_REFRESH_TIME = "user_token_refresh_time";

    /**
     * Written by set and setString when a token is stored; it holds "Basic ..." for USER_TOKEN or
     * "Bearer ..." for the OAuth access token.
     */
    public static final String USER_AUTHOR_KEY = "user_author_key";

    public static final String USER_SYSID = "user_sysid";

    public static final String USER_PINTYPE = "user_pintype";

    public static final String USER_SECURE1 = "user_secure1";

    public static final String USER_SECURE2 = "user_secure2";

    public static final String USER_NDUID = "user_nduid";

    public static final String USER_DEVICEID = "user_deviceid";

    public static final String USER_LOGIN_ID = "user_loginid";

    public static final String USER_LOGIN_NAME = "user_loginname";

    public static final String USER_LOGIN_TYPE = "user_logintype";

    public static final String USER_PASS_TYPE = "user_passtype";

    public static final String USER_LOGIN_EXTINFO = "user_loginextinfo";

    public static final String USER_LOGIN_PASS = "user_loginpass";

    /**
     * Built from USER_EXT, so it is returned by getExtInfo and cleared by cleanUserConfig while it
     * holds a non-empty String.
     */
    public static final String USER_EXT_PASSID = USER_EXT + "passID";

    public static final String USER_LOGIN_SOURCE = "user_loginxsource";

    public static final String USER_TOKEN_OAUTH_ACCESS = "user_token_oauth_access";

    public static final String USER_TOKEN_OAUTH_REFRESH = "user_token_oauth_refresh";

    public static final String USER_OAUTH_APPID = "user_oauth_appid";

    public static final String USER_OAUTH_APPKEY = "user_oauth_appkey";

    /**
     * Its lowercase prefix does not match USER_EXT, so cleanUserConfig removes it by name.
     */
    public static final String USER_ACCESS_TOKEN = "userext_accessToken";

    /**
     * Only setBoolean reacts to this key, by resetting the per-service flags below.
     */
    public static final String USER_HTTPS_ALL = "use_https_all";

    public static final String USER_HTTPS_AUTH = "use_https_auth";

    public static final String USER_HTTPS_HICLOUD_FILE = "use_https_hicloud_file";

    public static final String USER_HTTPS_HICLOUD_MSG = "use_https_hicloud_msg";

    public static final String USER_HTTPS_HICLOUD_SHARE = "use_https_hicloud_share";

    public static final String USER_HTTPS_HICLOUD_TRANS = "use_https_hicloud_trans";

    public static final String USER_HTTPS_HICLOUD_CONF = "use_https_hicloud_conf";

    public static final String USER_HTTPS_HICLOUD_CONTACT = "use_https_hicloud_contact";

    public static final String CAB_HTTPS_NEED = "cab_https_need";

    public static final String OSE_TATA_HTTPS_NEED = "ose_tata_https_need";

    /**
     * Prefix that setDynamicConfig adds and getServInfo matches.
     */
    public static final String INFO = "Info_";

    public static final String INFO_FEEDBACK_URL = INFO + "fburl";

    public static final String INFO_MARKET_URL = INFO + "marketurl";

    public static final String INFO_CYTXL_URL = INFO + "cytxlurl";

    public static final String CONF_HBTIME = "conf_hbtime";

    public static final String CONF_POPUP = "conf_popup";

    public static final String CONF_SVNUSER = "conf_svnuser";

    public static final String CONF_SVNPWD = "conf_svnpwd";

    public static final String CONF_IMSDOMAIN = "conf_imsdomain";

    public static final String CONF_IMSUSER = "conf_imsuser";

    public static final String CONF_IMSPWD = "conf_imspwd";

    public static final String CONF_CTDACCESSCODE = "conf_ctdaccesscode";

    public static final String CONF_PUBKEY = "conf_pubkey";

    public static final String CONF_SERVER_VER = "conf_server_ver";

    public static final String STATUS_NETWORK_TYPE = "Status_Network_Type";

    public static final String STATUS_NETWORK_ID = "Status_Network_ID";

    public static final String STATUS_NETWORK_STATE = "Status_Network_State";

    public static final String MCS_PROGRESSINTERVAL = "Mcs_ProgressInterval";

    public static final int HICLOUD_PROGRESSINTERVAL_DEF = 1000;

    /**
     * Built lazily by initUserAgent the first time get asks for it.
     */
    public static final String HICLOUD_X_USERAGENT = "hiCloud_X_UserAgent";

    public static final String HICLOUD_GZIP_DOWNLOAD = "hiCloud_GZip_Download";

    public static final String HICLOUD_GZIP_UPLOAD = "hiCloud_GZip_Upload";

    public static final String MCS_GZIP_REQUEST = "Mcs_GZip_Request";

    public static final String MCS_GZIP_RESPONSE = "Mcs_GZip_Response";

    public static final String MCS_APPLICATION_VERSION = "applicationVersion";

    public static final String MCS_APPLICATION_DEVICE = "mcs_application_device";

    public static final String MCS_APPLICATION_OS = "mcs_application_os";

    public static final String MCS_APPLICATION_PLATFORM = "mcs_application_platform";

    public static final String MCS_APPLICATION_RELEASE = "mcs_application_release";

    /**
     * Seeded to "414" by init, and get also returns "414" when the key is missing or null.
     */
    public static final String MCS_APPLICATION_CLIENTTYPE = "applicationClientType";

    // 检测SDK版本，主要用于本地缓存配置
    public static final String HICLOUD_SDK_VERSION = "SDKVersion";

    public static final String HICLOUD_SDK_VERSION_FILE = "SDKVersionFILE";

    public static final String HICLOUD_SDK_VERSION_MSG = "SDKVersionMSG";

    public static final String MCS_SDK_VERSION_BASE = "SDKVersionBase";

    public static final String HICLOUD_SYNCACHEOPRETION = "hiCloud_SyncCacheOperation";

    /**
     * init seeds this value, 0, rather than HICLOUD_SYNCACHEOPRETION_DEF, 1.
     */
    public static final int HICLOUD_SYNCACHEOPRETION_LOC = 0; // local

    public static final int HICLOUD_SYNCACHEOPRETION_SYNC = 2; // sync

    public static final int HICLOUD_SYNCACHEOPRETION_DEF = 1;

    public static final String HICLOUD_SYNCCACHETIMEOUT = "hiCloud_SyncCacheTimeout";

    public static final int HICLOUD_SYNCCACHETIMEOUT_DEF = 60;

    public static final String HICLOUD_FILEOPRLISTDIRRATE = "hiCloud_FileOprListDirRate";

    public static final String HICLOUD_FILEOPRLISTDIRSYNCTYPE = "hiCloud_FileOprListDirSyncType";

    /**
     * init seeds this automatic value; HICLOUD_FILEOPRLISTDIRSYNCTYPE_ROOT, 1, selects listing
     * from the root.
     */
    public static final int HICLOUD_FILEOPRLISTDIRSYNCTYPE_DEF = 0;

    public static final int HICLOUD_FILEOPRLISTDIRSYNCTYPE_ROOT = 1; // 根目录方式

    public static final int HICLOUD_FILEOPRLISTDIRRATE_DEF = 200;

    public static final String HICLOUD_UPLOAD_EXPIRETIME = "hiCloud_Upload_ExpireTime";

    public static final int HICLOUD_UPLOAD_EXPIRETIME_DEF = 7;

    public static final String MCS_CONFLICTSTATUS_REPORT = "Mcs_ConflictStatus_Report";

    public static final int HICLOUD_CONFLICTSTATUS_REPORT_NO = 0;

    /**
     * init seeds this value, 1, so fail states are reported by default.
     */
    public static final int HICLOUD_CONFLICTSTATUS_REPORT_YES = 1;

    public static final String SMS_BACKUP_BATCH_COUNT = "SmsBackupBatchCount";

    public static final String HICLOUD_MSG_DELSESSIONMSGS = "HiCloud_Msg_DelSessionMsgs";

    public static final String HICLOUD_MSG_DELSESSIONMAX = "HiCloud_Msg_DelSessionMax";

    // 智能网络流程控制
    // 无网络状态的Delay网速的固定变化时间
    public static final String NETMONITOR_STABLEDELAY_MOBILE = "NetMonitor_StableDelay_Mobile";

    public static final String NETMONITOR_STABLEDELAY_WIFI = "NetMonitor_StableDelay_WIFI";

    // 网速范围，及该网速持续时间
    public static final String NETMONITOR_STABLESIGNAL_MOBILE = "NetMonitor_StableSignal_Mobile";

    public static final String NETMONITOR_STABLESIGNAL_WIFI = "NetMonitor_StableSignal_WIFI";

    // 同步流程控制
    // 总任务最大数，仅加载时计算
    public static final String HICLOUD_TRANSTASK_MAXTOTAL = "HiCloud_TransTask_MaxTotal";

    // 失败任务收否自动开启
    public static final String HICLOUD_TRANSTASK_ORDER_FAIL = "HiCloud_TransTask_Order_Fail";

    // 上次暂停，allsys是否自动开启
    public static final String HICLOUD_TRANSTASK_ORDER_PAUSE = "HiCloud_TransTask_Order_Pause";

    // 上次暂停，allsys是否自动开启
    public static final String HICLOUD_TRANSTASK_ORDER_START = "HiCloud_TransTask_Order_Start";

    // 并发线程数
    public static final String HICLOUD_FILETASK_THREADS = "HiCloud_FileTask_Threads";

    // 是否删除失败任务临时数据
    public static final String HICLOUD_TRANSTASK_DELTMPFILE = "HiCloud_TransTask_DelTmpFile";

    public static final String HICLOUD_FILETASK_OVERWRITE = "HiCloud_FileTask_Overwrite";

    public static final String HICLOUD_BAKTASK_OVERWRITE = "HiCloud_BakTask_Overwrite";

    // 画质
    public static final String HICLOUD_TRANSTASK_PHOTOQUALITY = "HiCloud_TransTask_PhotoQuality";

    // 错误重试
    // 重试次数
    public static final String MCS_HTTP_RETRYCOUNT = "Mcs_Http_RetryCount";

    // 重试间隔
    public static final String MCS_HTTP_RETRYDELAY = "Mcs_Http_RetryDelay";

    public static final String MCS_NETWORK_RETRYDELAY = "Mcs_Network_RetryDelay";

    public static final String MCS_NETWORK_RETRYCOUNT = "Mcs_Network_RetryCount";

    public static final String MCS_HTTP_RETRYCODE = "Mcs_Http_RetryCode";

    public static final String MCS_SERVICE_RETRYCOUNT = "Mcs_Service_RetryCount";

    public static final String MCS_SERVICE_RETRYDELAY = "Mcs_Service_RetryDelay";

    public static final String MCS_SERVICE_RETRYCODE = "Mcs_Service_RetryCode";

    // 静态配置常量
    public static final String COM_CONF = "ComConf_";

    /**
     * Built from COM_CONF, giving "ComConf_Version".
     */
    public static final String COM_CONF_VERSION = COM_CONF + "Version";

    public static final String AUTH_AUTOFILL_CHECKVERSION = "autoFillCheckVersion";

    public static final String AUTH_AUTOFILL_ROUTECODE = "autoFillRouteCode";

    public static final String HICLOUD_TIMELINE_BACKUP_PHOTO = "HiCloud_TimeLine_Backup_Photo";

    public static final String HICLOUD_TIMELINE_BACKUP_APP = "HiCloud_TimeLine_Backup_App";

    public static final String HICLOUD_TIMELINE_BACKUP_VIDEO = "HiCloud_TimeLine_Backup_Video";

    public static final String HICLOUD_TIMELINE_RESTORE_PHOTO = "HiCloud_TimeLine_Restore_Photo";

    public static final String HICLOUD_TIMELINE_RESTORE_APP = "HiCloud_TimeLine_Restore_App";

    public static final String HICLOUD_TIMELINE_RESTORE_VIDEO = "HiCloud_TimeLine_Restore_Video";

    public static final String HICLOUD_MSG_BACKUP_THREADS = "HiCloudMsgBackupThreads";

    public static final String HICLOUD_SERVICE_CHANNEL = "AppChannel";

    public static final String HICLOUD_FOLDER_PRESET_ID = "hiCloud_Folder_Preset_ID";

    public static final String CONF_RVCENABLED = "conf_rvcenabled";

    public static final String CONF_ENDDATE = "conf_enddate";

    public static final String CONF_ORDERSTAT = "conf_orderstat";

    public static final String CONF_MMS_MAXSIZE = "conf_mms_maxsize";

    public static final String CONF_EMAIL_MAXSIZE = "conf_email_maxsize";

    public static final String CONF_SMS_SCHEDULE = "conf_sms_schedule";

    public static final String CONF_SMS_MAXSIZE = "conf_sms_maxsize";

    public static final String HICLOUD_FILE_EXTINFO = "hiCloud_File_ExtInfo";

    public static final String HICLOUD_FLASHUPLOAD = "hiCloud_flashupload";

    public static final String HICLOUD_MSG_IGNORDRAF = "HiCloud_Msg_IgnorDraft";

    public static final String HICLOUD_MSG_IGNOREMMS = "HiCloud_Msg_IgnorMMS";

    public static final String AUTH_TOKEN_TIMEOUT = "Auth_Token_Timeout";

    /**
     * Evaluates to 600 and is seeded by init under AUTH_TOKEN_TIMEOUT.
     */
    public static final int AUTH_TOKEN_TIMEOUT_DEF = 10 * 60;

    public static final String HICLOUD_USERROOT_ID = "hiCloud_userroot_id";

    public static final String MCS_REQUEST_SOCKETBUFFER = "Mcs_Request_SocketBuffer";

    /**
     * 网络检测地址的配置
     */
    public static final String NET_DETECT_MAGIC = "NET_DETECT_MAGIC";

    public static final String NET_DETECT_URL = "NET_DETECT_URL";

    public static final String NET_DETECT_MODEL = "NET_DETECT_MODEL";

    public static final String NET_DETECT_ADDR = "NET_DETECT_ADDR";

    public static final String NET_DETECT_PORT = "NET_DETECT_PORT";

    public static final String NET_PING_MODEL = "NET_PING_MODEL";

    public static final String NET_PING_ADDR = "NET_PING_ADDR";

    public static final String NET_PING_PORT = "NET_PING_PORT";

    /**
     * 智能网关参数
     */
    public static final String NET_SNIFFER_MAGIC = "NET_SNIFFER_MAGIC";

    public static final String NET_SNIFFER_URL = "NET_SNIFFER_URL";

    public static final String NET_SNIFFER_MODEL = "NET_SNIFFER_MODEL";

    public static final String NET_SNIFFER_ADDR = "NET_SNIFFER_ADDR";

    public static final String NET_SNIFFER_PORT = "NET_SNIFFER_PORT";

    /**
     * 配置相关key
     */
    public static final String ADDR_IMS = "addr_ims";

    public static final String ADDR_XMPP = "addr_xmpp";

    public static final String ADDR_XMPPADAPTOR = "addr_xmppadaptor";

    public static final String ADDR_CHARGE = "addr_charge";

    public static final String ADDR_CHATSIPURI = "addr_chatsipuri";

    public static final String ADDR_SNSCONNECTOR = "addr_snsconnector";

    public static final String ADDR_PORTAL = "addr_portal";

    public static final String ADDR_VOIPSTUN = "addr_voipstun";

    public static final String ADDR_BOSH = "addr_bosh";

    public static final String ADDR_AAS = "addr_aas";

    public static final String ADDR_LIVEUPDATE = "addr_liveupdate";

    public static final String ADDR_RIF_HTTPS = "addr_rif_https";

    public static final String ADDR_RIF = "addr_rif";

    public static final String ADDR_AAS_HTTPS = "addr_aas_https";

    public static final String ADDR_CAB_HTTPS = "addr_cab_https";

    public static final String ADDR_CAB_HTTP = "addr_cab_http";

    public static final String ADDR_CABSYNCML = "addr_cabsyncml";

    public static final String ADDR_CABGROUP = "addr_cabgroup";

    public static final String ADDR_INNERIMS = "addr_innerims";

    public static final String ADDR_AP = "addr_ap";

    public static final String ADDR_SVNLIST = "addr_svnlist";

    /**
     * oauth 认证服务地址
     */
    public static final String ADDR_OAUTH_PORTAL = "addr_oauth_portal";

    public static final String ADDR_TEP = "addr_tep";

    /**
     * 证书颁发日期
     */
    public static final String SERVER_CERT_NOT_BEFORE = "server_cert_not_before";

    /**
     * 证书内容
     */
    public static final String SERVER_CERT_CONTENT = "server_cert_content";

    public static final String MCLOUD_LOGIN_KEY = "mcloud_login_key";

    /**
     * Seeded by init with the Integer 58, so get returns "58".
     */
    public static final String MCLOUD_LOGIN_CPID = "mcloud_login_cpid";
}
