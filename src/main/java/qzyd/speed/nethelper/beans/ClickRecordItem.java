/*
 * One click entry: id, time, and an upload flag that starts false.
 */
package qzyd.speed.nethelper.beans;

public class ClickRecordItem {

    public String id;
    public String time;
    public boolean isUpload = false;//是否上传
}
