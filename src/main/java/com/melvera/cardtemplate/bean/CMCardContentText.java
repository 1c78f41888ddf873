/*
 * Holds the content of a text-type card, shaped like the sample JSON below, and CMCardTextType
 * uses it as its cardContent type. Panels and buttons use the shared CardTxtPanel and Buttons
 * classes, while the header, title, sub-item and link shapes are inner classes here.
 */
package com.melvera.cardtemplate.bean;

import java.io.Serializable;
import java.util.List;

public class CMCardContentText implements Serializable {

    /**
     * cardHeader : {"itemName":"业务编码","itemValue":"202100410108"}
     * buttons : []
     * cardTxtPanel : [{"title":"温馨提示","subTitle":"您所订购的营销活动如下，请注意查收（若名称不正确，请）","rTitle":"查看","rTitleColor":"#28A3F4","open":false,"subItems":[]}]
     */

    public CardHeader cardHeader;//卡片头部标题
    public List<Buttons> buttons;//需要添加的按钮
    public List<CardTxtPanel> cardTxtPanel;//卡片列表

    public CardTxtTitle cardTxtTitle;//卡片标题。可选
    public CardLink cardLink;//卡片链接。可选

    public class CardHeader implements Serializable {
        /**
         * itemName :
         * itemValue :
         */

        public String itemName;
        public String itemValue;
    }

    public class CardTxtTitle implements Serializable {
        /**
         * title : 标题
         * subTitle : 子标题
         */

        public String title;
        public String subTitle;

    }

    /**
     * Element type of CardTxtPanel.subItems. itemStyle and the value fields are plain strings that
     * nothing here parses.
     */
    public class SubItem implements Serializable {
        public String itemStyle;
        public String value11; // "1. XXX\nwfefw"
        public String value12;
        public String value21;
    }

    public class CardLink implements Serializable {
        public String linkUrl;
        public String textContent;
    }
}
