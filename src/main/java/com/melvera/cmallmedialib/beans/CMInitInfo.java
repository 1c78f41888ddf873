/*
 * Holds the platform's start answer: a status code, a message and a CMInitBean payload, with plain
 * accessors. Being Serializable, with a Serializable payload, lets SPUtil.putObject store it.
 */
package com.melvera.cmallmedialib.beans;

import java.io.Serializable;

/** The platform's start answer (saved as "cmInitInfo"). */
public class CMInitInfo implements Serializable {
    private String code;
    private String msg;
    private CMInitBean bean;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public CMInitBean getBean() { return bean; }
    public void setBean(CMInitBean bean) { this.bean = bean; }
}
