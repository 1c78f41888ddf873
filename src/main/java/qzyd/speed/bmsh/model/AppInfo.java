/*
 * Describes one app entry with its web and native addresses, icons, ordering and per-item UI
 * flags. Identity for equals and hashCode rests only on id and applyName. The remaining fields,
 * including selected, isEdit and orderNo, can therefore change without affecting where an instance
 * sits in a HashSet or HashMap, while changing id or applyName on a stored instance would lose it
 * there.
 */
package qzyd.speed.bmsh.model;

import java.io.Serializable;

public class AppInfo implements Serializable {
    private long id;//应用ID

    private int secdionType;//分类类型

    private String titleName;//所属模块名称

    private String applyName;//应用名称

    private String applyUrl;//h5应用地址

    private String nativeUrl;//原生应用地址

    private String applyImg;//应用Logo

    /**
     * A second image URL stored beside applyImg; this class never picks between the two.
     */
    private String grayImg;

    private int applyImgId;//应用logo本地资源ID

    private int orderNo;//应用排列序号值

    private int portalType;//门户类型

    private String clientVersion;//客户端应用版本号

    private boolean selected;//是否选中

    private boolean isEdit;//是否是在编辑模式

    /**
     * isEdit and setEdit follow the bean boolean pattern, so the property is named edit.
     */
    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSecdionType() {
        return secdionType;
    }

    public void setSecdionType(int secdionType) {
        this.secdionType = secdionType;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getApplyUrl() {
        return applyUrl;
    }

    public void setApplyUrl(String applyUrl) {
        this.applyUrl = applyUrl;
    }

    public String getNativeUrl() {
        return nativeUrl;
    }

    public void setNativeUrl(String nativeUrl) {
        this.nativeUrl = nativeUrl;
    }

    public String getApplyImg() {
        return applyImg;
    }

    public void setApplyImg(String applyImg) {
        this.applyImg = applyImg;
    }

    public String getGrayImg() {
        return grayImg;
    }

    public void setGrayImg(String grayImg) {
        this.grayImg = grayImg;
    }

    public int getApplyImgId() {
        return applyImgId;
    }

    public void setApplyImgId(int applyImgId) {
        this.applyImgId = applyImgId;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public int getPortalType() {
        return portalType;
    }

    public void setPortalType(int portalType) {
        this.portalType = portalType;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Leaves out grayImg, applyImgId and isEdit, so these never show in log output.
        return "AppInfo{" +
                "id=" + id +
                ", secdionType=" + secdionType +
                ", titleName='" + titleName + '\'' +
                ", applyName='" + applyName + '\'' +
                ", applyUrl='" + applyUrl + '\'' +
                ", nativeUrl='" + nativeUrl + '\'' +
                ", applyImg='" + applyImg + '\'' +
                ", orderNo=" + orderNo +
                ", portalType=" + portalType +
                ", clientVersion='" + clientVersion + '\'' +
                ", selected=" + selected +
                '}';
    }

    @Override

    public boolean equals(Object o) {
        // The same reference short-circuits before any field is read.
        if (this == o) return true;

        // instanceof also admits subclasses, and a null argument fails this test and returns
        // false.
        if (o instanceof AppInfo) {
            AppInfo objEle = (AppInfo) o;
            // applyName must be non-null on this instance, since equals is called on it; a null
            // applyName on the argument simply compares unequal.
            return this.id == objEle.id && this.applyName.equals(objEle.applyName);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves: id 5 gives 5 ^ 0 =
        // 5, and id 2^32 + 1 gives 1 ^ 1 = 0.
        int result = (int) (id ^ (id >>> 32));
        // Mixing in applyName with the 31 multiplier keeps the hash consistent with equals, since
        // equal objects share both id and applyName. With id 5 the result is 155 +
        // applyName.hashCode(), and a null applyName throws NullPointerException here.
        result = 31 * result + applyName.hashCode();
        return result;
    }
}
