/*
 * Builds request identifiers and reshapes the user-flow response. getSystemTimeYMDhms1 and
 * getPhoneImsi supply the plaintext that getRequest_seq passes to AES.encrypt along with the key
 * read from the appKey.bin asset. AESCode does the same with a fixed prefix and its own timestamp.
 * handleUserFlowInfo walks the deal items of a BaseUserFolwResponse and turns each one into a
 * UserProduct whose totals depend on sum_type, then stores the list back on the same response.
 * Every method is static, the class holds no state, and no call order is required.
 */
package qzyd.speed.nethelper.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import qzyd.speed.nethelper.https.response.BaseUserFolwResponse;
import qzyd.speed.nethelper.https.response.UserFlow_deal_items;
import qzyd.speed.nethelper.https.response.UserProduct;

public class HttpUtils {

    /**
     * Formats the current moment as 14 digits, year down to seconds, in the device's default time
     * zone; each call creates its own formatter, so none is shared.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getSystemTimeYMDhms1() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * appid生成
     */
    public static String AESCode(Context context) {
        // The timestamp has one-second resolution, so two calls within the same second encrypt
        // identical plaintext.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeString = df.format(new Date());
        String appid = null;
        // Any failure, including a missing appKey.bin asset, is caught and printed, and appid
        // stays null for the caller to handle.
        try {
            appid = AES.encrypt(AES.getAssets(context, "appKey.bin"), "YOUR_APP_ID_" + timeString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appid;
    }

    public static String getPhoneImsi(Context context) {
        // getSubscriberId needs the READ_PHONE_STATE permission and can return null, for example
        // when there is no SIM; that null is returned unchanged.
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        String imsi = mTelephonyMgr.getSubscriberId();
        return imsi;
    }

    public static String getRequest_seq(Context context) {
        String s = null;
        try {
            // The plaintext is the 14-digit time followed by the IMSI; a null IMSI is concatenated
            // as the text null rather than failing, and any exception leaves s null.
            s = AES.encrypt(AES.getAssets(context, "appKey.bin"),
                    getSystemTimeYMDhms1() + getPhoneImsi(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Requires response.operation_out.content.data to be non-null; the response is modified in
     * place and the same object is returned.
     */
    public static BaseUserFolwResponse handleUserFlowInfo(BaseUserFolwResponse response) {
        UserProduct product = null;
        // Rebuilt on every call, so any earlier response.items is replaced, not merged.
        ArrayList<UserProduct> items = new ArrayList<UserProduct>();
        ArrayList<UserFlow_deal_items> deal_items = response.operation_out.content.data;
        // One UserProduct is appended per deal item, in input order, so items always has the same
        // size as data.
        for (int i = 0; i < deal_items.size(); i++) {
            product = new UserProduct();
            // The cases differ mainly in which source fields become sum_flow and used_flow. An
            // item whose sum_type matches no case, such as 5 or 12, is still appended as a
            // UserProduct with none of its fields set here.
            switch (deal_items.get(i).sum_type) {
                // Type 1 counts both net_flow and wap_flow as used and takes the total straight
                // from sum_flow.
                case 1:
                    // Long.parseLong throws NumberFormatException for an empty or non-numeric
                    // deal_id, which aborts the whole conversion before response.items is
                    // assigned.
                    product.deal_id = Long.parseLong(deal_items.get(i).deal_id);
                    product.deal_name = deal_items.get(i).deal_name;//套餐名称
                    product.net_flow = deal_items.get(i).net_flow;//上网流量
                    product.roam_sum_flow = deal_items.get(i).roam_sum_flow;//漫游流量
                    product.sum_flow = deal_items.get(i).sum_flow;//全部流量
                    product.sum_type = deal_items.get(i).sum_type;//流量类型
                    product.used_flow = deal_items.get(i).net_flow + deal_items.get(i).wap_flow;//已用流量
                    product.yd_fee_sum = deal_items.get(i).yd_fee_sum;
                    product.yd_total_fee_sum = deal_items.get(i).yd_total_fee_sum;
                    break;
                // Type 2 counts only wap_flow as used.
                case 2:
                    product.deal_id = Long.parseLong(deal_items.get(i).deal_id);
                    product.deal_name = deal_items.get(i).deal_name;//套餐名称
                    product.net_flow = deal_items.get(i).net_flow;//上网流量
                    product.roam_sum_flow = deal_items.get(i).roam_sum_flow;//漫游流量
                    product.sum_flow = deal_items.get(i).sum_flow;//全部流量
                    product.sum_type = deal_items.get(i).sum_type;//流量类型
                    product.used_flow = deal_items.get(i).wap_flow;//已用流量
                    product.yd_fee_sum = deal_items.get(i).yd_fee_sum;
                    product.yd_total_fee_sum = deal_items.get(i).yd_total_fee_sum;
                    break;
                // Type 3 counts only net_flow as used.
                case 3:
                    product.deal_id = Long.parseLong(deal_items.get(i).deal_id);
                    product.deal_name = deal_items.get(i).deal_name;//套餐名称
                    product.net_flow = deal_items.get(i).net_flow;//上网流量
                    product.roam_sum_flow = deal_items.get(i).roam_sum_flow;//漫游流量
                    product.sum_flow = deal_items.get(i).sum_flow;//全部流量
                    product.sum_type = deal_items.get(i).sum_type;//流量类型
                    product.used_flow = deal_items.get(i).net_flow;//已用流量
                    product.yd_fee_sum = deal_items.get(i).yd_fee_sum;
                    product.yd_total_fee_sum = deal_items.get(i).yd_total_fee_sum;
                    break;
                // Type 4 computes totals as type 1 does and is the only case that also copies
                // roam_wap_flow and roam_net_flow.
                case 4:
                    product.deal_id = Long.parseLong(deal_items.get(i).deal_id);
                    product.deal_name = deal_items.get(i).deal_name;//套餐名称
                    product.net_flow = deal_items.get(i).net_flow;//上网流量
                    product.roam_sum_flow = deal_items.get(i).roam_sum_flow;//漫游流量
                    product.sum_flow = deal_items.get(i).sum_flow;//全部流量
                    product.sum_type = deal_items.get(i).sum_type;//流量类型
                    product.used_flow = deal_items.get(i).net_flow + deal_items.get(i).wap_flow;//已用流量
                    product.yd_fee_sum = deal_items.get(i).yd_fee_sum;
                    product.roam_wap_flow = deal_items.get(i).roam_wap_flow;
                    product.roam_net_flow = deal_items.get(i).roam_net_flow;
                    product.yd_total_fee_sum = deal_items.get(i).yd_total_fee_sum;
                    break;
                // For types 6, 7 and 8 the total and used amounts come from the fee fields
                // yd_total_fee_sum and yd_fee_sum instead of the flow fields.
                case 6:
                case 7:
                case 8:
                    product.deal_id = Long.parseLong(deal_items.get(i).deal_id);
                    product.deal_name = deal_items.get(i).deal_name;//套餐名称
                    product.net_flow = deal_items.get(i).net_flow;//上网流量
                    product.roam_sum_flow = deal_items.get(i).roam_sum_flow;//漫游流量
                    product.sum_flow = deal_items.get(i).yd_total_fee_sum;//全部流量
                    product.sum_type = deal_items.get(i).sum_type;//流量类型
                    product.used_flow = deal_items.get(i).yd_fee_sum;//已用流量
                    product.yd_fee_sum = deal_items.get(i).yd_fee_sum;
                    product.yd_total_fee_sum = deal_items.get(i).yd_total_fee_sum;
                    break;
                // Type 9 is mapped as type 2 is, with wap_flow as the used amount.
                case 9:
                    product.deal_id = Long.parseLong(deal_items.get(i).deal_id);
                    product.deal_name = deal_items.get(i).deal_name;//套餐名称
                    product.net_flow = deal_items.get(i).net_flow;//上网流量
                    product.roam_sum_flow = deal_items.get(i).roam_sum_flow;//漫游流量
                    product.sum_flow = deal_items.get(i).sum_flow;//全部流量
                    product.sum_type = deal_items.get(i).sum_type;//流量类型
                    product.used_flow = deal_items.get(i).wap_flow;//已用流量
                    product.yd_fee_sum = deal_items.get(i).yd_fee_sum;
                    product.yd_total_fee_sum = deal_items.get(i).yd_total_fee_sum;
                    break;
                // Type 10 takes its total from roam_sum_flow rather than sum_flow, and its used
                // amount from net_flow.
                case 10:
                    product.deal_id = Long.parseLong(deal_items.get(i).deal_id);
                    product.deal_name = deal_items.get(i).deal_name;//套餐名称
                    product.net_flow = deal_items.get(i).net_flow;//上网流量
                    product.roam_sum_flow = deal_items.get(i).roam_sum_flow;//漫游流量
                    product.sum_flow = deal_items.get(i).roam_sum_flow;//全部流量
                    product.sum_type = deal_items.get(i).sum_type;//流量类型
                    product.used_flow = deal_items.get(i).net_flow;//已用流量
                    product.yd_fee_sum = deal_items.get(i).yd_fee_sum;
                    product.yd_total_fee_sum = deal_items.get(i).yd_total_fee_sum;
                    break;
                // Type 11 combines three sources for both the total and the used amount. It also
                // keeps the original sum_flow and wap_flow in wap_flow_sum and wap_flow, so the
                // wap share stays available after sum_flow holds the combined total.
                case 11:
                    product.deal_id = Long.parseLong(deal_items.get(i).deal_id);
                    product.deal_name = deal_items.get(i).deal_name;
                    product.net_flow = deal_items.get(i).net_flow;//上网流量
                    product.roam_sum_flow = deal_items.get(i).roam_sum_flow;//漫游流量
                    product.sum_flow = deal_items.get(i).yd_total_fee_sum +
                            deal_items.get(i).roam_sum_flow + deal_items.get(i).sum_flow;//全部流量
                    product.sum_type = deal_items.get(i).sum_type;//流量类型
                    product.used_flow = deal_items.get(i).net_flow + deal_items.get(i).wap_flow +
                            deal_items.get(i).yd_fee_sum;
                    product.yd_fee_sum = deal_items.get(i).yd_fee_sum;
                    product.yd_total_fee_sum = deal_items.get(i).yd_total_fee_sum;
                    product.wap_flow_sum = deal_items.get(i).sum_flow;//wap流量
                    product.wap_flow = deal_items.get(i).wap_flow;//wap流量使用
                    break;
                // Type 46 is mapped exactly as types 6 to 8 are.
                case 46:
                    product.deal_id = Long.parseLong(deal_items.get(i).deal_id);
                    product.deal_name = deal_items.get(i).deal_name;//套餐名称
                    product.net_flow = deal_items.get(i).net_flow;//上网流量
                    product.roam_sum_flow = deal_items.get(i).roam_sum_flow;//漫游流量
                    product.sum_flow = deal_items.get(i).yd_total_fee_sum;//全部流量
                    product.sum_type = deal_items.get(i).sum_type;//流量类型
                    product.used_flow = deal_items.get(i).yd_fee_sum;//已用流量
                    product.yd_fee_sum = deal_items.get(i).yd_fee_sum;
                    product.yd_total_fee_sum = deal_items.get(i).yd_total_fee_sum;
                    break;
            }
            items.add(product);
        }
        response.items = items;
        return response;
    }
}
