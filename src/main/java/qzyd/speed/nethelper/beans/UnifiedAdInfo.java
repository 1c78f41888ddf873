package qzyd.speed.nethelper.beans;

/**
 * 统一广告信息
 */
public class UnifiedAdInfo {

    /**
     * All numbers are boxed and can be null when absent; unboxing a null one throws.
     */
    public Long unifiedAdRuleConfId;//广告配置用户访问规则ID
    public String note;//广告规则描述
    public Long id;
    public String defaultIcon;//默认弹框广告图用户访问地址
    public String clickIcon;//点击后显示广告图用户访问地址
    /**
     * The value is in milliseconds; for example, 3000 closes the popup after 3 seconds.
     */
    public Long rollTime;//弹框自动消失时间,单位为毫秒
    public Integer openType;//打开方式
    /**
     * 1 shows the close button and 2 hides it. The value can also be null.
     */
    public Integer isShowClose;//广告弹窗是否显示右上角关闭按钮，1：默认显示，2：不显示
    public String openUrl;//打开Url
    public String openUrlId;//openType为：3.原生页面时，openUrlId输出原生页面的标识
    public String openUrlDynamicParams;// openUrl的动态参数
    public String dynamicParams;
    public String openTitle;//打开Url后的标题
    public String iconName;  // 提示框名称

}
