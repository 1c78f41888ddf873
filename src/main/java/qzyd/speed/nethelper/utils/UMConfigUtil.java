/*
 * Reads online-config switches by key and turns their string values into feature flags, with the
 * two keys using opposite defaults.
 */
package qzyd.speed.nethelper.utils;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.onlineconfig.OnlineConfigAgent;

public class UMConfigUtil {

    /**
     * 是否屏蔽缴费、充值
     */
    public static boolean checkIsOpenBillRecharge(Context context){
        String isOpenBillRecharge = OnlineConfigAgent.getInstance().getConfigParams(context, "isOpenBillRecharge");
        // Returns true only when the value is set and not exactly "true"; "true", null or empty
        // give false, while "TRUE" gives true.
        if("true".equals(isOpenBillRecharge) || TextUtils.isEmpty(isOpenBillRecharge)){
            return false;
        }
        return true;
    }

    /**
     * 校园用户亲情群号
     * @return true-开启该功能 false-屏蔽该功能
     */
    public static boolean checkIsOpenGroupCollection(Context context){
        String isOpenGroupCollection = OnlineConfigAgent.getInstance().getConfigParams(context, "isOpenGroupCollection");
        // A missing or empty value counts as enabled; any value other than exactly "true", such as
        // "false" or "True", disables the feature.
        if("true".equals(isOpenGroupCollection) || TextUtils.isEmpty(isOpenGroupCollection)){       //如果是true或空则开启功能
            return true;
        } else {
            return false;
        }
    }
}
