/*
 * Carries one unified ad configuration entry. Numeric fields are boxed Long and Integer, so each
 * stays null when absent instead of defaulting to zero.
 */
package qzyd.speed.bmsh.beans;

public class UnifiedAdInfo {

    public Long id;
    public Long unifiedAdRuleConfId;
    public String iconName;
    public Integer openType;
    public Long rollTime;
    public String openTitle;
    public String openUrl;
    public String defaultIcon;
    public String clickIcon;
    public Integer isShowClose;
    public String dynamicParams;
    public String openUrlId;
    public String openUrlDynamicParams;
    public String note;

}
