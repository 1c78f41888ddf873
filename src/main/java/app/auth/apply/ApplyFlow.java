/*
 * Builds the encrypted request strings for the apply, certificate and QR-code flows, and fetches a
 * random number. Each method validates its arguments first and returns a parameter error on
 * failure. The certificate, QR-code and random-number paths then build an AuthCodeVerifier from
 * the caller's random number and check it against the key config. Failure gives code 3 with a
 * message. Only after that do they assemble a payload and hand it to the Encryptor, or fetch a
 * random value. Code 0 is set only when encryption produced non-empty text or the fetch reported
 * success. Caught exceptions end up as msg.
 */
package app.auth.apply;

import cn.miletro.callback.Encryptor;
import app.auth.SmEncryptor;
import app.auth.verify.AuthCodeVerifier;
import app.auth.verify.config.AuthCallback;
import app.auth.util.ArgChecker;
import app.auth.util.ByteEncoder;

import app.base.util.DeviceInfo;
import app.auth.nfc.NfcIdentifier;

import android.app.Activity;
import android.text.TextUtils;

import cn.galtatix.lib_identify.identification.IctidAuthService.ApplyData;
import cn.galtatix.lib_identify.third.MyApplyData;
import cn.galtatix.lib_identify.identification.IctidAuthService.QRCodeData;
import cn.galtatix.lib_identify.third.ReqData;
import cn.galtatix.lib_identify.third.Result;
import cn.galtatix.lib_identify.ui.capture.RandomFetcher;

/**
 * @description 申领相关逻辑
 */
public class ApplyFlow {

    public static Result<String> applyRequest(Activity context, Encryptor encryptor, ApplyData data, int type){
        Result<String> r = new Result<>();
        // A null data object or invalid ids stops here before any device information is read.
        if (data == null || !ArgChecker.checkIds(data.organizeId, data.appId) ) {
            ArgChecker.setParamError(r);
        } else {
            try {
                MyApplyData input = new MyApplyData();
                input.organizeId = data.organizeId;
                input.appId = data.appId;
                input.deviceId = DeviceInfo.getDeviceId();
                input.packageName = context.getPackageName();
                // Type 0 is the full request with version and phone details. Type 1 sends only
                // ids, device id and package name. Any other type gives a parameter error.
                switch (type){
                    case 0 :
                        input.appVersion = NfcIdentifier.getVersion();
                        input.phoneBrand = DeviceInfo.getPhoneBrand();
                        input.phoneModel = DeviceInfo.getPhoneModel();
                    // Case 0 has no break, so after filling the extra fields it continues here and
                    // is encrypted by the same code as type 1.
                    case 1 :
                        r.value = encryptor.encrypt(input);
                        // If encryption returns null or empty text, code is not set to 0 and no
                        // msg is written.
                        if ( ! TextUtils.isEmpty(r.value) && r.value.length() > 0 ){
                            r.code = 0;
                        }
                        break;
                    default:
                        ArgChecker.setParamError(r);
                }
            } catch (Exception e){
                r.msg = e.toString();
            }
        }
        return r;
    }

    /**
     * Requires a valid random number, non-empty ctidc bytes and valid ids. The random number must
     * pass verification before the ctidc copy is packed into a ReqData and encrypted.
     */
    public static Result<String> applyCertificate(Activity context, Encryptor encryptor, CertificateData input){
        Result<String> r = new Result<>();
        if (input == null || !ArgChecker.checkRandomNumber(input.randomNumber) || !ArgChecker.checkBytes(input.ctidc) || !ArgChecker.checkIds(input.organizeId, input.appId)) {
            ArgChecker.setParamError(r);
        } else {
            // step 0 : 验签
            AuthCodeVerifier ac;
            try {
                // If the random number cannot be parsed into a verifier, the method returns at
                // once with the exception text and no code.
                ac = new AuthCodeVerifier(input.randomNumber);
            } catch (Exception e){
                r.msg = e.toString();
                return r;
            }
            // Reaching the key config needs a cast to SmEncryptor. Another Encryptor
            // implementation would throw ClassCastException here, and this line is outside any try
            // block.
            if (!ac.verify(context, ((SmEncryptor) encryptor).getKeyConfig())) {
                r.msg = "验签失败";
                r.code = 3;
            } else {
                byte[] ctidc = input.ctidc;
                // step 1 : 检查网证副本存不存在
                if ( ctidc == null || ctidc.length <= 0 ){
                    r.msg = "网证副本不存在";
                    return r;
                }
                // step 2 : 加密
                ReqData reqData = new ReqData();
                // The random number is taken from the verifier's parsed value and encoded with
                // ByteEncoder, not copied from the caller's string.
                reqData.randomNumber = ByteEncoder.encode(ac.randomNumber);
                reqData.ctidc = ByteEncoder.encode(input.ctidc);
                reqData.organizeId = input.organizeId;
                reqData.appId = input.appId;
                reqData.packageName = context.getPackageName();
                reqData.system = "1";
                // Unlike the other methods, a failed encryption here sets a message as well as
                // leaving code unchanged.
                r.value = encryptor.encrypt(reqData);
                if ( ! TextUtils.isEmpty(r.value) && r.value.length() > 0 ){
                    r.code = 0;
                } else {
                    r.msg = "数据加密异常";
                }
            }
        }
        return r;
    }

    /**
     * Needs ids, a non-empty qrCode and a valid random number. After verification it sends a
     * MyApplyData carrying the encoded random number, the QR code, ids, package name and device
     * id.
     */
    public static Result<String> applyQrCode(Activity context, Encryptor encryptor, QRCodeData input){
        Result<String> r = new Result<>();
        if (input == null || !ArgChecker.checkIds(input.organizeId, input.appId) || TextUtils.isEmpty(input.qrCode) || !ArgChecker.checkRandomNumber(input.randomNum)) {
            ArgChecker.setParamError(r);
        } else {
            // step 0 : 验签
            AuthCodeVerifier ac;
            try {
                ac = new AuthCodeVerifier(input.randomNum);
            } catch (Exception e){
                r.msg = e.toString();
                return r;
            }
            if (!ac.verify(context, ((SmEncryptor) encryptor).getKeyConfig())) {
                r.msg = "验签失败";
                r.code = 3;
            } else {
                try { // 在调用加密方法前，new一个MyApplyData对象
                    MyApplyData md = new MyApplyData();
                    md.randomNumber = ByteEncoder.encode(ac.randomNumber);
                    md.qrCode = input.qrCode;
                    md.appId = input.appId;
                    md.organizeId = input.organizeId;
                    md.packageName = context.getPackageName();
                    md.deviceId = DeviceInfo.getDeviceId();
                    md.system = "1";
                    // Exceptions from reading the device id or from encryption are caught below
                    // and reported as msg only.
                    r.value = encryptor.encrypt(md);
                    if ( ! TextUtils.isEmpty(r.value) && r.value.length() > 0 ){
                        r.code = 0;
                    }
                } catch (Exception e) {
                    r.msg = e.toString();
                }
            }
        }
        return r;
    }

    // 获取随机数
    public static Result<String> applyRandomNumber(Activity context, AuthCallback keyConfig, String randomNumber){
        // Verifies the caller's random number directly against the given key config, since no
        // Encryptor is involved. It then asks RandomFetcher for a fresh random value.
        Result<String> r = new Result<>();
        if ( ! ArgChecker.checkRandomNumber(randomNumber)) {
            ArgChecker.setParamError(r);
        } else {
            AuthCodeVerifier ac;
            try {
                ac = new AuthCodeVerifier(randomNumber);
            } catch (Exception e){
                r.msg = e.toString();
                return r;
            }
            if (!ac.verify(context, keyConfig)) {
                r.msg = "验签失败";
                r.code = 3;
            } else {
                // 获取随机数
                try {
                    RandomFetcher fetcher = new RandomFetcher(context);
                    // fetch() runs before getResult(), and the result read afterwards describes
                    // this fetch.
                    fetcher.fetch();
                    cn.galtatix.beans.Result tempR = fetcher.getResult();
                    // The fetcher's msg is copied whether or not it succeeded. Its value is cast
                    // to String and code becomes 0 only when its code is the string "0000".
                    r.msg = tempR.msg;
                    if ( "0000".equals(tempR.code) ){
                        r.value = (String) tempR.value;
                        r.code = 0;
                    }
                } catch (Exception e) {
                    r.msg = e.toString();
                }
            }
        }
        return r;
    }


}
