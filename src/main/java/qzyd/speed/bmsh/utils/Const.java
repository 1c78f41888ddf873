/*
 * Three string constants, each fetched by key from ConfigController.getInstance() once, when the
 * interface is first initialized.
 */
package qzyd.speed.bmsh.utils;

/**
 * 常量接口 <br/>
 */

public interface Const {

    String TELECOM = ConfigController.getInstance().get("TELECOM");
    String TEL_MOBILE = ConfigController.getInstance().get("TEL_MOBILE");
    String TEL_UNICOM = ConfigController.getInstance().get("TEL_UNICOM");
}
