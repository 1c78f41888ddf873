/*
 * Holds the platform's user answer: a status code, a message and a CMUserBean payload, with plain
 * accessors. Being Serializable, with a Serializable payload, lets SPUtil.putObject store it.
 */
package com.melvera.cmallmedialib.beans;

import java.io.Serializable;

/** The platform's user answer (saved as "cmUserInfo"). */
public class CMUserInfo implements Serializable {
    private String code;
    private String msg;
    private CMUserBean bean;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public CMUserBean getBean() { return bean; }
    public void setBean(CMUserBean bean) { this.bean = bean; }
}
