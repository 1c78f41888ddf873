/*
 * Serializes a product id, and optionally an order result, into a JSON string with fastjson; each
 * builder returns null when the product id is null or empty.
 */
package qzyd.speed.nethelper.https.request.beans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class RecordParamInfo {
    public String productId;
    public int orderResult;

    /**
     * orderResult is left at its default 0, so the JSON still carries that field with value 0.
     */
    public static String generParamString(String productId){
        if(TextUtils.isEmpty(productId)){
            return null;
        }else {
            RecordParamInfo info = new RecordParamInfo();
            info.productId = productId;
            return JSONObject.toJSONString(info);
        }
    }

    public static String generParamString(String productId,int orderResult){
        if(TextUtils.isEmpty(productId)){
            return null;
        }else {
            RecordParamInfo info = new RecordParamInfo();
            info.productId = productId;
            info.orderResult = orderResult;
            return JSONObject.toJSONString(info);
        }
    }
}
