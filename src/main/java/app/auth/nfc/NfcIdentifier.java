/*
 * Runs an NFC identity check through NfcAuthenticator, after the caller's random number passes
 * AuthCodeVerifier against the given key config. It fills an InputAuthIDCard with the verifier's
 * random data, the tag, ids, device details and the CTID data. It then picks one of four
 * authenticator calls by input.type. The authenticator output's value, msg and code are copied
 * into the Result. getVersion supplies the fixed version string that ApplyFlow sends with type 0
 * apply requests.
 */
package app.auth.nfc;

import app.base.util.DeviceInfo;
import app.auth.verify.AuthCodeVerifier;
import app.auth.verify.config.AuthCallback;
import app.auth.util.ArgChecker;

import android.app.Activity;
import android.nfc.Tag;

import cn.galtatix.lib_identify.identification.IctidAuthService.IdCardData;
import cn.galtatix.lib_identify.third.Result;
import cn.galtatix.nfcidentify.NfcAuthenticator;
import cn.galtatix.nfcidentify.bean.InputAuthIDCard;
import cn.galtatix.nfcidentify.bean.OutputAuthIDCard;

/**
 * @description nfc认证流程
 */
public class NfcIdentifier {

    /**
     * Only ids and the random number are checked up front. Whether the tag or ctidData is required
     * depends on the type and is checked in the switch below.
     */
    public static Result<String> identifyByNfc(Activity context, AuthCallback config, Tag tag, byte[] ctidData, IdCardData input){
        Result<String> r = new Result<>();
        if (input == null || !ArgChecker.checkIds(input.organizeId, input.appId) || !ArgChecker.checkRandomNumber(input.randomNumber)) {
            ArgChecker.setParamError(r);
        } else {
            AuthCodeVerifier ac;
            try {
                ac = new AuthCodeVerifier( input.randomNumber );
            } catch (Exception e){
                r.msg = e.toString();
                return r;
            }
            if (!ac.verify(context, config)) {
                r.msg = "验签失败";
                r.code = 3;
            } else {
                try {
                    NfcAuthenticator authenticator = new NfcAuthenticator(context);
                    InputAuthIDCard input2 = new InputAuthIDCard();
                    input2.randomData = ac.randomData;
                    // step 0 : 设置随机数
                    if (ac.randomData != null) {
                        // Lengths are cast to short, so arrays longer than 32767 bytes would wrap
                        // to a negative length.
                        input2.randomDataLen = (short) ac.randomData.length;
                    }
                    // step 1 : 设置标签
                    input2.tag = tag;
                    // step 2 : 拼装其它参数
                    input2.appID = input.appId;
                    input2.organizeID = input.organizeId;
                    input2.deviceID = DeviceInfo.getDeviceId();
                    input2.packageName = context.getPackageName();
                    input2.phoneBrand = DeviceInfo.getPhoneBrand();
                    input2.phoneMode = DeviceInfo.getPhoneModel();
                    // step 3 : 设置CTID网证数据
                    input2.ctidcData = ctidData;
                    // step 4 : 设置网证数据长度
                    if (ctidData != null) {
                        input2.ctidcDataLen = (short) ctidData.length;
                    }
                    OutputAuthIDCard output = null;
                    // Type 0 needs ctidData, type 1 needs a tag and ctidData, type 2 needs a tag,
                    // and type 3 needs neither. Any other type, or a missing requirement, returns
                    // early with a parameter or tag error.
                    switch (input.type){
                        case 0 :
                            if (!ArgChecker.checkBytes(ctidData)) {
                                ArgChecker.setParamError(r);
                                return r;
                            }
                            output = authenticator.authByCtidc(input2);
                            break;
                        case 1 :
                            if (input2.tag == null) {
                                ArgChecker.setTagError(r);
                                return r;
                            } else if (!ArgChecker.checkBytes(ctidData)) {
                                ArgChecker.setParamError(r);
                                return r;
                            }
                            output = authenticator.authByTagAndCtidc(input2);
                            break;
                        case 2 :
                            if (input2.tag == null) {
                                ArgChecker.setTagError(r);
                                return r;
                            }
                            output = authenticator.authByTag(input2);
                            break;
                        case 3 :
                            output = authenticator.authByInput(input2);
                            break;
                        default:
                            ArgChecker.setParamError(r);
                            return r;
                    }
                    // step 5 : 结果
                    if (output != null) {
                        r.value = output.IDVertifyData;
                        r.msg = output.msg;
                        // The authenticator's code is passed through unchanged, so its success
                        // value comes from that library rather than being fixed to 0 here.
                        r.code = output.code;
                    }
                } catch (Exception e) {
                    r.msg = e.toString();
                }
            }
        }
        return r;
    }

    /**
     * The version is a constant string and is not read from the package or device.
     */
    public static String getVersion(){
        String version = "0400.0001.0101.0011";
        return version;
    }

}
