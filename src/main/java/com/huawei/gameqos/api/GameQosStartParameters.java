/*
 * Holds the parameters of one QoS session and converts them to and from JSON. fromJson reads each
 * known key when present, keeps a local default otherwise, and routes the values through the
 * setters, so hosts are resolved and ports validated just as for direct calls. getJsonString
 * writes the full set and getQosReqJsonString a smaller set for the QoS request, both under the
 * same keys. Both writers treat a startTime of 0 as unset and store the current time into the
 * field, so the first writer called fixes the value.
 */
package com.huawei.gameqos.api;

import com.huawei.common.reflect.PortValidator;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>开始时输入参数入口类</p>
 * 
 */
public class GameQosStartParameters implements GameQosAware {
    /*游戏ID*/
    private String                gameId                    = "";
    /*QOS ID*/
    private String                qosSessionId              = "";
    /*服务器列表*/
    private List<Server>          gameServerInfo            = new ArrayList<>();
    /*非加速服务器地址*/
    private String                gameNoSpeedServerIp       = "";
    /* 非加速服务器端口 */
    private int                   gameNoSpeedServerIpPort   = 7890;
    /* 加速服务器地址 */
    private String                gameSpeedServerIp         = "";
    /* 加速服务器端口 */
    private int                   gameSpeedServerIpPort     = 7890;
    /* 数据上报地址 */
    private String                gameDataUploadUrl         = "";
    /* QOS参数申请地址 */
    private String                gameQosReqUrl             = "";
    /* 测试手机号码 */
    private String                msisdn                    = "";
    /* 测试手机IMEI */
    private String                imei                      = "";
    /* 测试手机IMSI */
    private String                imsi                      = "";
    /* 应用版本 */
    private String                appVersionName            = "";
    /* 测试开始时间 毫秒 */
    private long                  startTime;
    /* 数据上报用户名 */
    private String       auUserName;
    /* 数据上报密码 */
    private String       auPassword;
    /* 鉴权标志 */
    private boolean       authFlag      = true;
    /* 统计周期 */
    private int                   statPeroid                = 5;
    /* 服务ID */
    private String       serviceId = "";
    /* 合作商ID */
    private String       partnerId = "";
    /* 网络制式 */
    private NetworkRat   dmNetworkRat = NetworkRat.UNKNOW_NETWORK;
    /* MCCMNC */
    private String                dmNetworkPlmn             = "46000";
    /* 时间偏移 */
    private long        timeOffset;
    /* 订阅策略 */
    private SubscriptionMode subscriptionMode = SubscriptionMode.DEFAULT;
    /**
     * Read by getJsonString only; toString leaves it out.
     */
    private InterfereMode interfereMode = InterfereMode.AUTO;
    
    /**
     * fromJson
     * 
     * @param json json字符串
     */
    public static GameQosStartParameters fromJson(String json) throws JSONException {
        // Null or empty input yields null rather than an exception. Any other text that is not a
        // JSON object makes the JSONObject constructor throw JSONException.
        if (json == null || json.isEmpty()) {
            return null;
        }
        
        JSONObject jsonObject = new JSONObject(json);
        GameQosStartParameters obj = new GameQosStartParameters();
        
        // These locals hold the defaults used when a key is absent. Some differ from the field
        // defaults: both ports start at 0 here rather than the fields' 7890, so a missing port key
        // passes 0 to the port setter.
        boolean authFlag = true;
        String auth_user_name = "";
        String auth_user_pwd = "";
        long startTime = 0;
        long timeOffset = 0;
        SubscriptionMode subscription = SubscriptionMode.DEFAULT;
        InterfereMode interfereMode = InterfereMode.AUTO;
        String dmNetworkPlmn = "46000";
        NetworkRat networkRat = NetworkRat.UNKNOW_NETWORK;
        String gameId = "";
        String qosSessionId = "";
        String appVersionName = "";
        JSONArray gameServersInfo = null;
        String gameNoSpeedServerIp = "";
        int gameNoSpeedServerIpPort = 0;
        String gameSpeedServerIp = "";
        int gameSpeedServerIpPort = 0;
        String msisdnStr = "";
        String imei = "";
        String imsi = "";
        String gameDataUploadUrl = "";
        String gameQosReqUrl = "";
        
        // Each key is read only if it is present. A present key whose value cannot be converted to
        // the requested type makes the getter throw JSONException, which propagates out of
        // fromJson.
        if (jsonObject.has("dm_network_plmn")) {
            dmNetworkPlmn = jsonObject.getString("dm_network_plmn");
        }
        if (jsonObject.has("dm_network_rat")) {
            // Unrecognised codes, for example 0 or 7, become UNKNOW_NETWORK.
            networkRat = NetworkRat.fromValue(jsonObject.getInt("dm_network_rat"));
        }
        if (jsonObject.has("game_upload_server_url")) {
            gameDataUploadUrl = jsonObject.getString("game_upload_server_url");
        }
        if (jsonObject.has("game_id")) {
            gameId = jsonObject.getString("game_id");
        }
        if (jsonObject.has("qos_session_id")) {
            qosSessionId = jsonObject.getString("qos_session_id");
        }
        if (jsonObject.has("game_server_info")) {
            gameServersInfo = jsonObject.getJSONArray("game_server_info");
        }
        if (jsonObject.has("game_no_speed_server_ip")) {
            gameNoSpeedServerIp = jsonObject.getString("game_no_speed_server_ip");
        }
        if (jsonObject.has("game_no_speed_server_ip_port")) {
            gameNoSpeedServerIpPort = jsonObject.getInt("game_no_speed_server_ip_port");
        }
        if (jsonObject.has("game_speed_server_ip")) {
            gameSpeedServerIp = jsonObject.getString("game_speed_server_ip");
        }
        if (jsonObject.has("game_speed_server_ip_port")) {
            gameSpeedServerIpPort = jsonObject.getInt("game_speed_server_ip_port");
        }
        if (jsonObject.has("appVersionName")) {
            appVersionName = jsonObject.getString("appVersionName");
        }
        if (jsonObject.has("game_qos_req_url")) {
            gameQosReqUrl = jsonObject.getString("game_qos_req_url");
        }
        if (jsonObject.has("start_time")) {
            startTime = jsonObject.getLong("start_time");
        }
        if (jsonObject.has("auth_user_name")) {
            auth_user_name = jsonObject.getString("auth_user_name");
        }
        if (jsonObject.has("auth_user_pwd")) {
            auth_user_pwd = jsonObject.getString("auth_user_pwd");
        }
        if (jsonObject.has("auth_flag")) {
            authFlag = jsonObject.getBoolean("auth_flag");
        }
        if (jsonObject.has("stat_peroid")) {
            // Applied to obj straight away instead of through a local. There is no range check, so
            // 0 or a negative period is stored as given.
            obj.setStatPeroid(jsonObject.getInt("stat_peroid"));
        }
        if (jsonObject.has("time_offset")) {
            timeOffset = jsonObject.getLong("time_offset");
        }   
        if (jsonObject.has("subscription")) {
            subscription = SubscriptionMode.from(jsonObject.getInt("subscription"));
        }
        if (jsonObject.has("interfere_mode")) {
            // An interfere_mode value other than 0 or 1 falls back to AUTO.
            interfereMode = InterfereMode.from(jsonObject.getInt("interfere_mode"));
        }
        
        if (jsonObject.has("imei")) {
            imei = jsonObject.getString("imei");
        }
        if (jsonObject.has("imsi")) {
            imsi = jsonObject.getString("imsi");
        }
        
        if (appVersionName != null) {
            obj.setAppVersionName(appVersionName);
        }
        if (imei != null) {
            obj.setImei(imei);
        }
        if (imsi != null) {
            obj.setImsi(imsi);
        }
        if (jsonObject.has("msisdn")) {
            msisdnStr = jsonObject.getString("msisdn");
        }
        
        // An absent or empty id is not set, so the field keeps its empty default.
        if (gameId != null && !gameId.isEmpty()) {
            obj.setGameId(gameId);
        }
        if (qosSessionId != null && !qosSessionId.isEmpty()) {
            obj.setQosSessionId(qosSessionId);
        }
        
        List<Server> servers = new ArrayList<Server>();
        if (gameServersInfo != null) {
            for (int i = 0; i < gameServersInfo.length(); i++) {
                // Each array element must be a JSON object. Any other element, such as a number or
                // a string, fails the cast with ClassCastException, which is not a JSONException.
                JSONObject serverObj = (JSONObject) gameServersInfo.get(i);
                if (serverObj != null) {
                    // Entries for which Server.fromJsonObj returns null are dropped without an
                    // error.
                    Server server = Server.fromJsonObj(serverObj);
                    if (server != null) {
                        servers.add(server);
                    }
                }
            }
        }
        // The list is always replaced, so a missing game_server_info key leaves an empty list
        // rather than null.
        obj.setGameServerInfo(servers);
        
        // The IP setters resolve the address; one that cannot be resolved leaves the field empty
        // instead of failing the parse.
        if (gameNoSpeedServerIp != null && !gameNoSpeedServerIp.isEmpty()) {
            obj.setGameNoSpeedServerIp(gameNoSpeedServerIp);
        }
        if (gameSpeedServerIp != null && !gameSpeedServerIp.isEmpty()) {
            obj.setGameSpeedServerIp(gameSpeedServerIp);
        }
        if (msisdnStr != null && !msisdnStr.isEmpty()) {
            obj.setMsisdn(msisdnStr);
        }
        
        // Ports go through PortValidator; a value it rejects leaves the field's current value,
        // which for a new object is 7890.
        obj.setGameNoSpeedServerIpPort(gameNoSpeedServerIpPort);
        obj.setGameSpeedServerIpPort(gameSpeedServerIpPort);
        obj.setGameQosReqUrl(gameQosReqUrl);
        obj.setGameDataUploadUrl(gameDataUploadUrl);
        // An absent start_time stores 0, which the JSON writers later replace with the current
        // time.
        obj.setStartTime(startTime);
        // Absent auth keys become empty strings here, not null, so getJsonString then writes them
        // as empty values.
        obj.setAuUserName(auth_user_name);
        obj.setAuPassword(auth_user_pwd);
        obj.setAuthFlag(authFlag);
        obj.setDmNetworkRat(networkRat);
        obj.setDmNetworkPlmn(dmNetworkPlmn);
        obj.setTimeOffset(timeOffset);
        obj.setSubscriptionMode(subscription);
        obj.setInterfereMode(interfereMode);
        return obj;
    }
    
    /**
     * json字符串
     * 
     */
    public String getJsonString() {
        // Writes the keys fromJson reads. serviceId and partnerId are never written. Empty strings
        // are left out. Returns null if building fails.
        JSONObject jsonObject = new JSONObject();
        String value = null;
        
        try {
            if (gameId != null && !gameId.isEmpty()) {
                jsonObject.put("game_id", gameId);
            }
            if (qosSessionId != null && !qosSessionId.isEmpty()) {
                jsonObject.put("qos_session_id", qosSessionId);
            }
            
            JSONArray gameServers = new JSONArray();
            // An empty list writes no game_server_info key, and fromJson rebuilds an empty list
            // from that output, so the round trip matches.
            if (gameServerInfo != null && gameServerInfo.size() > 0) {
                for (Server server : gameServerInfo) {
                    gameServers.put(server.getJson());
                }
                jsonObject.put("game_server_info", gameServers);
            }
            
            if (gameNoSpeedServerIp != null && !gameNoSpeedServerIp.isEmpty()) {
                jsonObject.put("game_no_speed_server_ip", gameNoSpeedServerIp);
            }
            // Ports are written unconditionally, even when they still hold 7890.
            jsonObject.put("game_no_speed_server_ip_port", gameNoSpeedServerIpPort);
            if (gameSpeedServerIp != null && !gameSpeedServerIp.isEmpty()) {
                jsonObject.put("game_speed_server_ip", gameSpeedServerIp);
            }
            jsonObject.put("game_speed_server_ip_port", gameSpeedServerIpPort);
            if (gameDataUploadUrl != null && !gameDataUploadUrl.isEmpty()) {
                jsonObject.put("game_upload_server_url", gameDataUploadUrl);
            }
            if (gameQosReqUrl != null && !gameQosReqUrl.isEmpty()) {
                jsonObject.put("game_qos_req_url", gameQosReqUrl);
            }
            if (msisdn != null && !msisdn.isEmpty()) {
                jsonObject.put("msisdn", msisdn);
            }
            if (imei != null && !imei.isEmpty()) {
                jsonObject.put("imei", imei);
            }
            if (imsi != null && !imsi.isEmpty()) {
                jsonObject.put("imsi", imsi);
            }
            if (appVersionName != null && !appVersionName.isEmpty()) {
                jsonObject.put("appVersionName", appVersionName);
            }
            // This updates the field, so this call and any later call, including
            // getQosReqJsonString and getStartTime, report the same moment.
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            jsonObject.put("start_time", startTime);
            // Unlike the strings above, an empty auth value is still written; only null leaves the
            // key out.
            if (auUserName != null) {
                jsonObject.put("auth_user_name", auUserName);
            }
            if (auPassword != null) {
                jsonObject.put("auth_user_pwd", auPassword);
            }
            jsonObject.put("auth_flag", authFlag);
            jsonObject.put("stat_peroid", statPeroid);
            // Enums are written as their int codes, which fromJson reads back. A null enum field
            // throws NullPointerException here, and the JSONException catch below does not handle
            // it.
            jsonObject.put("dm_network_rat", dmNetworkRat.getValue());
            // If dmNetworkPlmn was set to null, put removes the key, and fromJson falls back to
            // its default when reading the output.
            jsonObject.put("dm_network_plmn", dmNetworkPlmn);
            jsonObject.put("time_offset", timeOffset);
            jsonObject.put("subscription", subscriptionMode.getValue());
            jsonObject.put("interfere_mode", interfereMode.getValue());
            
            // An indent of 4 produces multi-line text.
            value = jsonObject.toString(4);
            
        } catch (JSONException e) {
            // Only JSONException is caught; the stack trace is printed and value stays null.
            e.printStackTrace();
        }
        return value;
    }
    
    /**
     * QosReq的参数字符串
     *
     */
    public String getQosReqJsonString() {
        // Writes only identity, the server list, the subscriber identifiers, start time, network
        // type, PLMN and subscription. Addresses, ports, URLs, auth values, app version,
        // statistics period, time offset and interfere mode are left out.
        JSONObject jsonObject = new JSONObject();
        String value = null;
        
        try {
            if (gameId != null && !gameId.isEmpty()) {
                jsonObject.put("game_id", gameId);
            }
            if (qosSessionId != null && !qosSessionId.isEmpty()) {
                jsonObject.put("qos_session_id", qosSessionId);
            }
            
            JSONArray gameServers = new JSONArray();
            if (gameServerInfo != null && gameServerInfo.size() > 0) {
                for (Server server : gameServerInfo) {
                    gameServers.put(server.getJson());
                }
                jsonObject.put("game_server_info", gameServers);
            }
            if (msisdn != null && !msisdn.isEmpty()) {
                jsonObject.put("msisdn", msisdn);
            }
            if (imei != null && !imei.isEmpty()) {
                jsonObject.put("imei", imei);
            }
            if (imsi != null && !imsi.isEmpty()) {
                jsonObject.put("imsi", imsi);
            }
            // Shares the startTime fill with getJsonString, so whichever writer runs first sets
            // the value that both report.
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            jsonObject.put("start_time", startTime);
            jsonObject.put("dm_network_rat", dmNetworkRat.getValue());
            // A null PLMN is reset to the default and stored back in the field, so unlike
            // getJsonString this writer always emits the key.
            if (dmNetworkPlmn == null) {
                dmNetworkPlmn = "46000";
            }
            jsonObject.put("dm_network_plmn", dmNetworkPlmn);
            jsonObject.put("subscription", subscriptionMode.getValue());
            
            value = jsonObject.toString(4);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }
    
    /**
     * 获取游戏ID
     * 
     */
    public String getGameId() {
        return gameId;
    }
    
    /**
     * <p>
     * 设置游戏ID
     * </p>
     * 
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
    
    /**
     * <p>
     * 获取游戏会话ID
     * </p>
     * 
     */
    public String getQosSessionId() {
        return qosSessionId;
    }
    
    /**
     * <p>
     * 设置游戏会话ID
     * </p>
     * 
     */
    public void setQosSessionId(String qosSessionId) {
        this.qosSessionId = qosSessionId;
    }
    
    /**
     * 获取服务器列表
     * 
     */
    public List<Server> getGameServerInfo() {
        return gameServerInfo;
    }
    
    /**
     * 设置服务器列表
     * 
     */
    public void setGameServerInfo(List<Server> gameServerInfo) {
        // Stores the caller's list itself, so later changes to that list appear in the JSON
        // output. Null is accepted, and both writers then omit the key.
        this.gameServerInfo = gameServerInfo;
    }
    
    /**
     * 获取IMEI
     * 
     */
    public String getImei() {
        return imei;
    }
    
    /**
     * 设置IMEI
     * 
     */
    public void setImei(String imei) {
        this.imei = imei;
    }
    
    /**
     * 获取IMSI
     * 
     */
    public String getImsi() {
        return imsi;
    }
    
    /**
     * 设置IMSI
     * 
     */
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }
    
    /**
     * 获取非加速服务器IP
     * 
     */
    public String getGameNoSpeedServerIp() {
        return gameNoSpeedServerIp;
    }
    
    /**
     * 设置非加速服务器IP，地址无法解析时不修改
     * 
     */
    public void setGameNoSpeedServerIp(String gameNoSpeedServerIp) {
        // Null or empty input is ignored, so this setter cannot clear the field.
        // InetAddress.getByName only parses a literal IP address, but it may make a blocking DNS
        // lookup for a host name. On UnknownHostException the stack trace is printed and the old
        // value stays.
        if (gameNoSpeedServerIp != null && !gameNoSpeedServerIp.isEmpty()) {
            try {
                InetAddress.getByName(gameNoSpeedServerIp);
                this.gameNoSpeedServerIp = gameNoSpeedServerIp;
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 获取加速服务器IP 
     * 
     */
    public String getGameSpeedServerIp() {
        return gameSpeedServerIp;
    }
    
    /**
     * 设置加速服务器IP，地址无法解析时不修改
     * 
     */
    public void setGameSpeedServerIp(String gameSpeedServerIp) {
        // Uses the same resolution rule as setGameNoSpeedServerIp: an unresolvable host keeps the
        // old value.
        if (gameSpeedServerIp != null && !gameSpeedServerIp.isEmpty()) {
            try {
                InetAddress.getByName(gameSpeedServerIp);
                this.gameSpeedServerIp = gameSpeedServerIp;
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 获取数据上报URL
     * 
     */
    public String getGameDataUploadUrl() {
        return gameDataUploadUrl;
    }
    
    /**
     * 设置数据上报URL
     * 
     */
    public void setGameDataUploadUrl(String gameDataUploadUrl) {
        this.gameDataUploadUrl = gameDataUploadUrl;
    }

    /**
     * 获取测试手机号码
     * 
     */
    public String getMsisdn() {
        return msisdn;
    }
    
    /**
     * 设置测试手机号码
     * 
     */
    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }
    
    /**
     * 获取非加速服务器端口
     * 
     */
    public int getGameNoSpeedServerIpPort() {
        return gameNoSpeedServerIpPort;
    }
    
    /**
     * 设置非加速服务器端口
     * 
     */
    public void setGameNoSpeedServerIpPort(int gameNoSpeedServerIpPort) {
        // A port that PortValidator rejects is dropped silently, and the previous value (7890 by
        // default) stays.
        if (PortValidator.isValidPort(gameNoSpeedServerIpPort)) {
            this.gameNoSpeedServerIpPort = gameNoSpeedServerIpPort;
        }
    }
    
    /**
     * 获取加速服务器端口
     * 
     */
    public int getGameSpeedServerIpPort() {
        return gameSpeedServerIpPort;
    }
    
    /**
     * 设置加速服务器端口
     * 
     */
    public void setGameSpeedServerIpPort(int gameSpeedServerIpPort) {
        // Same validation as the non-speed port.
        if (PortValidator.isValidPort(gameSpeedServerIpPort)) {
            this.gameSpeedServerIpPort = gameSpeedServerIpPort;
        }
    }
    
    @Override
    public String toString() {
        // Masks msisdn, imei, imsi and the password, but prints the auth user name as is;
        // interfereMode is not included.
        return "GameQosStartParameters{"
                + "gameId='" + gameId + '\'' + ", qosSessionId='" + qosSessionId + '\'' + ", gameServerInfo=" + gameServerInfo
                + ", gameNoSpeedServerIp='" + gameNoSpeedServerIp + '\'' + ", gameNoSpeedServerIpPort=" + gameNoSpeedServerIpPort
                + ", gameSpeedServerIp='" + gameSpeedServerIp + '\'' + ", gameSpeedServerIpPort=" + gameSpeedServerIpPort
                + ", gameDataUploadUrl='" + gameDataUploadUrl + '\'' + ", gameQosReqUrl='" + gameQosReqUrl + '\'' + ", msisdn='"
                + "***'" + ", imei='***'" + ", imsi='***'" + ", appVersionName='" + appVersionName
                + '\'' + ", startTime=" + startTime + ", auUserName='" + auUserName + '\'' + ", auPassword='***'"
                + ", authFlag=" + authFlag + ", statPeroid=" + statPeroid + ", serviceId='" + serviceId + '\'' + ", partnerId='"
                + partnerId + '\'' + ", dmNetworkRat=" + dmNetworkRat + ", dmNetworkPlmn='" + dmNetworkPlmn + '\''
                    + ", timeOffset=" + timeOffset + ", subscriptionMode=" + subscriptionMode
                + '}';
    }
    
    /**
     * 获取应用版本
     * 
     */
    public String getAppVersionName() {
        return appVersionName;
    }
    
    /**
     * 设置应用版本
     * 
     */
    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }
    
    /**
     * 获取QOS请求URL
     * 
     */
    public String getGameQosReqUrl() {
        return gameQosReqUrl;
    }
    
    /**
     * 设置QOS请求URL
     * 
     */
    public void setGameQosReqUrl(String gameQosReqUrl) {
        this.gameQosReqUrl = gameQosReqUrl;
    }
    
    /**
     * 获取测试开始时间
     * 
     */
    public long getStartTime() {
        return startTime;
    }
    
    /**
     * 设置测试开始时间
     * 
     */
    public void setStartTime(long startTime) {
        // A value of 0 marks the time as unset; the JSON writers replace it with
        // System.currentTimeMillis() on their next call.
        this.startTime = startTime;
    }

    public String getAuUserName() {
        return auUserName;
    }

    public void setAuUserName(String auUserName) {
        this.auUserName = auUserName;
    }

    public String getAuPassword() {
        return auPassword;
    }

    public void setAuPassword(String auPassword) {
        // Null leaves auth_user_pwd out of the getJsonString output, while an empty string is
        // still written.
        this.auPassword = auPassword;
    }

    public boolean isAuthFlag() {
        return authFlag;
    }

    public void setAuthFlag(boolean authFlag) {
        this.authFlag = authFlag;
    }

    public int getStatPeroid() {
        return statPeroid;
    }

    /**
     * There is no range check; getJsonString writes the value as stat_peroid.
     */
    public void setStatPeroid(int statPeroid) {
        this.statPeroid = statPeroid;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public NetworkRat getDmNetworkRat() {
        return dmNetworkRat;
    }

    /**
     * Must not be null: both JSON writers call getValue on it, and the resulting
     * NullPointerException escapes their JSONException handler.
     */
    public void setDmNetworkRat(NetworkRat dmNetworkRat) {
        this.dmNetworkRat = dmNetworkRat;
    }

    public String getDmNetworkPlmn() {
        return dmNetworkPlmn;
    }

    /**
     * Null is allowed: getJsonString then omits dm_network_plmn, while getQosReqJsonString
     * restores the default first.
     */
    public void setDmNetworkPlmn(String dmNetworkPlmn) {
        this.dmNetworkPlmn = dmNetworkPlmn;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public SubscriptionMode getSubscriptionMode() {
        return subscriptionMode;
    }

    /**
     * Must not be null, for the same reason as the network type: both writers call getValue on it.
     */
    public void setSubscriptionMode(SubscriptionMode subscriptionMode) {
        this.subscriptionMode = subscriptionMode;
    }

    public InterfereMode getInterfereMode() {
        return interfereMode;
    }

    /**
     * Must not be null when getJsonString runs; getQosReqJsonString never reads it.
     */
    public void setInterfereMode(InterfereMode interfereMode) {
        this.interfereMode = interfereMode;
    }
}
