/*
 * Holds ID data bytes and a status that starts at 3; status is stored as an int, so
 * setStatus(null) throws NullPointerException on unboxing.
 */
package cn.galtatix.lib_open.teeregctid.bean;

public class ResultModel {
    private byte[] idData = null;
    private int status = 3;

    public byte[] getIDData() { return idData; }
    public void setIDData(byte[] idData) { this.idData = idData; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
}
