/*
 * Builds the body for the four request. A Builder collects the ID number, name and ID dates. build
 * adds the organization, app and package names, serializes everything into enc_info as JSON and
 * puts a timeStramp outside it. encode then encrypts enc_info in place.
 */
package cn.miletro.openctid_lib.beans;

import android.text.TextUtils;

import cn.galtatix.common.lib.util.ArgumentChecker;
import cn.galtatix.common.lib.util.DeviceInfo;
import cn.galtatix.common.lib.util.LogUtils2;
import cn.miletro.callback.Encryptor;

import com.google.gson.Gson;

import java.io.Serializable;

public class Data4X implements Serializable {
    private String timeStramp;
    private String enc_info;

    private Data4X() {
    }

    /**
     * Only enc_info is encrypted; timeStramp is sent as is, and an empty or null enc_info is
     * skipped.
     */
    public void encode(Encryptor encryptor) {
        if (!TextUtils.isEmpty(enc_info)) {
            LogUtils2.debug("l-opensdk", "encode: " + this.getClass().getSimpleName());
            enc_info = encryptor.encrypt(enc_info);
        }
    }

    private static class EncInfo {
        String organizeID;
        String appID;
        String packageName;

        String idNumber;  // 身份证号
        String name;  // 姓名
        String idStartDate;  // 证件开始日期
        String idEndDate;  // 证件结束日期
    }

    public static class Builder {
        EncInfo encInfo;

        public Builder() {
            encInfo = new EncInfo();
        }

        /**
         * build writes into the builder's own EncInfo, so a second build on the same builder
         * reuses the earlier person fields.
         */
        public Data4X build(String organizeID, String appID, String packageName) {
            encInfo.organizeID = organizeID;
            encInfo.appID = appID;
            encInfo.packageName = packageName;

            ArgumentChecker.checkValid(encInfo);

            Data4X data4X = new Data4X();
            // The bytes from DeviceInfo.timestampBytes are turned into text with the platform
            // default charset.
            data4X.timeStramp = new String(DeviceInfo.timestampBytes(17));
            // No field is excluded here; Gson leaves out only the null ones by default.
            data4X.enc_info = new Gson().toJson(this.encInfo);
            return data4X;
        }

        public Builder idNumber(String idNumber) {
            encInfo.idNumber = idNumber;
            return this;
        }

        public Builder name(String name) {
            encInfo.name = name;
            return this;
        }

        public Builder startDate(String idStartDate) {
            encInfo.idStartDate = idStartDate;
            return this;
        }

        public Builder endDate(String idEndDate) {
            encInfo.idEndDate = idEndDate;
            return this;
        }
    }

}
