/*
 * Builds a JSON parameter string from a product id and, optionally, an order result, using
 * fastjson serialisation of a throwaway instance.
 */
package qzyd.speed.bmsh.beans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class RecordParamInfo {

    public String productId;

    /**预约状态*/
    public int orderResult;


    /**
     * Returns null for a null or empty id. Otherwise the new instance is serialised with
     * orderResult still at its default 0, so the JSON carries 0 next to productId.
     */
    public static String generParamString(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return null;
        }
        RecordParamInfo recordParamInfo = new RecordParamInfo();
        recordParamInfo.productId = productId;
        return JSONObject.toJSONString(recordParamInfo);
    }


    /**
     * Uses the same null rule but stores orderRes. An orderRes of 0 therefore yields exactly the
     * same string as the one-argument form.
     */
    public static String generParamString(String productId, int orderRes) {
        if (TextUtils.isEmpty(productId)) {
            return null;
        }
        RecordParamInfo recordParamInfo = new RecordParamInfo();
        recordParamInfo.productId = productId;
        recordParamInfo.orderResult = orderRes;
        return JSONObject.toJSONString(recordParamInfo);
    }
}
