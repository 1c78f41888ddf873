package qzyd.speed.bmsh.beans;

public class RightPopMenu {
    /**
     * 名字
     */
    public String name;
    /**
     * 1.内网H5 2外网H5 3 app内部业务 4 行云小助手 5 弹出二维码
     */
    public int type;
    /**
     * 图标链接
     */
    public String iconUrl;
    /**
     * 唯一id
     */
    public int id;

    /**
     * activityId is 0 and targetAndroid is null until set.
     */
    public int activityId;

    public String targetAndroid;
}
