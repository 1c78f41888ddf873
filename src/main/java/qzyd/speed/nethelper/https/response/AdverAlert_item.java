package qzyd.speed.nethelper.https.response;

/**
 * Primitive fields stay 0 or false when unset. So 0 must count as a real choice wherever the
 * comments list it: tcdealType, effectType, screen, jumpType.
 */
public class AdverAlert_item {
    public long code;
    public String url;
    public int contentType;
    public int enterTypeId;
    public int iconType;//1原图 2宽度填充 3高度填充
    public int showTime;//弹窗所显示的时间
    public float widthHeightRate;//宽高比，广告内容中有图片或者视频时，根据宽度需要加载的图片高度。
    public int departId;//客户端最低适配版本对应的部门
    public int tcdealType;//0=直接办理 1=调用h5 2=跳转营业厅
    public int effectType;//0=多次生效,1 一次生效
    public boolean clearCache;//是否清除缓存
    public int screen;//屏幕类型，0=Android handset;1=dualscreen with primary handset;2=dualscreen with slave handset;4=Android tablet; 5=Android Weare;6=Android TV，7=热点屏幕，
    public int jumpType;//跳转类型： 0=不需要跳转 1=app内部跳转 2=外部跳转 3=share分享跳转
    public String advertName;
    public int advertViewType;//详情页头样式：1=01标准样式， 2=02样式，3=03样式
    public long id;
    public String advertIcon;//广告图标
}
