package qzyd.speed.nethelper.beans;

/**
 * Description: 获取沃钱包消息列表
 */
public class GetMsg {
    public String account;//手机号
    public String ctlg = "";
    public int mType = 1;//消息类别，1-系统，2-活动
    public int srt = 0;//0时间排序 1金额【消息类型为流量银行 0】
    public String lType = "0";//0收入 1支出，引用信息[ltype] 消息类型为流量银行可为0 1 2 3 4 5
    public int dFlg = 0;//0最新，1最早 默认是0
    public int srtDr = 0;//超合要求排序规则
    public int rdFlg = 0;//0全部，1已读，2未读
    /**
     * bNum and impt default to -1, while eNum and numFlg start at 0. The text fields default to ""
     * rather than null.
     */
    public int bNum = -1;//起始位置
    public int eNum;//结束位置
    public int numFlg;//本次请求消息个数
    public String snd = "";//发送者号码
    public String rcv = "";
    public String bTime = "";//起始日期
    public String eTime = "";//截止日期
    public int impt = -1;//0普通 1重要，
    public String t = "";//毫米数 不会变化的日期+时间
    public String channelList = "";//获取渠道消息
    public int threadFlag = 0;//是否是合并消息查询
    public int state = 0;//0正常1归档

}
