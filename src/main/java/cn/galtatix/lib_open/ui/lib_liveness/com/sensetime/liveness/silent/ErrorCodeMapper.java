/*
 * Converts a liveness SDK ResultCode into the integer code that SilentLivenessActivity hands to
 * setResult and then to resolveErrorMessage for its text.
 */
package cn.galtatix.lib_open.ui.lib_liveness.com.sensetime.liveness.silent;

import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

public class ErrorCodeMapper {

    /**
     * Several codes share one number and any unlisted code, OK included, becomes -1; for example
     * STID_E_TIMEOUT returns 9, which resolveErrorMessage turns into the timeout text.
     */
    static int toErrorCode(final ResultCode resultCode) {
        int errorCode;
        switch (resultCode) {
            case STID_E_LICENSE_FILE_NOT_FOUND:
                errorCode = 4;
                break;
            case STID_E_CALL_API_IN_WRONG_STATE:
                errorCode = 5;
                break;
            case STID_E_LICENSE_EXPIRE:
                errorCode = 6;
                break;
            case STID_E_LICENSE_BUNDLE_ID_INVALID:
                errorCode = 7;
                break;
            case STID_E_LICENSE_INVALID:
                errorCode = 8;
                break;
            case STID_E_TIMEOUT:
                errorCode = 9;
                break;
            case STID_E_MODEL_INVALID:
                errorCode = 10;
                break;
            case STID_E_MODEL_FILE_NOT_FOUND:
                errorCode = 11;
                break;
            case STID_E_INVALID_ARGUMENTS:
                errorCode = 21;
                break;
            case STID_E_API_KEY_INVALID:
                errorCode = 12;
                break;
            case STID_E_MODEL_EXPIRE:
                errorCode = 13;
                break;

            case STID_E_LICENSE_VERSION_MISMATCH:
                errorCode = 17;
                break;
            case STID_E_LICENSE_PLATFORM_NOT_SUPPORTED:
                errorCode = 18;
                break;

            // All three detection failures collapse to 15, so callers cannot tell them apart.
            case STID_E_HACK:
            case STID_E_CHECK_CONFIG_FAIL:
            case STID_E_DETECT_FAIL:
                errorCode = 15;
                break;
            case STID_E_NOFACE_DETECTED:
                errorCode = 16;
                break;
            case STID_E_SERVER_ACCESS:
                errorCode = 14;
                break;
            case STID_E_SERVER_TIMEOUT:
                errorCode = 20;
                break;

            case STID_E_FACE_COVERED:
                errorCode = 19;
                break;
            // -1 equals Activity.RESULT_OK, which is why callers swap it for RESULT_CANCELED on
            // failure paths; resolveErrorMessage has no case for it and yields an empty message.
            default:
                errorCode = -1;
                break;
        }
        return errorCode;
    }
}
