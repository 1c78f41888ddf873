/*
 * Wraps a list of business items in a nested config object, on top of BaseNewResponse's return
 * code fields.
 */
package qzyd.speed.bmsh.network.response;

import java.util.List;

import qzyd.speed.bmsh.activities.models.CommonBusinessItem;

public class AllBusinessSearchResponse extends BaseNewResponse {


    private BusinessConfigsBean businessConfigs;

    public BusinessConfigsBean getBusinessConfigs() {
        return businessConfigs;
    }

    public void setBusinessConfigs(BusinessConfigsBean businessConfigs) {
        this.businessConfigs = businessConfigs;
    }

    /**
     * This nested class has the same simple name as the top-level BusinessConfigsBean in this
     * package, and inside this file the nested one wins. The two classes also use
     * CommonBusinessItem from different packages.
     */
    public static class BusinessConfigsBean {

        private List<CommonBusinessItem> businessItems;

        public List<CommonBusinessItem> getBusinessItems() {
            return businessItems;
        }

        public void setBusinessItems(List<CommonBusinessItem> businessItems) {
            this.businessItems = businessItems;
        }
    }
}
