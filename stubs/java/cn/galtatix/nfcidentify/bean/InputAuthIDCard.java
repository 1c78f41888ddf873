// Stand-in for the NFC identity SDK (cn.galtatix.nfcidentify, a separate module not in the tree):
// input of an ID-card authentication.
package cn.galtatix.nfcidentify.bean;

import android.nfc.Tag;

public class InputAuthIDCard {
    public byte[] randomData;
    public short randomDataLen;
    public Tag tag;
    public String appID;
    public String organizeID;
    public String deviceID;
    public String packageName;
    public String phoneBrand;
    public String phoneMode;
    public byte[] ctidcData;
    public short ctidcDataLen;
}
