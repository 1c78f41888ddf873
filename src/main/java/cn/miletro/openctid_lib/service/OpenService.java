/*
 * Wraps each of the four requests so that callers get a result object instead of an Exception.
 * Every method sends its bean synchronously and replaces a null body with a new empty result. On
 * any Exception it returns an empty result that carries the exception text.
 */
package cn.miletro.openctid_lib.service;

import cn.miletro.openctid_lib.beans.ApplySmsCode;
import cn.miletro.openctid_lib.beans.Data4X;
import cn.miletro.openctid_lib.beans.OpenData2;
import cn.miletro.openctid_lib.beans.OpenResult;
import cn.miletro.openctid_lib.beans.Ret4SmsCode;
import cn.miletro.openctid_lib.beans.Ret4X;
import cn.miletro.openctid_lib.request.ApplySmsCodeRequest;
import cn.miletro.openctid_lib.request.FourXRequest;
import cn.miletro.openctid_lib.request.OpenRequest;
import cn.miletro.openctid_lib.request.VerifySmsCodeRequest;

public class OpenService {
    public OpenResult open(OpenData2 data) {
        OpenResult openResult;
        try {
            // A null body, such as one from an unsuccessful status, becomes a new empty OpenResult
            // rather than null.
            openResult = new OpenRequest(data).send();
            if (null == openResult) {
                openResult = new OpenResult();
            }
        } catch (Exception e) {
            openResult = new OpenResult();
            // The exception text goes into msg here; the other methods use errorDesc or message,
            // whichever field their result type has.
            openResult.msg = e.toString();
        }
        return openResult;
    }

    public Ret4X requestFourX(Data4X data) {
        Ret4X ret4X;
        try {
            ret4X = new FourXRequest(data).send();
            if (null == ret4X) {
                ret4X = new Ret4X();
            }
        } catch (Exception e) {
            ret4X = new Ret4X();
            ret4X.errorDesc = e.toString();
        }
        return ret4X;
    }

    public Ret4SmsCode applySmsCode(ApplySmsCode data) {
        Ret4SmsCode ret4SmsCode;
        try {
            ret4SmsCode = new ApplySmsCodeRequest(data).send();
            if (null == ret4SmsCode) {
                ret4SmsCode = new Ret4SmsCode();
            }
        } catch (Exception e) {
            ret4SmsCode = new Ret4SmsCode();
            ret4SmsCode.message = e.toString();
        }
        return ret4SmsCode;
    }

    /**
     * Follows the same pattern as applySmsCode but calls the verify endpoint; the same
     * ApplySmsCode bean type carries the code being checked.
     */
    public Ret4SmsCode verifySmsCode(ApplySmsCode data) {
        Ret4SmsCode ret4SmsCode;
        try {
            ret4SmsCode = new VerifySmsCodeRequest(data).send();
            if (null == ret4SmsCode) {
                ret4SmsCode = new Ret4SmsCode();
            }
        } catch (Exception e) {
            ret4SmsCode = new Ret4SmsCode();
            ret4SmsCode.message = e.toString();
        }
        return ret4SmsCode;
    }
}
