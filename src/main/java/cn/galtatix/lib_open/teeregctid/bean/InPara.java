package cn.galtatix.lib_open.teeregctid.bean;

/**
 * Input gathered during the open flow: the reserved phone number and the auth code (password).
 */
public class InPara {
    public String tel;
    public byte[] password;
}
