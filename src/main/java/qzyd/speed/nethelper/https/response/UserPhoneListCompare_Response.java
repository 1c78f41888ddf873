/*
 * getData decompresses content with ZipUtil, parses the JSON into UserPhoneListCompareData, and
 * returns its peopleList after also storing it in result. Empty content, or any exception in
 * decompressing, parsing or reading a null bean, returns null and leaves result as it was.
 */
package qzyd.speed.nethelper.https.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.https.request.UserPhoneListCompareData;
import qzyd.speed.nethelper.utils.ZipUtil;

public class UserPhoneListCompare_Response extends BaseResponse {

    public String content;

    public String icon_url;

    public List<String> result;

    public int only_select;//只能选择0一个（默认） 1可选多个

    public int status;//只上传一个文件 0，文件可选多个 1，不需要文件 2

    public ArrayList<String> getData() {
        ArrayList<String> arrayList = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                String json = ZipUtil.decompress(content);
                UserPhoneListCompareData bean = JSONObject.parseObject(json, UserPhoneListCompareData.class);
                // Prints the list to standard output on every successful parse.
                System.out.println(bean.peopleList);
                arrayList = bean.peopleList;
                result = arrayList;
            } catch (Exception e) {
                // Failures are only printed, so callers get null instead of an exception.
                e.printStackTrace();
            }
        }
        return arrayList;
    }
}
