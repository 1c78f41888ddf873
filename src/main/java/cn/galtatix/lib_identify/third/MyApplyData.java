package cn.galtatix.lib_identify.third;

/**
 * Apply / QR-code request record, sent SM2-encrypted as JSON.
 */
public class MyApplyData {
    public String organizeId;
    public String appId;
    public String appVersion;
    public String deviceId;
    public String packageName;
    public String phoneBrand;
    public String phoneModel;
    public String qrCode;
    public String randomNumber;
    public String system;
}
