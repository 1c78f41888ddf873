/*
 * Keeps a process-wide static map of third-party plugin values, chiefly a red packet token and its
 * timestamp. setResult fills the map from a JSON reply. isExpire and isInvalid check the cached
 * timestamp against a one-day window. buildRedData reads the same entries back into a JSON body,
 * adding the user id and app key. String entries go through putValue/getValue, Boolean flags
 * through putBValue/getBValue, and clean empties everything.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.UserAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方数据缓存
 */
public class ThirdPluginDataCache {
    public static final String TIME = "time";
    private static final String TAG = ECLogger.getLogger(ThirdPluginDataCache.class);
    /**
     * Shared by every caller in the process; a value is a String or a Boolean depending on which
     * put method wrote it, so each key must be read with the matching getter.
     */
    private static final HashMap<String, Object> hashMap = new HashMap<>();
    public static final String HASREADPACKET = "hasRedPacket";
    public static final String HASBQMM = "hasBQMM";
    public static final String REDPACKET = "REDPACKET";
    public static final String BQMM = "BQMM";
    public static final String REDPACKET_TOKEN = "redPacketToken";
    public static final String REDPACKET_TIMESTAMP = "timestamp";
    public static final String BQMM_PLATFORMID = "YOUR_BQMM_PLATFORM_ID";
    public static final String BQMM_KEY = "expressionKey";
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    public static final Long SETTING_EXPIRE_TIME = 24 * 60 * 60 * 1000L;

    /**
     * Copies the timestamp and redPacketToken fields of a JSON reply into the cache under the same
     * key names; null or empty input is ignored, absent fields leave earlier values in place, and
     * unparseable JSON only prints a stack trace.
     */
    public static void setResult(String data) {
        if(ECSDKUtils.isNullOrNil(data)){
            return;
        }
        try {
            JSONObject jobj = new JSONObject(data);
            if (jobj.has("timestamp")) {
                putValue(REDPACKET_TIMESTAMP, jobj.getString("timestamp"));
            }
            if (jobj.has("redPacketToken")) {
                putValue(REDPACKET_TOKEN, jobj.getString("redPacketToken"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true unless a cached timestamp lies within one day of now in either direction,
     * because of Math.abs; e.g. now 100,000,000 and cached 50,000,000 differ by 50,000,000, under
     * 86,400,000, so the result is false.
     */
    public static boolean isExpire(Long now) {
        boolean isExpire = true;
        String redPacketTime = ThirdPluginDataCache.getValue(ThirdPluginDataCache.REDPACKET_TIMESTAMP);
        if (!ECSDKUtils.isNullOrNil(redPacketTime)) {
            Long redPacketing = Long.parseLong(redPacketTime);
            ECLogger.d(TAG, "curTime = " + now);
            ECLogger.d(TAG, "cacheTime = " + redPacketing);
            if (Math.abs(now - redPacketing) <= SETTING_EXPIRE_TIME) {
                isExpire = false;
            }
        }
        return isExpire;

    }

    /**
     * Returns false only when a token is cached and the timestamp parses and is at most one day
     * old according to ECSDKUtils.milliSecondsToNow; an empty or unparseable timestamp falls back
     * to -1 and counts as invalid.
     */
    public static boolean isInvalid() {
       boolean isInvalid = true;
        String token = getValue(REDPACKET_TOKEN);
        if (!ECSDKUtils.isNullOrNil(token)) {
            long mTimestamp = ECSDKUtils.getLong(getValue(REDPACKET_TIMESTAMP), -1L);
            if (mTimestamp != -1L && ECSDKUtils.milliSecondsToNow(mTimestamp) <= SETTING_EXPIRE_TIME) {
                isInvalid = false;
            }
        }
        return isInvalid;
    }

    public static void putValue(String key, String value) {
        ECLogger.d(TAG, "putValue set key %s for value %s", key, value);
        hashMap.put(key, value);
    }
    public static void putBValue(String key, Boolean value) {
        ECLogger.d(TAG, "putValue set key %s for value %s", key, value);
        hashMap.put(key, value);
    }

    public static String getValue(String key) {
        ECLogger.d(TAG, "getValue by key %s", key);
        Object objValue = hashMap.get(key);
        // A missing key comes back as the empty string rather than null.
        objValue = ((objValue == null) ? "" : (String) objValue);
        return (String) objValue;
    }
    public void remove(String key) {
        hashMap.remove(key);
    }

    public static Boolean getBValue(String key) {
        ECLogger.d(TAG, "get Boolean Value by key is %s", key);
        Object objValue = hashMap.get(key);
        // Unlike getValue, a missing key yields null here.
        return (Boolean) objValue;
    }

    public static void clean() {
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Missing cache entries are written as empty strings; if a put throws, the fields added before
     * it are still in the returned JSON.
     */
    public static String buildRedData() {
        ECLogger.d(TAG,"buildRedPacketData");
        JSONObject redPacketData = new JSONObject();
        try {
            redPacketData.put("timestamp",""+getValue("timestamp"));
            redPacketData.put("imToken", getValue("redPacketToken"));
            redPacketData.put("userName", UserAgent.getUserid());
            redPacketData.put("appId", UserAgent.getAppkey());

        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG,e,"buildRedData");
        }
        return redPacketData.toString();
    }

}
