package qzyd.speed.nethelper.https.request.beans;

public class SmsMobileItem {
    /**
     * Strings start empty rather than null; count starts at 1 and selected at true.
     */
    public String address = "";//电话号码
    public String name = "";//名字
    public int count = 1;//提及次数
    public String date = "";//最近联系时间yyyymmddhhffss
    public String content = "";//最近短信内容
    public boolean selected = true;//是否选中
}
