package qzyd.speed.nethelper.beans;

public class RightPopMenu
{
	public String name; // 操作类型
	public String iconUrl; // 操作图标
	public String targetAndroid;
    public String fucntion; //目标页面,用于统计
    /**
     * 0:刷新当前页面
     .1:h5显示的页面(点击后显示下一级h5页面)
     .2:原生页面(h5页面-建议为选息页面 点击后显示原生页面)
     .3:返回上一页
     .4:分享设置
     .5:关注
     .6:取消关注
     .7:曝料
     */
	public int type;
    /**
     * Fields not set default to 0. For type, 0 is the "refresh current page" action listed above.
     */
    public int activityId;
    public int id;
}
