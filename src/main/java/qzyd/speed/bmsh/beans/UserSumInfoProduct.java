package qzyd.speed.bmsh.beans;

/**
 * @comment 固定总账单产品
 */
public class UserSumInfoProduct {
    public long sum_id;// number 总分类id
    public String sum_name;// string 总分类名称
    public String sum_desc;// string 总分类图标
    public int sum_type;// 总分类类型 0=固定类 1=语音类 2=流量类 3=短信 4=增值业务类 5=其他
    public String inure_date;// string 总分类生效时间
    public long preferential;// number 总分类优惠
    public long used;// number 总分类消费
    /** 透传字段用于查询账单详单*/
    public String deal_id;
    /** 是否展示半个月账单*/
    public int half_month;
    /**是否是多期账单*/
    public String is_multiterm;
}
