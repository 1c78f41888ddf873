package qzyd.speed.nethelper.utils;

import qzyd.speed.nethelper.sharepreferences.SPAppBase;

/**
 * 登录签名 token（保存在 SPAppBase）
 */
public class SecretUtil {

    public static String getSignToken() {
        return SPAppBase.getSignToken();
    }

    /** 登录前清除旧的签名 token */
    public static void clearSignToken() {
        SPAppBase.saveSignToken("");
    }
}
