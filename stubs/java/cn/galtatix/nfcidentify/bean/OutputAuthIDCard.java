// Stand-in for the NFC identity SDK (cn.galtatix.nfcidentify, a separate module not in the tree):
// result of an ID-card authentication (code 0 = success).
package cn.galtatix.nfcidentify.bean;

public class OutputAuthIDCard {
    public int code = -1;
    public String msg;
    public String IDVertifyData;
}
