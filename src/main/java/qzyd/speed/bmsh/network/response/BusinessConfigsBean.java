/*
 * Describes one block of businesses: a model name, one recommended item, a list of items and a
 * view type string. It does not extend BaseNewResponse, so it holds no return code.
 */
package qzyd.speed.bmsh.network.response;

import java.util.List;

import qzyd.speed.bmsh.model.CommonBusinessItem;

public class BusinessConfigsBean {
    private String modelName;
    /**
     * Uses CommonBusinessItem from qzyd.speed.bmsh.model, not the activities.models class used by
     * the nested bean in AllBusinessSearchResponse, so the two item lists have different element
     * types.
     */
    private CommonBusinessItem recommendBusiness;
    private List<CommonBusinessItem> businessItems;
    private String viewType;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public CommonBusinessItem getRecommendBusiness() {
        return recommendBusiness;
    }

    public void setRecommendBusiness(CommonBusinessItem recommendBusiness) {
        this.recommendBusiness = recommendBusiness;
    }

    public List<CommonBusinessItem> getBusinessItems() {
        return businessItems;
    }

    public void setBusinessItems(List<CommonBusinessItem> businessItems) {
        this.businessItems = businessItems;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }
}
