package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class NetworkoptimizationRequest extends BaseRequest {
    public String mac;// 无线路由器的物理地址，一般是指Mac地址
    public String wlanSsid;// WLAN SSID
    public int wlanRxlev;// WLAN信号值
    /**
     * Only 3 and 4 are listed; the int default 0 matches neither, so an unset value fits no listed
     * state.
     */
    public int currentNetType;// 网络状态（3-移动网络，4-wifi）
    public int dataConnectStatus;// 手机是否打开移动数据连接
    public int wifiStatus;// 手机是否打开wifi（1,打开；0:关闭）
    public int gpsStatus;// 手机是否打开gps（1,打开;0:关闭）
    public String imei;// 手机IMEI 13-17 位
    public String imsi;// 手机IMSI 0-15 位
    /**
     * 客户端本地存储的地址信息
     */
    public String enodebId;// 基站E-nodb地址
    /**
     * These signal values all stay 0 until filled in by the caller.
     */
    public int sRsrp;// 下行参考信号接收功率（收到的基站所发射的小区参考信号的功率的平均值）
    public int sPci;// 物理小区标识
    public int sSinr;// 信号强度值
    public int tac;// 跟踪区码
    public int relevsub;// 典型下行速率
    public int ci;// LTE小区标识
    public int rsrq;// 参考信号接收质量
    public int cellId;// 小区ID
    public int lac;// 位置区码
    public int mcc;// 移动国家码
    public int mnc;// 移动网络码
    /**
     * Spelled longtitude here, unlike longitude in the other requests in this package.
     */
    public double longtitude;// 经度
    public double latitude;// 纬度
    public double altitude;// 高度
    public String collectTime;// 采集时间
    public String systemVersion;// 操作系统版本
    public String model;// 设备型号
    public String city;// 城
    public String district;// 区

    public NetworkoptimizationRequest(Context mContext) {
        super(mContext);
    }
}
