package qzyd.speed.bmsh.beans;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 用户第一次部分订购相关
 */
public class UserFlowPackageRecommendInfo implements Serializable{

    /**
     * Fixed so that serialized instances stay readable after field changes. Altering it breaks
     * deserializing earlier data.
     */
    private static final long serialVersionUID=1L;

    public String tcprice;//办理价格，单位：分，元
    public String tccode;
    public String tcname;
    public String tctotalflow;//累计值，单位：KB MB GB TB
    public int tcdealtype;//0-业务属性 1-流量叠加包; 2、半月包（允许累计订购）
    public String tcsortid;//排序ID，数字越大，代表越靠前;
    public int is_sale_promotion;//是否是外联一体化促销的产品，0-否，1-是

    public String hour;//剩余时常---小时
    public String validPeriod;//3、表示半月包有效期的之有效，表示本半月日起多少小时有效
    public String unit;//4、表示流量和时常的单位---MB--h
    public String tcintro;//现价
    public String tcdetail;//原价
    public int orderCount;

    public String id;//	表示ID
    public String showStr1;
    public String showStr2;
    public String url;//非空时为促销产品
    public int effect_type;//是用流量（瞬时有效）还是用分钟数（周期有效） 0-表示用流量 1——表示用分钟数；
    public int package_type;//8表示高优先级自动半月包
    public int background_type;//表示面板样式0-运营中心；101表示部分月半月包样式；

    /**
     * Decided by a non-empty url only. is_sale_promotion is not consulted.
     */
    public boolean isSaleProMotion() {
        return !TextUtils.isEmpty(url);
    }

}
