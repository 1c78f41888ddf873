/*
 * Holds three fixed lookup tables for CTID status and NFC or network read results. Each is filled
 * once, when the class loads, by an anonymous-subclass initializer block and shared as a public
 * static field.
 */
package cn.galtatix.lib_open.constants;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * 80：未开通CTID
 * 81：已经开通CTID
 * 82：CTID已冻结
 * 83：CTID已注销
 * 84：CTID未激活
 */
public class StatusCodes {
    /**
     * SparseArray keeps its keys sorted, so keyAt(0) through keyAt(4) give 80 to 84 in order, and
     * callers that look codes up by index rely on that order.
     */
    public static final SparseArray<String> statusNames = new SparseArray<String>(5) {{
        put(80, "未开通CTID");
        put(81, "已经开通CTID");
        put(82, "CTID已冻结");
        put(83, "CTID已注销");
        put(84, "CTID未激活");
    }};
    /**
     * Maps two-digit codes to the 80-series keys above as strings, e.g. "02" to "82"; HashMap
     * accepts a null key, so a null code maps to "-1".
     */
    public static final HashMap<String,String> statusCodeMap = new HashMap<String,String>(5){{
        put("00","80");
        put("01","81");
        put("02","82");
        put("03","83");
        put("04","84");
        put(null,"-1");
    }};

    /**
     * Keys run 0 to 14 and 91 to 99 with gaps, so get() returns null for a code that is absent,
     * such as 12.
     */
    public static final SparseArray<String> resultMessages = new SparseArray<String>(20) {{
        put(0, "NFC读卡成功");
        put(1, "网络连接错误");
        put(2, "网络接收错误");
        put(3, "网络发送错误");
        put(4, "NFC打开错误");
        put(5, "NFC读卡错误");
        put(6, "认证失败");
        put(7, "NFC寻卡失败");
        put(8, "启动网络读卡失败");
        put(9, "无效的网络命令");
        put(10, "获取设备序列号失败");
        put(11, "设备认证失败");
        put(13, "NFC类型错误");
        put(14, "JAVA CallBack Error");
        put(91, "连接后台服务器错误");
        put(92, "从后台服务器接收错误");
        put(93, "发送到后台服务器错误");
        put(94, "参数错误");
        put(95, "系统异常");
        put(99, "未知错误");
    }};
}
