/*
 * Groups the plain data holders passed to an identification service, plus a callback type that
 * receives a Result<String>. Constructors that take ctid as a string decode it from Base64 with
 * Base64.DEFAULT. The byte[] constructors store the array reference as given. appId and organizeId
 * are final, while the random number fields stay mutable for later assignment.
 */
package cn.galtatix.lib_identify.identification;

import android.nfc.Tag;
import android.util.Base64;

import cn.galtatix.lib_identify.third.Result;

public interface IctidAuthService {

    class QRCodeData{
        public final String qrCode;
        public final String appId;
        public final String organizeId;
        /**
         * No constructor sets this field, so it stays null until something assigns it;
         * randomNumber in IdCardData behaves the same way.
         */
        public String randomNum;

        public QRCodeData(String qrCode, String organizeId, String appId) {
            this.qrCode = qrCode;
            this.organizeId = organizeId;
            this.appId = appId;
        }
    }
    class ReqCodeData{
        public final byte[] ctid;
        public final String appId;
        public final String organizeId;

        public ReqCodeData(String ctidBase64, String organizeId, String appId) {
            // Android's Base64.decode throws IllegalArgumentException on malformed input, so a bad
            // string makes construction fail.
            this.ctid = Base64.decode(ctidBase64, Base64.DEFAULT);
            this.organizeId = organizeId;
            this.appId = appId;
        }

        public ReqCodeData(byte[] ctid, String organizeId, String appId) {
            this.ctid = ctid;
            this.organizeId = organizeId;
            this.appId = appId;
        }
    }
    class IdCardData{
        public final int type;
        public final byte[] ctid;
        public final String appId;
        public final String organizeId;
        public final Tag tag;
        public String randomNumber;

        public IdCardData(int type, Tag tag, String ctidBase64, String organizeId, String appId) {
            this.type = type;
            this.tag = tag;
            this.ctid = Base64.decode(ctidBase64, Base64.DEFAULT);
            this.organizeId = organizeId;
            this.appId = appId;
        }

        public IdCardData(int type, Tag tag, byte[] ctid, String organizeId, String appId) {
            this.type = type;
            this.tag = tag;
            this.ctid = ctid;
            this.organizeId = organizeId;
            this.appId = appId;
        }
    }
    class ApplyData{
        public final int type;
        public final String appId;
        public final String organizeId;

        public ApplyData(int type, String organizeId, String appId) {
            this.type = type;
            this.organizeId = organizeId;
            this.appId = appId;
        }
    }

    /**
     * Has a single method, so a lambda can implement it where the language level allows.
     */
    interface OnCallBack{
        void callBack(Result<String> result);
    }


}
