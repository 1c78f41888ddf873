/*
 * Builds the body for the sign request in one of two modes chosen on the Builder: card reading,
 * with a session id and dn, or the four mode, with a business number. build adds the organization,
 * app and package names plus the device model, brand and serial. It copies signType, session_id
 * and bsn to top-level fields and serializes every non-private EncInfo field into enc_info, which
 * encode then encrypts.
 */
package cn.miletro.openctid_lib.beans;

import android.text.TextUtils;

import cn.galtatix.common.lib.util.ArgumentChecker;
import cn.galtatix.common.lib.util.DeviceInfo;
import cn.galtatix.common.lib.util.LogUtils2;
import cn.miletro.callback.Encryptor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

public class OpenData2 {
    private int signType;
    private String enc_info;
    private String session_id;
    private String businessNo;

    private OpenData2() {
    }

    /**
     * A null encryptor or an empty enc_info leaves the body unchanged; calling encode twice
     * encrypts text that is already encrypted.
     */
    public void encode(Encryptor encryptor) {
        if (null != encryptor) {
            if (!TextUtils.isEmpty(enc_info)) {
                LogUtils2.debug("l-opensdk", "encode: " + this.getClass().getSimpleName());
                enc_info = encryptor.encrypt(enc_info);
            }
        }
    }

    private static class EncInfo implements ArgumentChecker.Checkable {
        String dn;
        String readcardctrl_ver;
        String photoctrl_ver;

        String organizeID;
        String appID;
        String packageName;
        String phoneBrand;
        String phoneModel;
        String user_info;

        // with default value
        private int signType = -1;

        private String bsn;
        private String session_id;
        String password;
        String phone;
        String randomNumber;

        /**
         * Copies every field, including the device fields that build then overwrites.
         */
        void copy(EncInfo src) {
            this.signType = src.signType;
            this.session_id = src.session_id;
            this.bsn = src.bsn;

            this.password = src.password;
            this.phone = src.phone;

            this.dn = src.dn;
            this.user_info = src.user_info;
            this.readcardctrl_ver = src.readcardctrl_ver;
            this.photoctrl_ver = src.photoctrl_ver;
            this.phoneBrand = src.phoneBrand;
            this.phoneModel = src.phoneModel;
            this.organizeID = src.organizeID;
            this.appID = src.appID;
            this.packageName = src.packageName;

            this.randomNumber = src.randomNumber;
        }
    }

    public static class Builder {
        static final int READ_CARD = 0;
        static final int X_4 = 1;

        private EncInfo encInfo;

        public Builder() {
            encInfo = new EncInfo();
        }

        public OpenData2 build(String organizeID, String appID, String packageName) {
            encInfo.organizeID = organizeID;
            encInfo.appID = appID;
            encInfo.packageName = packageName;

            encInfo.phoneModel = DeviceInfo.getModel();
            encInfo.phoneBrand = DeviceInfo.getBrand();
            // user_info carries the device serial, never a value the caller set.
            encInfo.user_info = DeviceInfo.getSerial();

            ArgumentChecker.checkValid(encInfo);

            OpenData2 data = new OpenData2();
            // signType, session_id and bsn are private in EncInfo and skipped by the Gson below,
            // so these copies are how they reach the request; bsn goes out as businessNo.
            data.session_id = encInfo.session_id;
            data.businessNo = encInfo.bsn;
            data.signType = encInfo.signType;

            // private fields are sent outside the encrypted payload
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.PRIVATE)
                    .create();
            data.enc_info = gson.toJson(encInfo);
            return data;
        }

        /**
         * Returns an independent copy of this builder, so another mode or password can be tried
         * without changing this one.
         */
        public Builder newBuilder() {
            Builder b = new Builder();
            b.encInfo.copy(encInfo);
            return b;
        }

        public Builder password(String password) {
            encInfo.password = password;
            return this;
        }

        public Builder phone(String phone) {
            encInfo.phone = phone;
            return this;
        }

        public Builder readcardctrlVer(String readcardctrlVer) {
            encInfo.readcardctrl_ver = readcardctrlVer;
            return this;
        }

        public Builder photoctrlVer(String photoctrlVer) {
            encInfo.photoctrl_ver = photoctrlVer;
            return this;
        }

        public Builder randomNumber(String randomNumber) {
            encInfo.randomNumber = randomNumber;
            return this;
        }

        /**
         * card and x4 overwrite each other: the last call sets signType and fills the other mode's
         * fields with the literal PARAMETER_HOLDER. For example, x4("B1") gives signType 1 and
         * businessNo B1, with session_id PARAMETER_HOLDER outside and dn PARAMETER_HOLDER inside
         * enc_info.
         */
        public Builder card(String sessionId, String dn) {
            encInfo.signType = READ_CARD;
            encInfo.session_id = sessionId;
            encInfo.dn = dn;
            // null bsn
            encInfo.bsn = "PARAMETER_HOLDER";
            return this;
        }

        public Builder x4(String bsn) {
            encInfo.signType = X_4;
            encInfo.bsn = bsn;
            // null sessionId
            encInfo.session_id = "PARAMETER_HOLDER";
            encInfo.dn = "PARAMETER_HOLDER";
            return this;
        }

        /**
         * True only when x4 was the last mode set.
         */
        public boolean is4X() {
            return X_4 == encInfo.signType;
        }

        public boolean isReadCard() {
            return READ_CARD == encInfo.signType;
        }
    }
}
