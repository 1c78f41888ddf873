/*
 * Carries fee and balance figures as public fields: button settings, name and value text for total
 * balance, total arrears and current-month spending, two FeeBalance lists for balances and
 * arrears, an out-of-accounting flag with two display strings, tab banners and a nested Summary.
 * Nothing here computes or checks values, so each field stays null or false until something
 * assigns it.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import qzyd.speed.nethelper.beans.FeeBalance;

public class FeeBalance_Response extends BaseResponse {

    public String advertOpenType;           //活动中心运营位：广告语的跳转类型
    public String advertOpenUrl;            //活动中心运营位：广告语的跳转链接
    public String advertString;             //活动中心运营位：广告语
    public String button_enable;
    public String button_name;
    public String button_open_title;
    public String button_open_type;
    public String button_open_url;
    public String wxts_title;
    public String total_balance_name;       //总余额文案
    /**
     * Kept as text, so any arithmetic needs the caller to parse it first.
     */
    public String total_balance_value;      //总余额数值 单位为：分
    public String total_amount_name;        //总欠费文案
    public String total_amount_value;       //总欠费数值  单位为：分
    public String currentMonthConsume_name; //当月已消费文案
    public String currentMonthConsume_value; //当月已消费数值   单位为：分

    public boolean outOfAccounting;

    public String title;

    public Summary summary;
    public ArrayList<FeeBalance> balance_items;
    public ArrayList<FeeBalance> amount_items;
    public String outOfAccounting_showStr1;
    public String outOfAccounting_showStr2;

    public List<TabItemBanner> tabItemBannerList;
    public String bannerRollTime;           //banner轮播时长，单位：秒

    /**
     * Its three maps sit behind getters and setters that store and return the same reference,
     * which is null until set.
     */
    public static class Summary {
        private Map<String,String> dyxf;
        private Map<String,String> kyye;
        private Map<String,String> zzzye;

        public Map<String, String> getDyxf() {
            return dyxf;
        }

        public void setDyxf(Map<String, String> dyxf) {
            this.dyxf = dyxf;
        }

        public Map<String, String> getKyye() {
            return kyye;
        }

        public void setKyye(Map<String, String> kyye) {
            this.kyye = kyye;
        }

        public Map<String, String> getZzzye() {
            return zzzye;
        }

        public void setZzzye(Map<String, String> zzzye) {
            this.zzzye = zzzye;
        }
    }


}
