/*
 * Data passed between the app and web-page JavaScript. It holds the base fields from CallWebBsae
 * plus per-feature fields for package details, the user center token, lottery, sharing, hidden ads
 * and dual-SIM identifiers.
 */
package qzyd.speed.nethelper.beans;

import java.util.List;

public class CallWebBean extends CallWebBsae {
    public String type;//1JS调用和服务器的交互，使用Base类中的 2通过注册回调函数的形式交互，

    public List<AddressListPhoneNo> peopleList;//JS 返回的数据

    public String js2ServerRespStr;

    public String star_level;
    public String star_level_name;
    public String nick_name;
    public String residue_num;
    public String flow_size;

    //获取套餐介绍
    public String package_id;
    public int moduleCode;
    // 获取流量银行用户中心
    public String serviceName;
    public String token;

    //调用抽奖
    public String cid;//企业ID
    public String order_id;

    //调用来源
    public String shareChannel;//分享渠道

    public List<Adidbean> noShowAds;

    public int solutionType;
    public String solutionDesc;

    public String imei1;
    public String imsi1;
    public String imei2;
    public String imsi2;
    public boolean bDouble;
    public int lotoryId;

}
