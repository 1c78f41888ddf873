/*
 * Parses the server's connector JSON into a Connector and offers simple checks on the parsed
 * fields. create builds an empty instance and hands the string to setResult, which copies each key
 * that is present into its field and leaves absent keys at 0 or null. Parsing also has side
 * effects: a non-empty link id is pushed to UserAgent, the timestamp and red-packet token go into
 * ThirdPluginDataCache, and the service callback is asked to initialise third-party plugins. The
 * remaining methods only read fields that parsing filled in.
 */
package com.yuntongxun.ecsdk.core.jni;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.ThirdPluginDataCache;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.IServiceCallback;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.UserAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来表示主连接信息的实体。
 * {
 "connectorId":"xxxxxxxxxxxxxxxxxxxxxxxxxxxx",   主连接线路id
 "historyver":4,								 历史聊天记录版本
 "version":3,									 系统服务配置信息版本
 "collect":(具体取值如下),				Agent收集范围说明
 "authState":(具体取值如下),			 SDK当前状态
 "softVersion":"1.0",							主连接软件版本号
 "updateMode":(具体取值如下),			升级模式
 "updatedesc":"描述信息"					更新描述	只有在有版本更新时关注
 }
 * Agent用户备注、客户资料收集<br/>
 collect：<br/>
 0：不收集任何资料<br/>
 1：收集用户基本信息(用户备注)<br/>
 2：收集所有客户资料<br/>
 */
public class Connector {

    private static final String TAG =  ECLogger.getLogger(Connector.class);


    /**
     * Decoded from the integer updateMode by ordinal, so the declaration order is the wire
     * mapping: 0 NONE, 1 UPDATE_FREEDOM, 2 UPDATE_FORCE. Reordering these constants changes how
     * server values are read.
     */
    public enum UpdateMode {
        /**
         * 软件不需要更新
         */
        NONE,
        /**
         * 客户端自由选择是否升级
         */
        UPDATE_FREEDOM,
        /**
         * 强制客户端用户升级
         */
        UPDATE_FORCE
    }

    /**
     * 当前SDK状态：被踢下线
     */
    public static final int AUTH_STATE_KICK_OFF = 1;
    /**
     * 连接线路编号
     */
    public String connectorId;
    /**
     * 系统服务配置信息版本
     */
    public int version;
    /**
     * 历史聊天记录版本
     */
    public int historyVer;
    /**
     * <p>
     * Agent用户备注、客户资料收集<br/>
     * collect：<br/>
     * 0：不收集任何资料<br/>
     * 1：收集用户基本信息(用户备注)<br/>
     * 2：收集所有客户资料<br/>
     */
    public int collect;
    /**
     * 当前软件版本信息
     */
    public String softVersion;

    /**
     * 个人信息版本号
     */
    public int mPersonalVersion;

    /**
     * 升级配置模式
     */
    public UpdateMode updateMode;
    /**
     * 升级版本信息描述
     */
    public String updateDesc;

    /**
     * Filled from the "apple" key; any value above 0 makes isNeedReportToken return true.
     */
    public int appleDeviceToken;
    /**
     * 强制下线提示信息
     */
    public String kickoffText;
    /**
     * 当前SDK状态
     */
    public int authState;

    /**
     * Filled from "linkid"; when it is non-empty, parsing also forwards it to UserAgent.
     */
    public String linkId;

    /**
     * Private, so instances come only from create, which runs parsing on every new instance.
     */
    private Connector() {
    }

    /**
     * 解析连接器数据包
     */
    public static Connector create(String result) {
        Connector ret = new Connector();
        // A null or empty result still returns an instance, with every field at its default.
        ret.setResult(result);
        return ret;
    }

    // 是否需要上报设备Token
    public boolean isNeedReportToken() {
        return appleDeviceToken > 0;
    }

    /**
     * 收集范围
     */
    public boolean isCollectAgent() {
        // Returns true regardless of collect, unlike isBaseCollect and isFullCollect.
        return true;
    }

    /**
     * 基础客户资料收集
     */
    public boolean isBaseCollect() {
        return collect == 1;
    }

    /**
     * 全部客户资料收集
     */
    public boolean isFullCollect() {
        return collect == 2;
    }

    // 是否被踢
    public boolean isKick() {
        // Only authState 1 counts, so an absent authState (left at 0) returns false.
        return authState == AUTH_STATE_KICK_OFF;
    }

    /**
     * 设置SDK状态信息
     *
     * @param json 服务器返回JSON字符串
     */
    private void setResult(String json) {
        // Null or empty input skips parsing entirely, so no link id is forwarded, nothing is
        // cached and no plugin initialisation happens.
        if (!ECSDKUtils.isNullOrNil(json)) {
            try {
                // A JSONException here or from any getter, such as malformed text or a key holding
                // the wrong type, jumps to the catch. Fields read before it keep their values,
                // later ones stay at their defaults, and initPlugin is not called.
                JSONObject jsObj = new JSONObject(json);
                if (jsObj.has("connectorId")) {
                    this.connectorId = jsObj.getString("connectorId");
                }

                if (jsObj.has("version")) {
                    this.version = jsObj.getInt("version");
                }
                if (jsObj.has("historyver")) {
                    this.historyVer = jsObj.getInt("historyver");
                }
                if (jsObj.has("collect")) {
                    this.collect = jsObj.getInt("collect");
                }
                if (jsObj.has("authState")) {
                    this.authState = jsObj.getInt("authState");
                }
                if (jsObj.has("kickoffText")) {
                    this.kickoffText = jsObj.getString("kickoffText");
                }
                if (jsObj.has("pversion")) {
                    this.mPersonalVersion = jsObj.getInt("pversion");
                }
                if (jsObj.has("softVersion")) {
                    this.softVersion = jsObj.getString("softVersion");
                }
                if (jsObj.has("updateMode")) {
                    int index = jsObj.getInt("updateMode");
                    // The server value must be 0 to 2; any other index throws
                    // ArrayIndexOutOfBoundsException, which the JSONException handler below does
                    // not catch.
                    this.updateMode = UpdateMode.values()[index];
                }

                if (jsObj.has("updatedesc")) {
                    this.updateDesc = jsObj.getString("updatedesc");
                }

                if (jsObj.has("apple")) {
                    appleDeviceToken = jsObj.getInt("apple");
                }
                if (jsObj.has("linkid")) {
                    linkId = jsObj.getString("linkid");
                    // An empty linkid is still stored in the field but is not forwarded.
                    if (!ECSDKUtils.isNullOrNil(linkId)) {
                        UserAgent.setLinkId(linkId);
                    }
                }


                boolean isInitRedPacket = false;
                // Nothing in this method sets this to true, so plugins are initialised with bqmm
                // false.
                boolean isInitBQMM = false;

                if (jsObj.has("timestamp")) {
                    ThirdPluginDataCache.putValue("timestamp", jsObj.getString("timestamp"));
                }

                // Only the presence of redPacketToken enables the red-packet plugin; a timestamp
                // on its own is cached but enables nothing.
                if (jsObj.has("redPacketToken")) {
                    ThirdPluginDataCache.putValue("redPacketToken", jsObj.getString("redPacketToken"));
                    isInitRedPacket = true;
                    ThirdPluginDataCache.putBValue("hasRedPacket", true);
                }

                // Called after the cache writes above, so the token is stored before the callback
                // is notified.
                initPlugin(isInitRedPacket, isInitBQMM);

            } catch (JSONException jsonEx) {
                jsonEx.printStackTrace();
            }
        }
    }


    /**
     * When no service callback is registered, the request is dropped with an error log; a
     * RemoteException from the callback is logged, not rethrown.
     */
    private void initPlugin(boolean isInitRedPacket, boolean isInitBQMM) {
        ECLogger.d(TAG, "initPlugin redPacket =" + isInitRedPacket + ",bqmm = " + isInitBQMM);
        IServiceCallback callback = YuntxPushCore.getServiceCallback();
        if (callback == null) {
            ECLogger.e(TAG, "notify ui error");
            return;
        }
        try {
            callback.initThirdPlugin(isInitRedPacket, isInitBQMM);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "initPlugin found exception");
        }
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Connector{");
        sb.append("authState=").append(authState);
        sb.append(", kickoffText='").append(kickoffText).append('\'');
        sb.append(", collect=").append(collect);
        sb.append(", connectorId='").append(connectorId).append('\'');
        sb.append(", version=").append(version);
        sb.append(", mPersonalVersion=").append(mPersonalVersion);
        sb.append(", softVersion=").append(softVersion);
        sb.append(", updateMode=").append(updateMode);
        sb.append('}');
        return sb.toString();
    }
}
