/*
 * Configuration of one unified ad slot: icons, rotation interval, close-button flag and where a
 * tap leads. The boxed Long and Integer fields default to null, so unboxing one that was never
 * set, such as isShowClose or openType, throws a NullPointerException.
 */
package qzyd.speed.nethelper.https.request.beans;

public class UnifiedAdInfo {
    /**
     * 广告ID
     */
    public Long id;

    /**
     * 广告标签名
     */
    public String iconName;

    /**
     * 默认的icon
     */
    public String defaultIcon;

    /**
     * 选中的icon
     */
    public String clickIcon;

    /**
     * 统一广告规则配置ID
     */
    public Long unifiedAdRuleConfId;

    /**
     * 备注
     */
    public String note;

    /**
     * 轮播的时间间隔
     */
    public Long rollTime;

    /**
     * 是否显示关闭，0不显示， 1显示
     */
    public Integer isShowClose;

    /**
     * 跳转类型，1 H5网页，2内部功能，3不跳转
     */
    public Integer openType;

    /**
     * 跳转标题
     */
    public String openTitle;

    /**
     * 跳转地址
     */
    public String openUrl;

    /**
     * openUrl的参数
     */
    public String dynamicParams;

    /**
     * 跳转id
     */
    public String openUrlId;

    /**
     * openUrlId的参数
     */
    public String openUrlDynamicParams;

}
