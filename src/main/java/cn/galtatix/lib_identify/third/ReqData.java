package cn.galtatix.lib_identify.third;

/**
 * Certificate (QR-code data) request record, sent SM2-encrypted as JSON.
 */
public class ReqData {
    public String randomNumber;
    public String ctidc;
    public String organizeId;
    public String appId;
    public String packageName;
    public String system;
}
