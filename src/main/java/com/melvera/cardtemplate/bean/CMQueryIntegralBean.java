/*
 * Query card with a title block, a header item, text panels and buttons, shaped like the sample
 * JSON. It reuses the shared CardTxtPanel and Buttons types.
 */
package com.melvera.cardtemplate.bean;

import java.io.Serializable;
import java.util.List;

public class CMQueryIntegralBean extends CMCardBase implements Serializable {
    /**
     * cardTxtTitle : {"title":"集团通信服务月费情况查询","subTitle":"查询帐期：201601"}
     * cardHeader : {"itemName":"业务编码：","itemValue":"44646674"}
     * cardTxtPanel : [{"title":"账户消费（以下均不含税）","rTitle":"查看","rTitleColor":"#28A3F4","subItems":[]}]
     * buttons : []
     */

    public CardTxtTitleBean cardTxtTitle;
    public CardHeaderBean cardHeader;
    public List<CardTxtPanel> cardTxtPanel;
    public List<Buttons> buttons;

    /**
     * A static nested class, unlike the inner classes of the other card beans, so an instance
     * needs no enclosing CMQueryIntegralBean.
     */
    public static class CardTxtTitleBean {
        /**
         * title : 集团通信服务月费情况查询
         * subTitle : 查询帐期：201601
         */

        public String title;
        public String subTitle;
    }

    public static class CardHeaderBean {
        /**
         * itemName : 业务编码：
         * itemValue : 44646674
         */

        public String itemName;
        public String itemValue;
    }

}
