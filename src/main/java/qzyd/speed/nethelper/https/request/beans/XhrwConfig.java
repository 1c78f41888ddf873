/*
 * Serializable config holding two 1/0 display flags and an address string.
 */
package qzyd.speed.nethelper.https.request.beans;

import java.io.Serializable;

/**
 * 协慧融玩相关
 */
public class XhrwConfig implements Serializable {
    public int isShowLogin;//1是0否
    public int isShowAlter;//1是0否
    public String addr;
}
