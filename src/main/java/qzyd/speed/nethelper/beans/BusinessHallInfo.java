/*
 * Serializable description of one business hall as shown to the user: place and distance, morning
 * and afternoon hours, queue length, and number-taking and appointment state. It also holds
 * banners and, in two inner records, the user's current queue ticket and appointment. The two
 * records and the banner list start as empty objects, so reading them needs no null check unless a
 * caller replaces them.
 */
package qzyd.speed.nethelper.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.https.response.TabItemBanner;

public class BusinessHallInfo implements Serializable {

    public String org_id;
    public String org_name;
    public int type;
    public String name;
    public String address;
    /**
     * distance, latitude and longitude are text, so they must be parsed before any numeric use.
     */
    public String distance;
    public String latitude;
    public String longitude;
    public String moring_begin_time;
    public String moring_end_time;
    public String launch_begin_time;
    public String launch_end_time;
    public String waiting_amt;
    public boolean isDefault;
    public int is_vip_appointe;


    public int home_city;//个性化入口
    public int number_status;//取号状态
    public String nowTime;//服务器当前时间
    public int is_go_see;//是否支持去看看
    public String go_see_title;
    public String go_see_link;
    public String go_see_icon;

    public String warm_hint;//温馨提示
    public String business_hours;//营业时间

    public String opened_table;//营业几号窗口
    public String markId;//当前业务名

    public boolean isMin;

    public String serverNowTimeStr;//服务器时间
    //预约号码的参数
    public int appoint_status;//0 不能预约 1 已开启 2 未开启
    public String current_org_id;
    public long bannerRollTime;//服务厅页banner图滚动时间
    public int appoint_days = 2;//预约天数#预约功能，设置2表示用户只可预约后面两天到营业网厅的客户经理
    public int launch_reserved_num;//预约总号
    public boolean isOrder;//是否加入候办 true/false
    public String offer_number_id;//取小e办号返回的id
    public String rand_id;//网厅取号返回
    public int reminded_type;//是否到办（0没有到办，1 已到办）

    public boolean isMain;
    public int business_type = 1;//单业务办理还是多业务办理，1单业务，5多业务

    public MyOfferInfo myOfferInfo = new MyOfferInfo();
    public MyAppointeOfferInfo myAppointeOfferInfo = new MyAppointeOfferInfo();

    public List<TabItemBanner> tabItemBannerList = new ArrayList<>();

    /**
     * Non-static inner class, so each instance holds a reference to its BusinessHallInfo.
     * Serializing it also writes out that hall; the same holds for MyAppointeOfferInfo.
     */
    public class MyOfferInfo implements Serializable {
        public String rand_id;
        public String offer_time;
        public String business_hall_name;
        public int waiting_amt;
    }

    public class MyAppointeOfferInfo implements Serializable {
        public int seq_id;
        public String rand_id;
        public String org_id;
        public String business_hall_name;
        public String appointe_offer_time;
        public String appointe_offer_time_cn;
        // 是否过来确认
        public boolean can_confirm = true;
    }
}
