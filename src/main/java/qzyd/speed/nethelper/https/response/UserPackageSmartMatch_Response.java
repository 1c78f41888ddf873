package qzyd.speed.nethelper.https.response;

import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;

public class UserPackageSmartMatch_Response extends BaseResponse {
    /**
     * The codes are strings, so compare them with equals, for example "2".
     */
    public String resp_type; //推荐类型 0 重订 1套餐升级 2 流量加油包
    public String product_id; //推荐套餐id
    public String product_name; //推荐套餐name
    public String product_desc; //推荐套餐描述
    public UserFlowPackageRecommendInfo llmsBasePackageInfo; //推荐套餐
    public UserFlowPackageRecommendInfo llmsPackageInfo; //推荐包
}
