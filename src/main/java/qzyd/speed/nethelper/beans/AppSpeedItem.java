package qzyd.speed.nethelper.beans;

/**
 * 可加速的应用（加速软件列表接口的一项）
 */
public class AppSpeedItem {
    /** 应用 id，为空表示"添加软件"项 */
    public String CAID;
    public String APPNAME;
    /** 包名 */
    public String BAONAME;
    /** 分类：1 视频 */
    public String FCATID;
    public String LARGELOGO;
    /** 1 可点击 */
    public String STATUS;
    public String download_page;
}
