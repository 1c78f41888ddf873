package qzyd.speed.bmsh.beans;

import java.io.Serializable;

/**
 * Serializable, so any added field must also be serializable.
 */
public class NumWaitQrCodeInfo implements Serializable {
    public String enterName;//业务名称
    public String jumpType;//跳转类型，跳转用的
    public String enterTypeId;//业务Id
    public String org_id;//机构id
    public int type;//0 组织,1 业务
}
