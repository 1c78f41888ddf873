/*
 * Data holder for one pop-up menu entry: its display name, icon URL, Android target, type and two
 * ids.
 */
package qzyd.speed.nethelper.https.request.beans;

public class RightPopMenu {
    public String name;
    public String iconUrl;
    public String targetAndroid;

    public int type;//3=打开功能；4=打开h5跳转地址
    public int id;
    public int activityId;
}
