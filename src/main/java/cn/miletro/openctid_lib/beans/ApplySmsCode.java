/*
 * Builds the body for the verification-code requests. A Builder collects fields into a ClientData.
 * build copies sessionId and businessNo into top-level fields and serializes the rest to a JSON
 * string in clientData, and encode then replaces that string with its encrypted form. Call encode
 * once, after build, because each call encrypts the current value again.
 */
package cn.miletro.openctid_lib.beans;

import android.text.TextUtils;

import cn.galtatix.common.lib.util.ArgumentChecker;
import cn.galtatix.common.lib.util.LogUtils2;
import cn.miletro.callback.Encryptor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

public class ApplySmsCode {
    private String clientData;

    private String sessionId;
    private String businessNo;

    /**
     * Empty or null clientData is left as is, and the encryptor is not called.
     */
    public void encode(Encryptor encryptor) {
        if (!TextUtils.isEmpty(clientData)) {
            LogUtils2.debug("l-opensdk", "encode: " + this.getClass().getSimpleName());
            clientData = encryptor.encrypt(clientData);
        }
    }

    private ApplySmsCode() {
    }

    private static class ClientData implements ArgumentChecker.Checkable {
        private String sessionId;
        private String businessNo;
        String randomNumber;
        String phone;
        String photo;
        String verificationCode;

        /**
         * Copies all six fields, so a builder made by newBuilder starts from the same values.
         */
        void copy(ClientData src) {
            this.businessNo = src.businessNo;
            this.sessionId = src.sessionId;
            this.randomNumber = src.randomNumber;
            this.phone = src.phone;
            this.photo = src.photo;
            this.verificationCode = src.verificationCode;
        }
    }

    public static class Builder {
        ClientData clientData = new ClientData();

        public ApplySmsCode build() {
            ArgumentChecker.checkValid(clientData);

            ApplySmsCode data = new ApplySmsCode();
            // These two fields are private in ClientData, so the Gson below skips them; these
            // copies are how they reach the request.
            data.sessionId = clientData.sessionId;
            data.businessNo = clientData.businessNo;

            // private fields are sent outside the encrypted payload
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.PRIVATE)
                    .create();
            data.clientData = gson.toJson(clientData);

            return data;
        }

        /**
         * Returns an independent builder with the same values, so a variant can be built without
         * changing this one.
         */
        public Builder newBuilder() {
            Builder b = new Builder();
            b.clientData.copy(clientData);
            return b;
        }

        public Builder phone(String phone) {
            clientData.phone = phone;
            return this;
        }

        public Builder randomNumber(String randomNumber) {
            clientData.randomNumber = randomNumber;
            return this;
        }

        /**
         * sessionId and businessNo exclude each other: whichever is called last keeps its real
         * value, and the other holds the literal PARAMETER_HOLDER. For example, businessNo("B")
         * after sessionId("S") sends businessNo B and sessionId PARAMETER_HOLDER. This also
         * overwrites randomNumber, so set randomNumber after sessionId.
         */
        public Builder sessionId(String sessionId) {
            clientData.sessionId = sessionId;
            clientData.businessNo = "PARAMETER_HOLDER";
            clientData.randomNumber = "PARAMETER_HOLDER";
            return this;
        }

        public Builder businessNo(String businessNo) {
            clientData.businessNo = businessNo;
            clientData.sessionId = "PARAMETER_HOLDER";
            return this;
        }

        /**
         * photo and smsCode exclude each other the same way: the later call wins, and the other
         * field holds PARAMETER_HOLDER inside the JSON.
         */
        public Builder photo(String photo) {
            clientData.photo = photo;
            clientData.verificationCode = "PARAMETER_HOLDER";
            return this;
        }

        public Builder smsCode(String verificationCode) {
            clientData.verificationCode = verificationCode;
            clientData.photo = "PARAMETER_HOLDER";
            return this;
        }
    }
}
