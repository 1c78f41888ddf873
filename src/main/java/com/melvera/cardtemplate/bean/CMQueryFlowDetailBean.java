/*
 * Remaining-resource query card, shaped like the sample JSON. The data nests three levels deep:
 * cardRemain groups, their remainItems, and each item's secResourcesInfo rows. QueryFlowAdapter
 * shows these as groups, children and nested list rows. Amounts stay strings and are parsed only
 * when the progress bars are drawn.
 */
package com.melvera.cardtemplate.bean;

import java.io.Serializable;
import java.util.List;

public class CMQueryFlowDetailBean extends CMCardBase implements Serializable {
    /**
     * cardHeader : {"itemName":"业务编码：","itemValue":"123456789"}
     * buttons : []
     * cardRemain : [{"resName":"国内漫流量","remainRes":"107.72","totalRes":"1,000","unit":"04","extend":"0","extendText":"收起","remainItems":[{"remainTitle":"","secResourcesInfo":[{"secResourcesName":"流量封顶月套外3","remainRes":"107.72","totalRes":"1,000","unit":"04"}]}]}]
     */

    public CardHeaderBean cardHeader;
    public List<Buttons> buttons;
    public List<CardRemainBean> cardRemain;

    public class CardHeaderBean implements Serializable {
        /**
         * itemName : 业务编码：
         * itemValue : 123456789
         */

        public String itemName;
        public String itemValue;
    }

    public class CardRemainBean implements Serializable {
        /**
         * resName : 国内漫流量
         * remainRes : 107.72
         * totalRes : 1,000
         * unit : 04
         * extend : 0
         * extendText : 收起
         * remainItems : [{"remainTitle":"","secResourcesInfo":[{"secResourcesName":"流量封顶月套外3","remainRes":"107.72","totalRes":"1,000","unit":"04"}]}]
         */

        public String resName;
        /**
         * Decimal strings that the adapter multiplies by 100 for its progress bar. A value such as
         * "1,000" cannot be parsed there, so the bar falls back to 0.
         */
        public String remainRes;
        public String totalRes;
        /**
         * A two-digit code that the adapter's getUnit turns into a label, for example "04" shows
         * MB.
         */
        public String unit;
        /**
         * Exactly "1" shows the group's indicator area; any other value hides it.
         */
        public String extend;
        public String extendText;
        public List<RemainItemsBean> remainItems;

        public class RemainItemsBean implements Serializable {
            /**
             * remainTitle :
             * secResourcesInfo : [{"secResourcesName":"流量封顶月套外3","remainRes":"107.72","totalRes":"1,000","unit":"04"}]
             */

            public String remainTitle;
            public List<SecResourcesInfoBean> secResourcesInfo;

            public class SecResourcesInfoBean implements Serializable {
                /**
                 * secResourcesName : 流量封顶月套外3
                 * remainRes : 107.72
                 * totalRes : 1,000
                 * unit : 04
                 */

                public String secResourcesName;
                public String remainRes;
                public String totalRes;
                public String unit;
            }
        }
    }
}
