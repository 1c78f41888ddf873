package cn.miletro.teeidentify_lib.third;

import android.nfc.Tag;

/**
 * TEE identity service: the encrypted request data the identity server takes.
 */
public interface IauthService {
    Result<String> getAuthApplyData(ApplyData cmd);

    Result<String> getAuthQRCodeData(QRCodeData cmd);

    Result<byte[]> getAuthCodeData(String q);

    Result<String> getAuthIdCardData(IdCardData cmd, IdCardAuthData token);

    Result<String> getAuthIdCardData(Tag tag, IdCardData cmd, IdCardAuthData token);
}
