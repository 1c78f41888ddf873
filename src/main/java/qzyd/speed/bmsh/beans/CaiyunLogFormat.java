package qzyd.speed.bmsh.beans;

/**
 * id is a boxed Long, so it is null until assigned. Times are timestamp strings.
 */
public class CaiyunLogFormat {

    public Long id;
    public String msisdn;//用户手机号
    public int type;//类型区分（0：退出，1：签到，2: 任务）
    public String resultCode;//返回码
    public String resultDesc;//	返回描述信息
    public String createTime;//	创建更新时间 时间戳
    public String updateTime;//结束时间 时间戳
}
