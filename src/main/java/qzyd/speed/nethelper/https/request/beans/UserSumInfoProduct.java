package qzyd.speed.nethelper.https.request.beans;

/**
 * 限量包信息类
 */
public class UserSumInfoProduct {
    //限量包ID
    public long sum_id;
    //限量包名称
    public String sum_name;
    //流量限值描述
    public String sum_desc;
    //流量类型0：G产品 1：M产品
    public int sum_type;
    //上月结转量
    public long preferential;
    //已用
    public long used;
    //是否参加了多终端
    public String is_multiterm;
    //做特价业务的ID
    public String deal_id;
    //生效日期
    public String inure_date;
    //标识当月的半月有效流量 0代表上半月，1代表下半个
    public int half_month;
}
