/*
 * Bill history reply: the current month's consumption items, cost shares, historical monthly
 * bills, banner settings, button and tip settings, the months that may be queried, and
 * out-of-accounting texts for the dialog and the balance area.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.beans.MonthTab;

public class BillHistoryResponse extends BaseResponse {
    public int existLastBill;//是否存在上上月账单(0否  1是)，默认0
    public ArrayList<ConsumeItem> monthConsumeInfoList;//当月各账务类型项
    public ArrayList<AnnularItem> billItemPercentList;//费用占比信息
    public ArrayList<HistoryBillInfo> reconBillInfoList;//账单信息，即按月份排序的历史信息
    public int totalAmount;
    public String queryMonth;//查询月份
    public String serverCurrentMonth;//服务器月份,查询当月采用此月份
    public long bannerRollTime;//轮播图间隔时间
    public BuSiData busiData;//二级页面需要的数据
    public List<TabItemBanner> tabItemBannerList;
    /**
     * Kept as a string, so its -1, 0 and 1 states must be compared as text, for example
     * "1".equals(button_enable).
     */
    public String button_enable;//默认-1--判断是否显示第一个按钮，0--不显示，1--显示
    public String button_name;
    public String button_open_type;//0--无跳转，1--内部跳转，2--外部跳转
    public String button_open_title;
    public String button_open_url;
    /**
     * Also a string flag, so "0" and "1" are compared as text.
     */
    public String wxts_title;//默认--0--判断是否显示标题，0--不显示，1--显示
    public String wxts_openType;//0--无跳转，1--内部跳转，2--外部跳转
    public String wxts_openUrl;
    public ArrayList<MonthTab> allowQueryMobileBillMonth;
    public boolean outOfAccounting;//是否过了出账时间，默认为false.
    public String outOfAccounting_showStr1;//长文本，对话框显示
    public String outOfAccounting_showStr2;//短文本，余额下面显示
}
