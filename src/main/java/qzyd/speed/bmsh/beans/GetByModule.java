package qzyd.speed.bmsh.beans;

import java.util.ArrayList;
import java.util.List;

public class GetByModule {
    //M1首页广告 M2流量充值中心 M3-1A区 M3-2B区 M3-3首页底部推荐 M4活动中心ONE_M5流量圈 M6首页主Banner M7首页副Banner 首页中Banner
    public String moduleCode;//模块编码
    /**
     * Starts as an empty list rather than null.
     */
    public List<UnifiedAdInfo> uadList = new ArrayList<>();//模块广告
}
