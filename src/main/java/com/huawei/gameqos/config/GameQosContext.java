/*
 * Holds the settings of one game QoS session: the Android Context, game and session ids, server
 * endpoints, URLs, device identifiers, sampling and threshold values, authentication data, feature
 * flags, and enums for subscription, network bearer and interference mode. Each value starts from
 * its field initializer and is read and replaced through plain getters and setters that store what
 * they receive without validation, so the setters may be called in any order. Only getImei and
 * getImsi change state on read, turning null into "", and toString prints most fields for logging.
 */
package com.huawei.gameqos.config;

import android.content.Context;

import com.huawei.gameqos.api.GameQosAware;
import com.huawei.gameqos.api.InterfereMode;
import com.huawei.gameqos.api.NetworkRat;
import com.huawei.gameqos.api.Server;
import com.huawei.gameqos.api.StatisticsCallBack;
import com.huawei.gameqos.api.SubscriptionMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏上下文配置信息，参数设置
 */
public class GameQosContext implements GameQosAware, GameQosSettings {

    /**
     * Public default for startTimeLimit, readable from outside the class, unlike the private
     * defaults below.
     */
    public static final long DEFAULT_START_TIME_LIMIT = 2000000000L;
    /**
     * Public default for endTimeLimit, used as that field's initial value.
     */
    public static final long DEFAULT_END_TIME_LIMIT = 1410065408L;

    /**
     * Holds the same value, 5, as the maxSliceNumber initializer.
     */
    private static final short DEFAULT_MAX_SLICE_NUMBER = 5;
    /**
     * Same value, 60, as the maxDataPoolSize initializer.
     */
    private static final int DEFAULT_MAX_DATA_POOL_SIZE = 60;
    /**
     * Same value, 2, as the lostPktValve initializer.
     */
    private static final int DEFAULT_LOST_PKT_VALVE = 2;
    /**
     * Same value, 60, as the rttPktValve initializer.
     */
    private static final int DEFAULT_RTT_PKT_VALVE = 60;
    /**
     * Same value, 1, as the udpSendFrequency initializer.
     */
    private static final int DEFAULT_UDP_SEND_FREQUENCY = 1;

    /**
     * 可配置项，采样间隔
     */
    private int udpSendFrequency = 1;

    /**
     * rttpkt阀值
     */
    private int rttPktValve = 60;

    /**
     * lostpkt阀值
     */
    private int lostPktValve = 2;

    /**
     * DataCollectContainer队列最大长度
     */
    private int maxDataPoolSize = 60;

    /**
     * 允许最多存放的分片数
     */
    private short maxSliceNumber = 5;

    /**
     * 游戏ID
     */
    private String gameId = "";

    /**
     * 游戏QoS会话ID
     */
    private String qosSessionId = "";

    /**
     * 游戏服务器ip和port
     */
    private List<Server> gameServerInfo = new ArrayList<>();

    /**
     * 不加速服务器ip
     */
    private String gameNoSpeedServerIp = "";

    /**
     * 不加速服务器端口
     */
    private int gameNoSpeedServerIpPort = 7890;

    /**
     * 加速服务器ip
     */
    private String gameSpeedServerIp = "";

    /**
     * 加速服务器端口
     */
    private int gameSpeedServerIpPort = 7890;

    /**
     * 游戏统计数据上传url
     */
    private String gameDataUploadUrl = "";

    /**
     * 游戏qos请求url
     */
    private String gameQosReqUrl = "";

    /**
     * 电话号码
     */
    private String msisdn = "";

    /**
     * app版本名称
     */
    private String appVersionName = "";

    /**
     * 应用上下文
     */
    private Context context;

    /**
     * 数据保存目录，默认qos
     */
    private String dataSaveDir = "qos";

    /**
     * 手机imei
     */
    private String imei;

    /**
     * 手机imsi
     */
    private String imsi;

    /**
     * 游戏qos开始的时间
     */
    private long gameQosStartTime;

    /**
     * 是否为debug模式
     */
    private boolean debug;

    /**
     * 最多网络故障恢复次数
     */
    private int maxNetworkFailureRestoreCount = 10;

    /**
     * 是否显示日志
     */
    private boolean showLog;

    /**
     * 是否使用nio
     */
    private boolean usingNio = false;

    /**
     * keepLocalRecords
     */
    private boolean keepLocalRecords = false;

    /**
     * au请求用户名
     */
    private String auUserName;

    /**
     * au请求密码
     */
    private String auPassword;

    /**
     * au是否需要认证
     */
    private boolean authFlag = true;

    /**
     * 统计周期
     */
    private int statPeriod = 5;

    /**
     * 统计结果回调
     */
    private StatisticsCallBack statisticsCallBack;

    /**
     * 是否采用网络测量
     */
    private boolean usingMeasure = true;

    /**
     * 测量udp数量
     */
    private int measuredUdpNumber = 40;

    /**
     * 是否支持顺序QoS
     */
    private boolean isSeqQos = false;

    /**
     * serviceId
     */
    private String serviceId;

    /**
     * partnerId
     */
    private String partnerId;

    /**
     * dmRat
     */
    private NetworkRat dmRat = NetworkRat.UNKNOW_NETWORK;

    /**
     * dmPlmn
     */
    private String dmPlmn = "46000";

    /**
     * timeOffset
     */
    private long timeOffset;

    /**
     * mode
     */
    private SubscriptionMode subscriptionMode = SubscriptionMode.DEFAULT;

    /**
     * Starts as HYBRID, whose code is 2, until setNetworkBearer is called.
     */
    private NetworkBearer networkBearer = NetworkBearer.HYBRID;

    /**
     * Starts as InterfereMode.AUTO until setInterfereMode is called.
     */
    private InterfereMode interfereMode = InterfereMode.AUTO;

    /**
     * Both limits start from the public defaults and change only through their setters.
     */
    private long startTimeLimit = DEFAULT_START_TIME_LIMIT;
    private long endTimeLimit = DEFAULT_END_TIME_LIMIT;

    /**
     * 是否为接口联调调测
     */
    private boolean integrationTest;

    /**
     * 游戏上下文
     *
     * @param context 应用程序上下文
     */
    public GameQosContext(Context context) {
        // This is the only constructor; the Context is stored as given, and every other setting
        // keeps its initializer until a setter runs.
        this.context = context;
    }

    /**
     * 获取游戏ID
     *
     * @return 游戏ID
     */
    public String getGameId() {
        // Starts as "" rather than null, as most String settings here do; auUserName, auPassword,
        // serviceId and partnerId start as null instead.
        return gameId;
    }

    /**
     * 设置游戏ID
     *
     * @param gameId 游戏ID
     */
    public void setGameId(String gameId) {
        // Stored as given, so passing null replaces the initial "".
        this.gameId = gameId;
    }

    /**
     * 获取游戏QoS会话ID
     *
     * @return 会话ID
     */
    public String getQosSessionId() {
        return qosSessionId;
    }

    /**
     * 设置游戏QoS会话ID
     *
     * @param qosSessionId 会话ID
     */
    public void setQosSessionId(String qosSessionId) {
        // Stored as given; null replaces the initial "".
        this.qosSessionId = qosSessionId;
    }

    /**
     * 获取应用程序上下文
     *
     * @return 应用程序上下文
     */
    public Context getContext() {
        return context;
    }

    /**
     * 设置应用程序上下文
     *
     * @param context 应用程序上下文
     */
    public void setContext(Context context) {
        // Replaces the Context passed to the constructor; null is stored as given.
        this.context = context;
    }

    /**
     * 获取游戏服务器信息
     *
     * @return 游戏服务器信息
     */
    public List<Server> getGameServerInfo() {
        // Returns the stored list itself, not a copy, so adding or removing servers through the
        // result changes this context.
        return gameServerInfo;
    }

    /**
     * 设置游戏服务器信息
     *
     * @param gameServerInfo 游戏服务器信息
     */
    public void setGameServerInfo(List<Server> gameServerInfo) {
        // Keeps a reference to the caller's list, so later changes to that list are seen here; a
        // null argument replaces the initial empty list.
        this.gameServerInfo = gameServerInfo;
    }

    /**
     * 获取游戏不加速服务器地址
     *
     * @return 服务器IP
     */
    public String getGameNoSpeedServerIp() {
        return gameNoSpeedServerIp;
    }

    /**
     * 设置游戏不加速服务器地址
     *
     * @param gameNoSpeedServerIp 服务器IP
     */
    public void setGameNoSpeedServerIp(String gameNoSpeedServerIp) {
        this.gameNoSpeedServerIp = gameNoSpeedServerIp;
    }

    /**
     * 获取游戏不加速服务器端口
     *
     * @return 服务器端口
     */
    public int getGameNoSpeedServerIpPort() {
        // Starts at 7890, the same initial value as gameSpeedServerIpPort.
        return gameNoSpeedServerIpPort;
    }

    /**
     * 设置游戏不加速服务器端口
     *
     * @param gameNoSpeedServerIpPort 服务器端口
     */
    public void setGameNoSpeedServerIpPort(int gameNoSpeedServerIpPort) {
        // Any int is stored; there is no port range check.
        this.gameNoSpeedServerIpPort = gameNoSpeedServerIpPort;
    }

    /**
     * 获取游戏加速服务器地址
     *
     * @return 服务器IP
     */
    public String getGameSpeedServerIp() {
        return gameSpeedServerIp;
    }

    /**
     * 设置游戏加速服务器地址
     *
     * @param gameSpeedServerIp 服务器IP
     */
    public void setGameSpeedServerIp(String gameSpeedServerIp) {
        this.gameSpeedServerIp = gameSpeedServerIp;
    }

    /**
     * 获取游戏加速服务器端口
     *
     * @return 服务器端口
     */
    public int getGameSpeedServerIpPort() {
        return gameSpeedServerIpPort;
    }

    /**
     * 设置游戏加速服务器端口
     *
     * @param gameSpeedServerIpPort 服务器端口
     */
    public void setGameSpeedServerIpPort(int gameSpeedServerIpPort) {
        // Any int is stored, as with the other port setter.
        this.gameSpeedServerIpPort = gameSpeedServerIpPort;
    }

    /**
     * 获取游戏数据上传URL
     *
     * @return 上传URL
     */
    public String getGameDataUploadUrl() {
        return gameDataUploadUrl;
    }

    /**
     * 设置游戏数据上传URL
     *
     * @param gameDataUploadUrl 上传URL
     */
    public void setGameDataUploadUrl(String gameDataUploadUrl) {
        this.gameDataUploadUrl = gameDataUploadUrl;
    }

    /**
     * 获取终端电话号码
     *
     * @return 电话号码
     */
    public String getMsisdn() {
        return msisdn;
    }

    /**
     * 设置终端电话号码
     *
     * @param msisdn 电话号码
     */
    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    /**
     * 获取App Version信息
     *
     * @return Version信息
     */
    public String getAppVersionName() {
        return appVersionName;
    }

    /**
     * 设置App Version信息
     *
     * @param appVersionName version信息
     */
    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    /**
     * 获取数据保存的子目录
     *
     * @return 数据保存的子目录
     */
    public String getDataSaveDir() {
        // Starts as "qos" until setDataSaveDir is called.
        return dataSaveDir;
    }

    /**
     * 设置数据保存的子目录
     *
     * @param dataSaveDir 数据保存的子目录
     */
    public void setDataSaveDir(String dataSaveDir) {
        this.dataSaveDir = dataSaveDir;
    }

    /**
     * 获取游戏qos请求url
     *
     * @return url 游戏qos请求url
     */
    public String getGameQosReqUrl() {
        return gameQosReqUrl;
    }

    /**
     * 设置游戏qos请求的url
     *
     * @param gameQosReqUrl 游戏qos请求url
     */
    public void setGameQosReqUrl(String gameQosReqUrl) {
        this.gameQosReqUrl = gameQosReqUrl;
    }

    /**
     * 获取手机imei串号
     *
     * @return 手机imei串号
     */
    public String getImei() {
        // Replaces a null imei with "" and stores it, so this getter never returns null; toString
        // called before this getter can still print null.
        if (imei == null) {
            imei = "";
        }
        return imei;
    }

    /**
     * 设置手机imei串号
     *
     * @param imei 手机imei串号
     */
    public void setImei(String imei) {
        // Null is accepted here; the next getImei call turns it into "".
        this.imei = imei;
    }

    /**
     * 获取手机imsi序列号
     *
     * @return the imsi
     */
    public String getImsi() {
        // Same null handling as getImei: a null imsi is stored back as "" on first read.
        if (imsi == null) {
            imsi = "";
        }
        return imsi;
    }

    /**
     * 设置手机imsi序列号
     *
     * @param imsi imsi序列号
     */
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * 获取可配置项DataCollectContainer队列最大长度
     */
    public int getMaxDataPoolSize() {
        // Starts at 60 and can be replaced with any int, including zero or a negative value.
        return maxDataPoolSize;
    }

    /**
     * 设置可配置项DataCollectContainer队列最大长度
     *
     * @param maxDataPoolSize 最大值
     */
    public void setMaxDataPoolSize(int maxDataPoolSize) {
        this.maxDataPoolSize = maxDataPoolSize;
    }

    /**
     * 获取可配置项允许最多存放的分片数
     */
    public short getMaxSliceNumber() {
        // Starts at 5; the setter takes a short, so a caller holding an int must cast it.
        return maxSliceNumber;
    }

    /**
     * 设置可配置项允许最多存放的分片数
     *
     * @param maxSliceNumber 最大值
     */
    public void setMaxSliceNumber(short maxSliceNumber) {
        this.maxSliceNumber = maxSliceNumber;
    }

    /**
     * 获取可配置项LostPkt上传的阈值
     *
     * @return value
     */
    public int getLostPktValve() {
        // Starts at 2.
        return lostPktValve;
    }

    /**
     * 设置可配置项LostPkt上传的阈值
     *
     * @param lostPktValve 最大值
     */
    public void setLostPktValve(int lostPktValve) {
        this.lostPktValve = lostPktValve;
    }

    /**
     * 获取可配置项RttPkt上传的阈值
     */
    public int getRttPktValve() {
        // Starts at 60.
        return rttPktValve;
    }

    /**
     * 设置可配置项RttPkt上传的阈值
     *
     * @param rttPktValve 最大值
     */
    public void setRttPktValve(int rttPktValve) {
        this.rttPktValve = rttPktValve;
    }

    /**
     * 获取游戏qos开始的时间
     *
     * @return the gameQosStartTime
     */
    public long getGameQosStartTime() {
        // Stays 0 until setGameQosStartTime is called.
        return gameQosStartTime;
    }

    /**
     * 设置游戏qos开始的时间
     *
     * @param gameQosStartTime 开始时间
     */
    public void setGameQosStartTime(long gameQosStartTime) {
        this.gameQosStartTime = gameQosStartTime;
    }

    /**
     * 获取game qos的debug标记
     *
     * @return true 是debug模式 false 是正常模式
     */
    public boolean isDebug() {
        // False unless setDebug(true) is called.
        return debug;
    }

    /**
     * 设置game qos的debug标记
     *
     * @param debug true 是debug模式 false 是正常模式
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * 获取最多网络故障恢复次数
     */
    public int getMaxNetworkFailureRestoreCount() {
        // Starts at 10.
        return maxNetworkFailureRestoreCount;
    }

    /**
     * 设置最多网络故障恢复次数
     *
     * @param maxNetworkFailureRestoreCount 网络故障恢复次数
     */
    public void setMaxNetworkFailureRestoreCount(int maxNetworkFailureRestoreCount) {
        this.maxNetworkFailureRestoreCount = maxNetworkFailureRestoreCount;
    }

    /**
     * 是否展示日志
     */
    public boolean isShowLog() {
        // False by default.
        return showLog;
    }

    /**
     * 设置展示日志
     *
     * @param showLog 是否展示日志
     */
    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }

    /**
     * 获取au认证用户名
     */
    public String getAuUserName() {
        // Null until set, with no fallback to "" as getImei has.
        return auUserName;
    }

    /**
     * 设置au认证用户名
     *
     * @param auUserName 用户名
     */
    public void setAuUserName(String auUserName) {
        this.auUserName = auUserName;
    }

    /**
     * 获取au认证密码
     */
    public String getAuPassword() {
        // Null until set, like auUserName.
        return auPassword;
    }

    /**
     * 设置au认证密码
     *
     * @param auPassword 密码
     */
    public void setAuPassword(String auPassword) {
        this.auPassword = auPassword;
    }

    /**
     * 是否需要AU认证
     */
    public boolean isAuthFlag() {
        // Starts true and stays so until setAuthFlag(false) is called.
        return authFlag;
    }

    /**
     * 设置是否需要au认证
     *
     * @param authFlag 是否需要认证
     */
    public void setAuthFlag(boolean authFlag) {
        this.authFlag = authFlag;
    }

    /**
     * 获取采样间隔
     */
    public int getUdpSendFrequency() {
        // Starts at 1.
        return udpSendFrequency;
    }

    /**
     * 设置采样间隔
     *
     * @param udpSendFrequency 采样间隔
     */
    public void setUdpSendFrequency(int udpSendFrequency) {
        this.udpSendFrequency = udpSendFrequency;
    }

    /**
     * 获取统计周期
     */
    public int getStatPeriod() {
        // Starts at 5; stored without a check, so zero is accepted.
        return statPeriod;
    }

    /**
     * 设置统计周期
     *
     * @param statPeriod 统计周期
     */
    public void setStatPeriod(int statPeriod) {
        this.statPeriod = statPeriod;
    }

    /**
     * 获取统计结果回调方法
     */
    public StatisticsCallBack getStatisticsCallBack() {
        // Null until setStatisticsCallBack is called; nothing in this class guards against reading
        // it before then.
        return statisticsCallBack;
    }

    /**
     * 设置统计结果回调方法
     *
     * @param statisticsCallBack 统计结果回调
     */
    public void setStatisticsCallBack(StatisticsCallBack statisticsCallBack) {
        this.statisticsCallBack = statisticsCallBack;
    }

    /**
     * 判断是否使用nio
     *
     * @return 是否使用nio
     */
    public boolean isUsingNio() {
        // False by default.
        return usingNio;
    }

    /**
     * 设置是否使用nio
     */
    public void setUsingNio(boolean usingNio) {
        this.usingNio = usingNio;
    }

    /**
     * 是否采用网络测量
     *
     * @return 是否采用网络测量
     */
    public boolean isUsingMeasure() {
        // True by default.
        return usingMeasure;
    }

    /**
     * 设置是否采用网络测量
     *
     * @param usingMeasure 是否采用网络测量
     */
    public void setUsingMeasure(boolean usingMeasure) {
        this.usingMeasure = usingMeasure;
    }

    /**
     * 获取测量udp数量
     *
     * @return 测量udp数量
     */
    public int getMeasuredUdpNumber() {
        // Starts at 40.
        return measuredUdpNumber;
    }

    /**
     * 设置测量udp数量
     *
     * @param measuredUdpNumber 测量udp数量
     */
    public void setMeasuredUdpNumber(int measuredUdpNumber) {
        this.measuredUdpNumber = measuredUdpNumber;
    }

    /**
     * 设置serviceId
     *
     * @param serviceId serviceId
     */
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * 获取 serviceId
     *
     * @return serviceId
     */
    public String getServiceId() {
        // Null until setServiceId is called.
        return serviceId;
    }

    /**
     * 设置 partnerId
     *
     * @param partnerId partnerId
     */
    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    /**
     * 获取 partnerId
     *
     * @return partnerId
     */
    public String getPartnerId() {
        // Null until setPartnerId is called.
        return partnerId;
    }

    /**
     * is seqQos ?
     *
     * @return seqQos ?
     */
    public boolean isSeqQos() {
        return isSeqQos;
    }

    /**
     * set seqQos
     *
     * @param seqQos seqQos
     */
    public void setSeqQos(boolean seqQos) {
        // The backing field is named isSeqQos, while the accessors are isSeqQos and setSeqQos.
        isSeqQos = seqQos;
    }

    /**
     * 设置 dmRat
     *
     * @param dmRat dmRat
     */
    public void setDmRat(NetworkRat dmRat) {
        // Null is stored as given, replacing the initial UNKNOW_NETWORK.
        this.dmRat = dmRat;
    }

    /**
     * 获取 dmRat
     *
     * @return dmRat
     */
    public NetworkRat getDmRat() {
        // Starts as NetworkRat.UNKNOW_NETWORK.
        return dmRat;
    }

    /**
     * 设置 dmPlmn
     *
     * @param dmPlmn dmPlmn
     */
    public void setDmPlmn(String dmPlmn) {
        this.dmPlmn = dmPlmn;
    }

    /**
     * 获取 dmPlmn
     *
     * @return dmPlmn
     */
    public String getDmPlmn() {
        // Starts as the string "46000" rather than "".
        return dmPlmn;
    }

    /**
     * get time offset
     *
     * @return time offset
     */
    public long getTimeOffset() {
        // Stays 0 until setTimeOffset is called.
        return timeOffset;
    }

    /**
     * set time offset
     *
     * @param timeOffset time offset
     */
    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    /**
     * is keepLocalRecords
     */
    public boolean isKeepLocalRecords() {
        // False by default.
        return keepLocalRecords;
    }

    /**
     * set keepLocalRecords
     *
     * @param keepLocalRecords keepLocalRecords
     */
    public void setKeepLocalRecords(boolean keepLocalRecords) {
        this.keepLocalRecords = keepLocalRecords;
    }

    /**
     * get SubscriptionMode
     *
     * @return Mode
     */
    public SubscriptionMode getSubscriptionMode() {
        // Starts as SubscriptionMode.DEFAULT, whose value is 0.
        return subscriptionMode;
    }

    /**
     * 设置SubscriptionMode
     *
     * @param subscriptionMode SubscriptionMode
     */
    public void setSubscriptionMode(SubscriptionMode subscriptionMode) {
        // Null is stored as given, replacing DEFAULT.
        this.subscriptionMode = subscriptionMode;
    }

    /**
     * Reads the raw fields, so imei and imsi print as null if their getters were never called;
     * networkBearer, startTimeLimit, endTimeLimit and integrationTest are not part of the output,
     * and a new field shows up only if it is added here.
     */
    @Override
    public String toString() {
        return "GameQosContext{" +
            "udpSendFrequency=" + udpSendFrequency +
            ", rttPktValve=" + rttPktValve +
            ", lostPktValve=" + lostPktValve +
            ", maxDataPoolSize=" + maxDataPoolSize +
            ", maxSliceNumber=" + maxSliceNumber +
            ", gameId='" + gameId + '\'' +
            ", qosSessionId='" + qosSessionId + '\'' +
            ", gameServerInfo=" + gameServerInfo +
            ", gameNoSpeedServerIp='" + gameNoSpeedServerIp + '\'' +
            ", gameNoSpeedServerIpPort=" + gameNoSpeedServerIpPort +
            ", gameSpeedServerIp='" + gameSpeedServerIp + '\'' +
            ", gameSpeedServerIpPort=" + gameSpeedServerIpPort +
            ", gameDataUploadUrl='" + gameDataUploadUrl + '\'' +
            ", gameQosReqUrl='" + gameQosReqUrl + '\'' +
            ", msisdn='" + msisdn + '\'' +
            ", appVersionName='" + appVersionName + '\'' +
            ", context=" + context +
            ", dataSaveDir='" + dataSaveDir + '\'' +
            ", imei='" + imei + '\'' +
            ", imsi='" + imsi + '\'' +
            ", gameQosStartTime=" + gameQosStartTime +
            ", debug=" + debug +
            ", maxNetworkFailureRestoreCount=" + maxNetworkFailureRestoreCount +
            ", showLog=" + showLog +
            ", usingNio=" + usingNio +
            ", keepLocalRecords=" + keepLocalRecords +
            ", auUserName='" + auUserName + '\'' +
            ", auPassword='" + auPassword + '\'' +
            ", authFlag=" + authFlag +
            ", statPeroid=" + statPeriod +
            ", statisticsCallBack=" + statisticsCallBack +
            ", usingMeasure=" + usingMeasure +
            ", measuredUdpNumber=" + measuredUdpNumber +
            ", isSeqQos=" + isSeqQos +
            ", serviceId='" + serviceId + '\'' +
            ", partnerId='" + partnerId + '\'' +
            ", dmRat=" + dmRat +
            ", dmPlmn='" + dmPlmn + '\'' +
            ", timeOffset=" + timeOffset +
            ", subscriptionMode=" + subscriptionMode +
            ", interfereMode=" + interfereMode +
            '}';
    }

    public InterfereMode getInterfereMode() {
        // Starts as AUTO.
        return interfereMode;
    }

    public void setInterfereMode(InterfereMode interfereMode) {
        this.interfereMode = interfereMode;
    }

    public NetworkBearer getNetworkBearer() {
        // Starts as HYBRID.
        return networkBearer;
    }

    public void setNetworkBearer(NetworkBearer networkBearer) {
        this.networkBearer = networkBearer;
    }

    public long getStartTimeLimit() {
        return startTimeLimit;
    }

    public void setStartTimeLimit(long startTimeLimit) {
        // Stores any long; no comparison with endTimeLimit is made.
        this.startTimeLimit = startTimeLimit;
    }

    public long getEndTimeLimit() {
        return endTimeLimit;
    }

    public void setEndTimeLimit(long endTimeLimit) {
        // Stores any long; no comparison with startTimeLimit is made.
        this.endTimeLimit = endTimeLimit;
    }

    public boolean isIntegrationTest() {
        // False by default.
        return integrationTest;
    }

    public void setIntegrationTest(boolean integrationTest) {
        this.integrationTest = integrationTest;
    }

    /**
     * Each bearer carries an int code: WIFI 0, Mobile 1, HYBRID 2.
     */
    public enum NetworkBearer {
        WIFI(0),
        Mobile(1),
        HYBRID(2);
        /**
         * Package-private with no getter, so only code in this package can read a bearer's code.
         */
        int code;

        NetworkBearer(int code) {
            this.code = code;
        }
    }
}
