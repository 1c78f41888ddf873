/*
 * Converts traffic amounts between bytes, KB, MB and GB and formats them for display, computes
 * usage ratios, and turns a flow-query response into a list of per-package items. The BigDecimal
 * paths compare the input against the float byte thresholds declared below and divide at scale 2.
 * Several entry points take KB and multiply by 1024 before reusing the byte-based helpers:
 * formatFlowWithDot calls flowBtoStringArray, and flowBtoStringUnit calls getFormatFlow.
 * handleUserFlowInfo fills the response's items from its gprs_items. For each sum_type it picks
 * which source fields become used_flow and sum_flow, and ratio helpers such as getSixPoint then
 * divide those two.
 */
package qzyd.speed.nethelper.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import qzyd.speed.nethelper.https.response.UserFlow_deal_items;
import qzyd.speed.nethelper.https.response.UserProduct;
import qzyd.speed.nethelper.https.response.User_Flow_Response;

public class FlowUtils {
    private static String TAG = "ZCP";
    public static final String ZEROB = "0.0B";
    /**
     * Every threshold below is in bytes and stored as a float. Products of 1024 with small whole
     * numbers, up to 999·1024³, are exact in float, so comparisons against double inputs fall
     * exactly on the boundaries.
     */
    private static final float BASE_UNIT = 1024;
    private static final float divUnit = BASE_UNIT;//1k=1024

    private static final float KB_UNIT = BASE_UNIT;//1k=1024
    private static final float KB10 = KB_UNIT * 10;//10KB
    private static final float KB100 = KB_UNIT * 100;//100KB
    private static final float KB999 = KB_UNIT * 999;//999KB

    private static final float MB_UNIT =  BASE_UNIT * BASE_UNIT;//1M=1024 * 1024;
    private static final float MB10 = MB_UNIT * 10;//10MB
    private static final float MB100 = MB_UNIT * 100;//100MB
    /**
     * MB999 is 999 MB, not 1 GB, so flowBtoStringArray and getFormatFlowWithDot switch to GB from
     * 999 MB upward. For example, 999·1024² bytes shows as 0.98 GB, since 999/1024 = 0.9756
     * rounded half-up.
     */
    private static final float MB999 = MB_UNIT * 999;//999MB

    private static final float GB_UNIT =  BASE_UNIT * BASE_UNIT * BASE_UNIT;//1G=1024L * 1024 * 1024;
    private static final float GB10 = GB_UNIT * 10;//10GB
    private static final float GB100 = GB_UNIT * 100;//100GB
    private static final float GB999 = GB_UNIT * 999;//999GB


    /**
     * B	KB，转换；保留两位小数(ROUND_FLOOR	向下取整)
     */
    public static String flowBtoKB(long flowB){
        // Divides by 1024 to two decimals, rounding toward negative infinity, then goes through
        // double so trailing zeros drop. So 1536 B gives 1.50 and then "1.5", and 1000 B gives
        // 0.976… and then "0.97". Zero or negative input returns "0" without dividing.
        String flowUnit ;
        BigDecimal trafficBigDecimal = new BigDecimal(flowB);

        if(flowB<=0){//
            flowUnit = "0";
        }
        else{
            BigDecimal divFactor = new BigDecimal(divUnit);//1k=1024
            BigDecimal trafficBG = trafficBigDecimal.divide(divFactor, 2, BigDecimal.ROUND_FLOOR);//;
            flowUnit = trafficBG.doubleValue() + "";
        }

        return flowUnit;
    }

    public static String flowBtoStringUnit(double flowB){
        // The input is in bytes; dividing turns it into KB because getFormatFlow expects KB. For
        // example, 3 145 728 B becomes 3072 KB and then "3MB".
        double flowK = flowB / BASE_UNIT;

        String flowString = getFormatFlow(flowK);
        return flowString;
    }

    public static String flowBtoString(double flowB){
        String[] flowStrings = flowBtoStringArray(flowB);

        // Joins the number and the unit, so 1 572 864 B gives "1.50MB". "0MB" is kept only when
        // the array is null or does not have two elements.
        String flowString = "0MB";
        if(flowStrings != null && flowStrings.length == 2){
            flowString = flowStrings[0] + flowStrings[1];
        }

        return flowString;
    }

    /**
     * 将B转换成M(保留原来的2位数，B精度下的四舍五入)
     * @return String[flow,flowUnit]
     */
    public static String[] flowBtoStringArray(double flowB){//0.00 left,
        // Returns {number, unit}. Inputs above zero and below 999 MB are divided by 1024² and
        // shown in MB. From 999 MB up to, but not including, 999 GB they are divided by 1024³ and
        // shown in GB. Both use half-up rounding at scale 2, and BigDecimal.toString keeps
        // trailing zeros, so 1 572 864 B gives {"1.50","MB"} and 10 GB gives {"10.00","GB"}. Zero,
        // negatives and anything from 999 GB up fall through to {"0","MB"}. The three MB branches
        // are identical apart from their ranges, and so are the three GB branches.
        String flowUnit;

        // new BigDecimal(double) takes the exact binary value and is built before any range test,
        // so NaN or an infinite input throws NumberFormatException here instead of reaching the
        // fallback.
        BigDecimal trafficBigDecimal = new BigDecimal(flowB);

        String flow;
        String[] flowStrArray = new String[2];

        if(0< flowB && flowB< MB10){//(0,10MB)
            BigDecimal divFactor = new BigDecimal(MB_UNIT);//1M=1024 * 1024
            BigDecimal trafficBG = trafficBigDecimal.divide(divFactor, 2, BigDecimal.ROUND_HALF_UP);
            flow = trafficBG.toString();
            flowUnit = "MB";

            flowStrArray[0] = flow;
            flowStrArray[1] = flowUnit;
        }
        else if(MB10 <= flowB && flowB < MB100){//[10,100)

            BigDecimal divFactor = new BigDecimal(MB_UNIT);//1M=1024 * 1024
            BigDecimal trafficBG = trafficBigDecimal.divide(divFactor, 2, BigDecimal.ROUND_HALF_UP);
            flow = trafficBG.toString();
            flowUnit = "MB";

            flowStrArray[0] = flow;
            flowStrArray[1] = flowUnit;

        }
        else if(MB100 <= flowB &&  flowB < MB999 ){//[100,999)

            BigDecimal divFactor = new BigDecimal(MB_UNIT);//1M=1024 * 1024
            BigDecimal trafficBG = trafficBigDecimal.divide(divFactor, 2, BigDecimal.ROUND_HALF_UP);
            flow = trafficBG.toString();
            flowUnit = "MB";

            flowStrArray[0] = flow;
            flowStrArray[1] = flowUnit;

        }
        else if(MB999 <= flowB && flowB < GB10){//[1,10)

            BigDecimal divFactor = new BigDecimal(GB_UNIT);//1G=1024L * 1024 * 1024;
            BigDecimal trafficBG = trafficBigDecimal.divide(divFactor, 2, BigDecimal.ROUND_HALF_UP);
            flow = trafficBG.toString();
            flowUnit = "GB";

            flowStrArray[0] = flow;
            flowStrArray[1] = flowUnit;

        }
        else if(GB10 <= flowB &&  flowB < GB100){//[10,100)

            BigDecimal divFactor = new BigDecimal(GB_UNIT);//1G=1024L * 1024 * 1024;
            BigDecimal trafficBG = trafficBigDecimal.divide(divFactor, 2, BigDecimal.ROUND_HALF_UP);
            flow = trafficBG.toString();
            flowUnit = "GB";

            flowStrArray[0] = flow;
            flowStrArray[1] = flowUnit;

        }
        else if(GB100 <= flowB &&  flowB < GB999){//[100,999)

            BigDecimal divFactor = new BigDecimal(GB_UNIT);//1G=1024L * 1024 * 1024;
            BigDecimal trafficBG = trafficBigDecimal.divide(divFactor, 2, BigDecimal.ROUND_HALF_UP);
            flow = trafficBG.toString();
            flowUnit = "GB";

            flowStrArray[0] = flow;
            flowStrArray[1] = flowUnit;

        }
        else{
            flowStrArray[0] = "0";
            flowStrArray[1] = "MB";
        }

        return flowStrArray;
    }

    public static long ShowStringMToB(String value) {
        // Parses an MB amount as a float, scales it by 1024² and truncates to long, so "1.5" gives
        // 1 572 864. Non-numeric text throws NumberFormatException. A float keeps about seven
        // significant digits, so long decimal strings lose precision before scaling.
        float valueF = Float.valueOf(value);
        long valueL = (long) (valueF * 1024 * 1024);
        return valueL;
    }

    /**
     * 处理接口的数据
     *
     * @param mUserFlowRes
     * @return
     */
    public static User_Flow_Response handleUserFlowInfo(User_Flow_Response mUserFlowRes) {

        // Rebuilds items from gprs_items, one UserProduct per entry in the same order, and stores
        // the list on the same response object it returns. A null gprs_items leaves items null; an
        // empty one gives an empty list.
        ArrayList<UserProduct> items = new ArrayList<UserProduct>();
        ArrayList<UserFlow_deal_items> deal_items = mUserFlowRes.gprs_items;
        if (deal_items == null) {
            mUserFlowRes.items = null;
        } else {
            for (int i = 0; i < deal_items.size(); i++) {
                UserProduct product = new UserProduct();
                // sum_type decides which source fields become sum_flow (the total) and used_flow.
                // Types 1 and 4 use net_flow plus wap_flow, types 2 and 9 use wap_flow alone, and
                // type 3 uses net_flow alone, all measured against sum_flow. A sum_type with no
                // case, such as 5, still adds a UserProduct with none of its fields set. Every
                // case calls Long.parseLong on deal_id, so a non-numeric id throws
                // NumberFormatException and stops the whole conversion.
                switch (deal_items.get(i).sum_type) {
                    case 1:
                        product.deal_id = Long.parseLong(deal_items.get(i).deal_id);
                        product.deal_name = deal_items.get(i).deal_name;
                        product.net_flow = deal_items.get(i).net_flow;
                        product.roam_sum_flow = deal_items.get(i).roam_sum_flow;
                        product.sum_flow = deal_items.get(i).sum_flow;
                        product.sum_type = deal_items.get(i).sum_type;
                        product.used_flow = deal_items.get(i).net_flow + deal_items.get(i).wap_flow;
                        product.yd_fee_sum = deal_items.get(i).yd_fee_sum;

                        product.yd_total_fee_sum = deal_items.get(i).yd_total_fee_sum;
                        product.type = deal_items.get(i).type;
                        product.cur_month_used = deal_items.get(i).cur_month_used;
                        break;

                    case 2:
                        product.deal_id = Long.parseLong(deal_items.get(i).deal_id);
                        product.deal_name = deal_items.get(i).deal_name;
                        product.net_flow = deal_items.get(i).net_flow;
                        product.roam_sum_flow = deal_items.get(i).roam_sum_flow;
                        product.sum_flow = deal_items.get(i).sum_flow;
                        product.sum_type = deal_items.get(i).sum_type;
                        product.used_flow = deal_items.get(i).wap_flow;
                        product.yd_fee_sum = deal_items.get(i).yd_fee_sum;

                        product.yd_total_fee_sum = deal_items.get(i).yd_total_fee_sum;
                        product.type = deal_items.get(i).type;
                        product.cur_month_used = deal_items.get(i).cur_month_used;
                        break;

                    case 3:
                        product.deal_id = Long.parseLong(deal_items.get(i).deal_id);
                        product.deal_name = deal_items.get(i).deal_name;
                        product.net_flow = deal_items.get(i).net_flow;
                        product.roam_sum_flow = deal_items.get(i).roam_sum_flow;
                        product.sum_flow = deal_items.get(i).sum_flow;
                        product.sum_type = deal_items.get(i).sum_type;
                        product.used_flow = deal_items.get(i).net_flow;
                        product.yd_fee_sum = deal_items.get(i).yd_fee_sum;

                        product.yd_total_fee_sum = deal_items.get(i).yd_total_fee_sum;
                        product.type = deal_items.get(i).type;
                        product.cur_month_used = deal_items.get(i).cur_month_used;
                        break;

                    case 4:
                        product.deal_id = Long.parseLong(deal_items.get(i).deal_id);
                        product.deal_name = deal_items.get(i).deal_name;
                        product.net_flow = deal_items.get(i).net_flow;
                        product.roam_sum_flow = deal_items.get(i).roam_sum_flow;
                        product.sum_flow = deal_items.get(i).sum_flow;
                        product.sum_type = deal_items.get(i).sum_type;
                        product.used_flow = deal_items.get(i).net_flow + deal_items.get(i).wap_flow;
                        product.yd_fee_sum = deal_items.get(i).yd_fee_sum;
                        // Only type 4 also copies the roaming WAP and NET parts.
                        product.roam_wap_flow = deal_items.get(i).roam_wap_flow;
                        product.roam_net_flow = deal_items.get(i).roam_net_flow;
                        product.yd_total_fee_sum = deal_items.get(i).yd_total_fee_sum;
                        product.type = deal_items.get(i).type;
                        product.cur_month_used = deal_items.get(i).cur_month_used;
                        break;

                    case 6:
                    case 7:
                    case 8:
                        // Types 6, 7, 8 and 46 take their total from yd_total_fee_sum and their
                        // used amount from yd_fee_sum, not from the flow fields.
                        product.deal_id = Long.parseLong(deal_items.get(i).deal_id);
                        product.deal_name = deal_items.get(i).deal_name;
                        product.net_flow = deal_items.get(i).net_flow;
                        product.roam_sum_flow = deal_items.get(i).roam_sum_flow;
                        product.sum_flow = deal_items.get(i).yd_total_fee_sum;
                        product.sum_type = deal_items.get(i).sum_type;
                        product.used_flow = deal_items.get(i).yd_fee_sum;
                        product.yd_fee_sum = deal_items.get(i).yd_fee_sum;
                        product.yd_total_fee_sum = deal_items.get(i).yd_total_fee_sum;
                        product.type = deal_items.get(i).type;
                        product.cur_month_used = deal_items.get(i).cur_month_used;
                        break;

                    case 9:
                        product.deal_id = Long.parseLong(deal_items.get(i).deal_id);
                        product.deal_name = deal_items.get(i).deal_name;
                        product.net_flow = deal_items.get(i).net_flow;
                        product.roam_sum_flow = deal_items.get(i).roam_sum_flow;
                        product.sum_flow = deal_items.get(i).sum_flow;
                        product.sum_type = deal_items.get(i).sum_type;
                        product.used_flow = deal_items.get(i).wap_flow;
                        product.yd_fee_sum = deal_items.get(i).yd_fee_sum;

                        product.yd_total_fee_sum = deal_items.get(i).yd_total_fee_sum;
                        product.type = deal_items.get(i).type;
                        product.cur_month_used = deal_items.get(i).cur_month_used;
                        break;

                    case 10:
                        product.deal_id = Long.parseLong(deal_items.get(i).deal_id);
                        product.deal_name = deal_items.get(i).deal_name;
                        product.net_flow = deal_items.get(i).net_flow;
                        product.roam_sum_flow = deal_items.get(i).roam_sum_flow;
                        // Type 10 measures net_flow against the roaming total, roam_sum_flow.
                        product.sum_flow = deal_items.get(i).roam_sum_flow;
                        product.sum_type = deal_items.get(i).sum_type;
                        product.used_flow = deal_items.get(i).net_flow;
                        product.yd_fee_sum = deal_items.get(i).yd_fee_sum;

                        product.yd_total_fee_sum = deal_items.get(i).yd_total_fee_sum;
                        product.type = deal_items.get(i).type;
                        product.cur_month_used = deal_items.get(i).cur_month_used;
                        break;

                    case 11:
                        product.deal_id = Long.parseLong(deal_items.get(i).deal_id);
                        product.deal_name = deal_items.get(i).deal_name;
                        product.net_flow = deal_items.get(i).net_flow;
                        product.roam_sum_flow = deal_items.get(i).roam_sum_flow;
                        // Type 11 adds three pools together. Total = sum_flow + yd_total_fee_sum +
                        // roam_sum_flow, and used = yd_fee_sum + net_flow + wap_flow; for example,
                        // 100 + 50 + 20 gives a total of 170 and 10 + 5 + 3 gives 18 used. The
                        // original sum_flow and wap_flow are also kept in wap_flow_sum and
                        // wap_flow.
                        long temp_1 = deal_items.get(i).yd_total_fee_sum + deal_items.get(i).roam_sum_flow;
                        product.sum_flow = deal_items.get(i).sum_flow + temp_1;
                        product.sum_type = deal_items.get(i).sum_type;
                        long temp_2 = deal_items.get(i).net_flow + deal_items.get(i).wap_flow;
                        product.used_flow = deal_items.get(i).yd_fee_sum + temp_2;
                        product.yd_fee_sum = deal_items.get(i).yd_fee_sum;
                        product.yd_total_fee_sum = deal_items.get(i).yd_total_fee_sum;
                        product.wap_flow_sum = deal_items.get(i).sum_flow;
                        product.wap_flow = deal_items.get(i).wap_flow;
                        product.type = deal_items.get(i).type;
                        product.cur_month_used = deal_items.get(i).cur_month_used;
                        break;

                    case 46:
                        product.deal_id = Long.parseLong(deal_items.get(i).deal_id);
                        product.deal_name = deal_items.get(i).deal_name;
                        product.net_flow = deal_items.get(i).net_flow;
                        product.roam_sum_flow = deal_items.get(i).roam_sum_flow;
                        product.sum_flow = deal_items.get(i).yd_total_fee_sum;
                        product.sum_type = deal_items.get(i).sum_type;
                        product.used_flow = deal_items.get(i).yd_fee_sum;
                        product.yd_fee_sum = deal_items.get(i).yd_fee_sum;
                        product.yd_total_fee_sum = deal_items.get(i).yd_total_fee_sum;
                        product.type = deal_items.get(i).type;
                        product.cur_month_used = deal_items.get(i).cur_month_used;
                        break;
                }
                items.add(product);
            }
            mUserFlowRes.items = items;
        }
        return mUserFlowRes;
    }

    /**
     * 获取百分比,保留6位小数点
     *
     * @param userProduct
     * @return
     */
    public static float getSixPoint(UserProduct userProduct) {
        // Returns used_flow / sum_flow as a fraction, not a percentage, floored to six decimals
        // and then narrowed to float; 1 of 3 gives 0.333333. A zero total returns 0 instead of
        // dividing.
        float data = 0;
        BigDecimal temp_1 = new BigDecimal(userProduct.used_flow);
        BigDecimal temp_2 = new BigDecimal(userProduct.sum_flow);

        if (userProduct.sum_flow == 0) {
            data = 0;
        } else {
            BigDecimal userPro = temp_1.divide(temp_2, 6, BigDecimal.ROUND_FLOOR);
            data = userPro.floatValue();
        }
        return data;
    }

    public static float getFromatUserPro(long temp_1, long temp_2) {
        float data = 0;

        // Both values are truncated to whole KB before dividing. A total under 1024 bytes
        // therefore becomes 0 and the method returns 0, while 1536 of 3072 B becomes 1/3, floored
        // to 0.33.
        temp_1 = temp_1 / 1024;
        temp_2 = temp_2 / 1024;

        BigDecimal data_1 = new BigDecimal(temp_1);
        BigDecimal data_2 = new BigDecimal(temp_2);

        if (temp_2 == 0) {
            data = 0;
        } else {
            BigDecimal userPro = data_1.divide(data_2, 2, BigDecimal.ROUND_FLOOR);
            data = userPro.floatValue();
        }
        return data;
    }

    public static String BToShowStringM(long flowTotal) {

        NumberFormat ddf1;
        // Uses the default-locale number format, with at most two fraction digits, half-even
        // rounding and locale grouping. So 1 572 864 B gives "1.5", and 1024³ B gives "1,024" in a
        // locale that groups with commas.
        ddf1 = NumberFormat.getNumberInstance();
        ddf1.setMaximumFractionDigits(2);

        double res = flowTotal;
        res = res / 1024;
        res = res / 1024;
        return ddf1.format(res);
    }

    /**
     * 获取百分比
     *
     * @param temp_1
     * @param temp_2
     * @return
     */
    public static float getFromatUserPercent(long temp_1, long temp_2) {
        // A plain ratio of the raw values, floored to two decimals: 1 and 3 give 0.33, and 5 and 2
        // give 2.5. A zero denominator returns 0. Unlike getFromatUserPro, nothing is scaled
        // first.
        float data = 0;
        BigDecimal data_1 = new BigDecimal(temp_1);
        BigDecimal data_2 = new BigDecimal(temp_2);

        if (temp_2 == 0) {
            data = 0;
        } else {
            BigDecimal userPro = data_1.divide(data_2, 2, BigDecimal.ROUND_FLOOR);
            data = userPro.floatValue();
        }
        return data;
    }

    /**
     * 获取stringToKM
     *
     * @param value
     * @return
     */
    public static String getFormatFlow(double value) {
        // Takes KB. Anything under 1024 KB prints "0MB". Under 1024² KB it prints whole MB rounded
        // half-up, so 1536 KB gives "2MB". When the remainder past whole GB is under 1 MB, only GB
        // is printed, so 2 097 152 KB gives "2GB". Otherwise it prints truncated GB plus the
        // rounded remaining MB, so 1 572 864 KB gives "1GB 512MB".
        String result = "";
        if (value < KB_UNIT) {//value<1
            result = "0MB";
        } else if (value < MB_UNIT) {
            result = Math.round(value / KB_UNIT) + "MB";
        } else if (value >= MB_UNIT && value % MB_UNIT < KB_UNIT) {
            result = (int) (value / MB_UNIT) + "GB";
        } else {
            result = (int) (value / MB_UNIT) + "GB " + Math.round((value / KB_UNIT) % KB_UNIT) + "MB";
        }
        return result;
    }

    /**
     * 限制只能保留一位
     *
     * @param num 传入需要做处理的double型数据
     * @return 返回String类型
     */
    public static String doubleTrans1(double num) {
        String value;
        // Whole numbers, and any value from 10 up, are truncated to an integer string, so 12.7
        // gives "12". Below 10, one decimal is kept via getDotOne, and a ".0" result falls back to
        // an integer: 2.46 gives "2.5", and 0.96 gives "1.0" and then "1".
        if (num % 1.0 == 0) {
            value = String.valueOf((long) num);
        } else if (num >= 10) {
            value = String.valueOf((long) num);
        } else {
            String s_value = getDotOne(String.valueOf(num));
            float flow_1 = Float.parseFloat(s_value);

            if (flow_1 % 1.0 == 0) {
                value = String.valueOf((long) flow_1);
            } else {
                value = String.valueOf(flow_1);
            }
        }

        return value;
    }

    public static String getDotOne(String value) {
        // The ".0" pattern keeps exactly one decimal with half-even rounding and requires no
        // integer digit, so 0.46 formats as ".5". Only strings with a dot after the first
        // character are reformatted; "5" and ".25" come back unchanged.
        DecimalFormat df = new DecimalFormat(".0");
        String s_value = value;
        if (s_value.indexOf(".") > 0) {
            s_value = df.format(Double.parseDouble(value));
        }

        return s_value;
    }

    public static String[] formatFlowWithDot(double flowB){//0.00 left,
        String[] flowStrArray;
        // Takes KB and scales it to bytes for flowBtoStringArray. Zero or negative input gives
        // {"0.0","MB"}. A positive amount whose number parses as zero is raised to "0.01" so that
        // usage does not display as nothing: 0.001 KB is 1.024 B, which gives "0.00" MB and then
        // "0.01". The {"0","MB"} that flowBtoStringArray returns from 999 GB up also parses as
        // zero and becomes "0.01".
        if(flowB<=0){//
            flowStrArray = new String[2];
            flowStrArray[0] = "0.0";
            flowStrArray[1] = "MB";
        }
        else{
            flowStrArray = flowBtoStringArray(flowB * BASE_UNIT);
            double tempdata = Double.parseDouble(flowStrArray[0]);

            if (tempdata == 0) {
                flowStrArray[0] = "0.01";
            }
        }

        return flowStrArray;
    }



    public static String getFormatFlowWithDot(double value) {//字符的值

        // Works like flowBtoStringArray but takes KB, returns one joined string and has no upper
        // limit, so every amount from 999 MB up is shown in GB; 2 TB gives "2048.00GB". Only
        // exactly zero returns "0MB". A negative amount passes the first size test and prints as
        // negative MB, so -1024 KB gives "-1.00MB". The int products 1024·1024 and 1024³ fit
        // within int range.
        double flowB = value * 1024;//值转成B
        String flowUnit;//值后面的单位
        BigDecimal trafficBigDecimal = new BigDecimal(flowB);

        if (flowB == 0) {
            flowUnit = "0MB";
        } else if (flowB < MB10) {//(0,10MB)
            BigDecimal divFactor = new BigDecimal(1024 * 1024);//1M=1024 * 1024
            BigDecimal trafficBG = trafficBigDecimal.divide(divFactor, 2, BigDecimal.ROUND_HALF_UP);
            flowUnit = trafficBG.toString() + "MB";
        } else if (MB10 <= flowB && flowB < MB100) {//[10,100)
            BigDecimal divFactor = new BigDecimal(1024 * 1024);//1M=1024 * 1024
            BigDecimal trafficBG = trafficBigDecimal.divide(divFactor, 2, BigDecimal.ROUND_HALF_UP);
            flowUnit = trafficBG.toString() + "MB";
        } else if (MB100 <= flowB && flowB < MB999) {//[100,999)
            BigDecimal divFactor = new BigDecimal(1024 * 1024);//1M=1024 * 1024
            BigDecimal trafficBG = trafficBigDecimal.divide(divFactor, 2, BigDecimal.ROUND_HALF_UP);
            flowUnit = trafficBG.toString() + "MB";
        } else if (MB999 <= flowB && flowB < GB10) {//[1,10)
            BigDecimal divFactor = new BigDecimal(1024 * 1024 * 1024);//1G=1024L * 1024 * 1024;
            BigDecimal trafficBG = trafficBigDecimal.divide(divFactor, 2, BigDecimal.ROUND_HALF_UP);
            flowUnit = trafficBG.toString() + "GB";
        } else if (GB10 <= flowB && flowB < GB100) {//[10,100)
            BigDecimal divFactor = new BigDecimal(1024 * 1024 * 1024);//1G=1024L * 1024 * 1024;
            BigDecimal trafficBG = trafficBigDecimal.divide(divFactor, 2, BigDecimal.ROUND_HALF_UP);
            flowUnit = trafficBG.toString() + "GB";
        } else if (GB100 <= flowB && flowB < GB999) {//[100,999)
            BigDecimal divFactor = new BigDecimal(1024 * 1024 * 1024);//1G=1024L * 1024 * 1024;
            BigDecimal trafficBG = trafficBigDecimal.divide(divFactor, 2, BigDecimal.ROUND_HALF_UP);
            flowUnit = trafficBG.toString() + "GB";
        } else {
            BigDecimal divFactor = new BigDecimal(1024 * 1024 * 1024);//1G=1024L * 1024 * 1024;
            BigDecimal trafficBG = trafficBigDecimal.divide(divFactor, 2, BigDecimal.ROUND_HALF_UP);
            flowUnit = trafficBG.toString() + "GB";
        }

        return flowUnit;
    }

}
