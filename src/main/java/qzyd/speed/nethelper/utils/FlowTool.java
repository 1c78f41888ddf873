/*
 * Formats traffic amounts and durations for display and computes usage ratios. Byte and KB values
 * pick a unit by comparing against 1000 at each step but divide by 1024 for the shown number. They
 * format through a default-locale NumberFormat, so digits may include grouping separators.
 * Durations are taken in seconds and shown as minutes below 3600 and as hours from there on;
 * ratios use BigDecimal with half-up rounding, and a zero total gives 0.
 */
package qzyd.speed.nethelper.utils;

import android.widget.TextView;

import java.math.BigDecimal;
import java.text.NumberFormat;

import qzyd.speed.nethelper.https.response.BaseUserFolwResponse;
import qzyd.speed.nethelper.https.response.UserProduct;

public class FlowTool {
    private static final float divUnit = 1024f;
    /**
     * Threshold for switching units while shown values still divide by 1024, so 1000 to 1023 of a
     * unit already show as the next unit: 1000 bytes formats as 1K in BToShowStringNoDecimals.
     */
    private static final int cmpUnit = 1000;
    /**
     * Zero or negative inputs return this text, in the KB-based methods too.
     */
    public final static String ZEROB = "0B";

    /**
     * Parses a megabyte string and returns bytes, truncating toward zero: "1.5" gives 1.5 ×
     * 1,048,576 = 1,572,864. Float keeps about seven significant digits, and a null or non-numeric
     * string throws.
     */
    public static long ShowStringMToB(String name) {
        float valueF = Float.valueOf(name);
        long valueL = (long) (valueF * 1024 * 1024);
        return valueL;
    }

    /**
     * 将数值转换成MB显示,保留2位小数
     */
    public static String BToShowStringM(long flowB) {
        // Bytes to megabytes with at most two decimals and no unit: 1,572,864 gives 1.5 and
        // 1,000,000 gives 0.95.
        String s;
        NumberFormat ddf1 = NumberFormat.getNumberInstance();
        ddf1.setMaximumFractionDigits(2);
        double res = (double) flowB / 1024D;
        res = res / 1024D;
        s = ddf1.format(res);
        return s;
    }

    public static String BToShowString(long flowB) {
        // Converts bytes to KB as a float and leaves the formatting to FlowUtils.getFormatFlow.
        float res = (float) flowB / 1024F;
        return FlowUtils.getFormatFlow(res);
    }

    /**
     * 将数值单位根据范围,转成B、K、M或者G显示,并且没有小数
     */
    public static String BToShowStringNoDecimals(long flowB) {
        // The unit is chosen by integer division by 1000: 2,500,000 bytes gives 2,500 then 2, so
        // it falls in M and shows 2,500,000 / 1,048,576 ≈ 2.38, formatted as 2M.
        NumberFormat ddf1 = NumberFormat.getNumberInstance();
        ddf1.setMaximumFractionDigits(0);
        String s;
        double res = 0;
        if (flowB <= 0) {
            s = ZEROB;
        } else if (flowB < cmpUnit) {
            s = flowB + "B";
        } else if (flowB / cmpUnit < cmpUnit) {
            res = (double) flowB / 1024D;
            s = ddf1.format(res) + "K";
        } else if (flowB / cmpUnit / cmpUnit < cmpUnit) {
            res = (double) flowB / 1024D;
            res = res / 1024D;
            s = ddf1.format(res) + "M";
        } else {
            res = (double) flowB / 1024D;
            res = res / 1024D / 1024D;
            s = ddf1.format(res) + "G";
        }
        return s;
    }

    /**
     * 将数值单位根据范围,转成K、M或者G显示,保留2位小数
     */
    public static String KBToShowString(long flowKB) {
        // 1,536 KB gives 1,536 / 1000 = 1, so it shows 1,536 / 1024 = 1.5M; from 1,000,000 KB on,
        // G is used, and values under 1000 print the integer with no decimals.
        NumberFormat ddf1 = NumberFormat.getNumberInstance();
        ddf1.setMaximumFractionDigits(2);
        String s;
        double res = 0;
        if (flowKB <= 0) {
            s = ZEROB;
        } else if (flowKB < cmpUnit) {
            s = flowKB + "K";
        } else if (flowKB / cmpUnit < cmpUnit) {
            res = (double) flowKB / 1024D;
            s = ddf1.format(res) + "M";
        } else {
            res = (double) flowKB / 1024D;
            res = res / 1024D;
            s = ddf1.format(res) + "G";
        }
        return s;
    }

    /**
     * 将数值单位根据范围,转成K、M或者G显示,并且没有小数
     */
    public static String KBToShowStringNoDecimals(long flowKB) {
        // Same as KBToShowString but rounded to whole numbers, so 1,536 KB shows 2M.
        NumberFormat ddf1 = NumberFormat.getNumberInstance();
        ddf1.setMaximumFractionDigits(0);
        String s;
        double res = 0;
        if (flowKB <= 0) {
            s = ZEROB;
        } else if (flowKB < cmpUnit) {
            s = flowKB + "K";
        } else if (flowKB / cmpUnit < cmpUnit) {
            res = (double) flowKB / 1024D;
            s = ddf1.format(res) + "M";
        } else {
            res = (double) flowKB / 1024D;
            res = res / 1024D;
            s = ddf1.format(res) + "G";
        }
        return s;
    }

    /**
     * 将数值单位根据范围,转成K、M或者G显示,保留num位小数
     */
    public static String KBToShowStringDecimals(long flowKB, int num) {
        // num sets the maximum decimals for the M and G cases only; the K case prints the integer
        // as is.
        NumberFormat ddf1 = NumberFormat.getNumberInstance();
        ddf1.setMaximumFractionDigits(num);
        String s;
        double res = 0;
        if (flowKB <= 0) {
            s = ZEROB;
        } else if (flowKB < cmpUnit) {
            s = flowKB + "K";
        } else if (flowKB / cmpUnit < cmpUnit) {
            res = (double) flowKB / 1024D;
            s = ddf1.format(res) + "M";
        } else {
            res = (double) flowKB / 1024D;
            res = res / 1024D;
            s = ddf1.format(res) + "G";
        }
        return s;
    }

    public static float getFromatUserPro(UserProduct userProduct) {

        // Returns used_flow / sum_flow as a fraction at four decimals, rounding mode 4 being
        // BigDecimal.ROUND_HALF_UP: 300 of 800 gives 0.375. A zero sum_flow returns 0 before any
        // division, so no ArithmeticException arises.
        BigDecimal used_flow = new BigDecimal(userProduct.used_flow);
        BigDecimal sum_flow = new BigDecimal(userProduct.sum_flow);

        float trafficGB = userProduct.sum_flow == 0 ? 0
                : used_flow.divide(sum_flow, 4, 4).floatValue();

        return trafficGB;

    }

    public static int getFlowPCT(long mxs, long flowsum) {

        // Rounds the ratio to two decimals half-up before multiplying by 100, so the percent is
        // whole: 1 of 3 gives 0.33 and 33, 2 of 3 gives 0.67 and 67.
        BigDecimal used_flow = new BigDecimal(mxs);
        BigDecimal sum_flow = new BigDecimal(flowsum);

        int trafficGB = flowsum == 0 ? 0
                : used_flow.divide(sum_flow, 2, 4).multiply(new BigDecimal(100)).intValue();

        return trafficGB;

    }

    public static BaseUserFolwResponse dealUserFlowInfo(BaseUserFolwResponse response) {

        // Returns the response unchanged.
        return response;
    }

    public static String getFromatWlan(long wlan) {

        // Under 3600 it shows whole minutes, truncated (90 gives 1min); exact hours use no
        // decimals (7200 gives 2h); other values one decimal half-up (5400 gives 1.5h); 0 gives
        // 0.0h.
        BigDecimal temp = new BigDecimal(wlan);
        BigDecimal temp1 = new BigDecimal(60 * 60);

        return wlan == 0 ? "0.0h" : //
                wlan < 3600 ? wlan / 60 + "min" //
                        : wlan % 3600 == 0 ? temp.divide(temp1, 0, 4) + "h" : temp.divide(temp1, 1, 4)
                        + "h";
    }

    /**
     * 返回时长数值,并把单位(分钟或小时)设置到unit上
     */
    public static String getFromatWlanZh(long wlan, TextView unit) {

        // Minutes are shown as a float, so 90 gives 1.5 and 60 gives 1.0; both hour branches use
        // one decimal, so 7200 gives 2.0. The unit label is set on the TextView, so this must run
        // on the thread that owns that view.
        BigDecimal temp = new BigDecimal(wlan);
        BigDecimal temp1 = new BigDecimal(60 * 60);

        String s;
        if (wlan == 0) {
            unit.setText("\u5206\u949f");
            s = "0";
        } else if (wlan < 3600) {
            unit.setText("\u5206\u949f");
            s = "" + wlan / 60f;
        } else if (wlan % 3600 == 0) {
            unit.setText("\u5c0f\u65f6");
            s = "" + temp.divide(temp1, 1, 4);
        } else {
            unit.setText("\u5c0f\u65f6");
            s = "" + temp.divide(temp1, 1, 4);
        }
        return s;
    }

    public static String getFromatWlanZh(long wlan) {

        // Same rules as the TextView version, with the unit label appended to the number instead
        // of set on a view.
        BigDecimal temp = new BigDecimal(wlan);
        BigDecimal temp1 = new BigDecimal(60 * 60);

        return wlan == 0 ? "0\u5206\u949f" : //
                wlan < 3600 ? wlan / 60f + "\u5206\u949f" //
                        : wlan % 3600 == 0 ? temp.divide(temp1, 1, 4) + "\u5c0f\u65f6"
                        : temp.divide(temp1, 1, 4) + "\u5c0f\u65f6";
    }
}
