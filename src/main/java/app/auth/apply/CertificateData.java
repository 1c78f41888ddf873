package app.auth.apply;

/**
 * Input of applyCertificate: the signed random number, the cyber-ID copy and the app's ids.
 */
public class CertificateData {
    public String randomNumber;
    public byte[] ctidc;
    public String organizeId;
    public String appId;
}
