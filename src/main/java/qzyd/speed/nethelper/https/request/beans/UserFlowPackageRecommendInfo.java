/*
 * Serializable description of a recommended flow package: its code, size, price, validity, texts
 * and display flags such as effect_type and background_type. isSaleProMotion works out its answer
 * from url alone.
 */
package qzyd.speed.nethelper.https.request.beans;

import android.text.TextUtils;

import java.io.Serializable;

public class UserFlowPackageRecommendInfo  implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as field
     * changes stay compatible.
     */
    private static final long serialVersionUID = 1L;
    public String id;
    public String tccode;
    public String tctotalflow;
    public String tcprice;
    public String validPeriod;
    public String tcdetail;
    public String unit;
    public String hour;
    public String tcintro;
    public String tcname;
    public int tcdealtype;
    public String tcsortid;
    public int orderCount;
    public String url;                  //特价皮肤
    //优化后显示字段
    public String showStr1;
    public String showStr2;
    public int package_type;            //单月包：0、会员包：1
    // 0--默认 1--促销标识 2--尖货标识 3--精品标识 4--促销+尖货标识 5--新品标识 6--少用标识
    // 7--特价标识 8--TOP标识 9--神价标识10--热销标识 11--推荐标识（4、5、6标识不用）
    public int effect_type;
    // 背景图类型--0--默认  1--积分兑换图（绿色）
    public int background_type;
    //0--大流量特惠（几天）  1--全网通用号码
    public int is_sale_promotion;

    /**
     * Returns true only when url is non-null and non-empty; the is_sale_promotion field plays no
     * part.
     */
    public boolean isSaleProMotion(){
        return !TextUtils.isEmpty(url) ? true : false;
    }
}
