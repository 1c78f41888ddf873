// Stand-in for the RTC SDK's native engine bridge (libserphone JNI, not served): the connect/IM
// server side of the engine. Requests answer at once with "retvalue:0, serialNum:n" and the result
// comes back later on the main looper through the callback the SDK registered
// (setCallBackParams), as the engine does: login is accepted when user id, app key and token
// were given (else 520016), logout, user states (only users logged in here are online), profile
// kept per user, presence and multi-device answers, red-packet plugin tokens.
package com.yuntongxun.ecsdk.core.jni;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NativeInterface {

    // event codes of the engine's callback
    static final int EVENT_CONNECT = 0x0001;
    static final int EVENT_LOGOUT = 0x0013;
    static final int EVENT_SET_PERSON_INFO = 0x0016;
    static final int EVENT_GET_PERSON_INFO = 0x0017;
    static final int EVENT_USER_STATE = 0x001E;
    static final int EVENT_PUBLISH_PRESENCE = 0x0022;
    static final int EVENT_MULTI_DEVICE = 0x0024;
    static final int EVENT_ONLINE_STATE = 97003;
    static final int EVENT_RED_PACKET = 0x0220;

    /** Delay of the engine's answers (ms). */
    public static long answerDelayMs = 0;

    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private static Object sCallback;
    private static Method sCallbackMethod;
    private static int sSerial;
    private static boolean sInitialized;
    private static String sUser;
    private static final Set<String> sOnline = new HashSet<>();
    private static final Map<String, JSONObject> sProfiles = new HashMap<>();

    public static void init() {
    }

    public static int initialize() {
        sInitialized = true;
        return 0;
    }

    public static int unInitialize() {
        sInitialized = false;
        return 0;
    }

    public static void setCallBackParams(Object callback, String method, String signature) {
        sCallback = callback;
        try {
            sCallbackMethod = callback.getClass().getMethod(method, int.class, String.class, int.class, int.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("no callback " + method + signature, e);
        }
    }

    private static void answer(final int event, final String message, final int state, final int serial) {
        sMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sCallback == null) {
                    return;
                }
                try {
                    sCallbackMethod.invoke(sCallback, event, message, state, serial);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }, answerDelayMs);
    }

    private static synchronized String request() {
        return "retvalue:0, serialNum:" + (++sSerial);
    }

    private static int serial(String ret) {
        return Integer.parseInt(ret.substring(ret.lastIndexOf(':') + 1).trim());
    }

    public static String connectToCCP(String userId, String token, String appKey, int clientType, String deviceId,
                                      int netType, int mode, int authType, String timestamp, String packageName,
                                      String language, String subDevice) {
        if (!sInitialized) {
            return "retvalue:171501, serialNum:-1";
        }
        String ret = request();
        if (isEmpty(userId) || isEmpty(appKey) || isEmpty(token)) {
            answer(EVENT_CONNECT, "", 520016, 0);
            return ret;
        }
        sUser = userId;
        sOnline.add(userId);
        try {
            JSONObject json = new JSONObject();
            json.put("connectorId", "connector-" + userId);
            json.put("version", 1);
            json.put("authState", 0);
            json.put("linkid", deviceId + "-" + serial(ret));
            json.put("timestamp", timestamp);
            // the red-packet plugin's token for this login
            json.put("redPacketToken", redPacketToken(userId, appKey, timestamp));
            answer(EVENT_CONNECT, json.toString(), 200, 0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return ret;
    }

    public static int disConnectToCCP() {
        if (sUser == null) {
            return -1;
        }
        sOnline.remove(sUser);
        sUser = null;
        answer(EVENT_LOGOUT, "", 200, 0);
        return 0;
    }

    public static String getUserState(String[] users) {
        String ret = request();
        JSONArray array = new JSONArray();
        try {
            for (String u : users) {
                JSONObject o = new JSONObject();
                o.put("useracc", u);
                o.put("state", sOnline.contains(u) ? 1 : 2);
                array.put(o);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        answer(EVENT_USER_STATE, array.toString(), 200, serial(ret));
        return ret;
    }

    public static String setPersonInfo(String nickName, int sex, String birth, String sign) {
        String ret = request();
        if (sUser == null) {
            answer(EVENT_SET_PERSON_INFO, "", 171139, serial(ret));
            return ret;
        }
        try {
            JSONObject old = sProfiles.get(sUser);
            int version = old == null ? 1 : old.getInt("version") + 1;
            JSONObject o = new JSONObject();
            o.put("useracc", sUser);
            o.put("nickName", nickName);
            o.put("sex", sex);
            o.put("birth", birth);
            o.put("sign", sign);
            o.put("version", version);
            sProfiles.put(sUser, o);
            answer(EVENT_SET_PERSON_INFO, String.valueOf(version), 200, serial(ret));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return ret;
    }

    public static String getPersonInfo(String userId) {
        String ret = request();
        JSONObject o = sProfiles.get(userId);
        answer(EVENT_GET_PERSON_INFO, o == null ? "" : o.toString(), o == null ? 171140 : 200, serial(ret));
        return ret;
    }

    public static String publishPresence(int type, int presence, String extra) {
        String ret = request();
        answer(EVENT_PUBLISH_PRESENCE, "", sUser == null ? 171139 : 200, serial(ret));
        return ret;
    }

    public static String setOnlineSubState(int state) {
        String ret = request();
        answer(EVENT_ONLINE_STATE, "", sUser == null ? 171139 : 200, serial(ret));
        return ret;
    }

    public static String getOnlineMultiDevice() {
        String ret = request();
        JSONArray array = new JSONArray();
        if (sUser != null) {
            try {
                array.put(new JSONObject().put("device", 1).put("state", 1));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        answer(EVENT_MULTI_DEVICE, array.toString(), 200, serial(ret));
        return ret;
    }

    public static String getRedpacketToken() {
        String ret = request();
        if (sUser != null) {
            try {
                String now = String.valueOf(System.currentTimeMillis());
                answer(EVENT_RED_PACKET, new JSONObject().put("timestamp", now)
                        .put("redPacketToken", redPacketToken(sUser, "", now)).toString(), 200, serial(ret));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return ret;
    }

    private static String redPacketToken(String user, String appKey, String timestamp) {
        return Integer.toHexString((user + "|" + appKey + "|" + timestamp).hashCode());
    }

    /**
     * Returns 0 without sending the token anywhere in this stub, whereas the engine reports it to
     * its server.
     */
    public static int reportDeviceToken(String token, String language, String subDevice) {
        return 0;
    }

    public static int setCycleKeepAlive(boolean enable) {
        return 0;
    }

    public static int setFrontToBack(boolean front) {
        return 0;
    }

    /**
     * From here to setTraceFlag the port, proxy, network, DNS, version, server and trace settings
     * return 0 and are dropped in this stub, so no address or log file they name is ever used,
     * unlike the engine, which applies them to its connections and logging.
     */
    public static int setHttpsPort(int fileServer, int lvs, int connector) {
        return 0;
    }

    public static int enableSecureTansport(boolean fileServer, boolean lvs, boolean connector) {
        return 0;
    }

    public static int setNetworkProxy(String host, int port, int authType, String user, String pwd, int type) {
        return 0;
    }

    public static int setNetworkType(int networkType, int netArea, String localhost, String extra) {
        return 0;
    }

    public static int setInternalDNS(int type, String host, int port) {
        return 0;
    }

    public static int setSdkVersion(int version) {
        return 0;
    }

    public static int setServerAddress(int version, String address, int connectPort, String fileAddress, int filePort,
                                       String lvsAddress, int lvsPort) {
        return 0;
    }

    public static int setServerArr(String configFile, int version, int serverType) {
        return 0;
    }

    public static int setTraceFlag(boolean enable, String logPath, int level, String logFile, String extra, int policy, int timeout) {
        return 0;
    }

    /** The user logged in on this engine (null when none). */
    public static String loggedInUser() {
        return sUser;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
