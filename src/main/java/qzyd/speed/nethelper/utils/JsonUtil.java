/*
 * Parses JSON into typed objects with fastjson. It also pulls a typed list out of one key of a
 * JSON object by reading the array with org.json and converting each element through
 * objectFromJson.
 */
package qzyd.speed.nethelper.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonUtil {
    public static <T> T objectFromJson(String json, Class<T> cls) {
        return JSONObject.parseObject(json, cls);
    }

    /**
     * 返回一个列表带指定key
     *
     * @param dataKey 数组标识
     */
    public static <T> ArrayList<T> getArrayData(String json, String dataKey,
                                                Class<T> cla) {
        ArrayList<T> list = new ArrayList<T>();
        // Null or empty input returns null, and so does an empty value under dataKey, rather than
        // an empty list.
        if (TextUtils.isEmpty(json)) {
            list = null;
        } else {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                // getString throws JSONException when dataKey is absent, and so does JSONArray
                // when the value is not an array; the catch then returns the still-empty list.
                String result = jsonObject.getString(dataKey);
                T object;
                if (TextUtils.isEmpty(result)) {
                    list = null;
                } else {
                    JSONArray array = new JSONArray(result);
                    if (array != null) {
                        int len = array.length();
                        if (len > 0) {
                            for (int i = 0; i < len; i++) {
                                // Elements that fastjson turns into null are skipped; fastjson's
                                // own parse errors are not the caught org.json type and propagate
                                // to the caller.
                                object = objectFromJson(array.getString(i), cla);
                                if (object != null)
                                    list.add(object);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
