/*
 * Contact-list request. The constructor stores the login phone. When peopleList is not null, it
 * wraps the list in UserPhoneListCompareData, turns that into a JSON string with fastjson, and
 * stores the output of ZipUtil.compress in content. A null list leaves content null, and type
 * stays 0 until set.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ZipUtil;

/**
 * 手机通讯录列表识别
 */
public class UserPhoneListCompare_Request extends BaseRequest {
    public String msisdn;  //手机号码
    public String content; //json字符串拼成  peopleList        //手机 通讯录中 的人员信息   peopleList  手机列表  通讯录

    public int type;  // 认证类型（int）：1 提交通讯录信息


    public UserPhoneListCompare_Request(Context context, ArrayList<String> peopleList) {
        super(context);
        this.msisdn = PhoneInfoUtils.getLoginPhoneNum(context);
        if (peopleList != null) {
            UserPhoneListCompareData userPhoneListCompareData = new UserPhoneListCompareData(peopleList);

            String json = JSONObject.toJSON(userPhoneListCompareData).toString();
            this.content = ZipUtil.compress(json);
        }
    }
}
