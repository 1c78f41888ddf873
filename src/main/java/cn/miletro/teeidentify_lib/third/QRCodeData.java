/*
 * QR code, organization and app IDs, and random number for getAuthQRCodeData.
 */
package cn.miletro.teeidentify_lib.third;

public class QRCodeData {
    public String qrCode;
    public String organizeId;
    public String appId;
    public String randomNum;
}
