package com.melvera.cardtemplate.bean;

import java.io.Serializable;
import java.util.List;

/** Card "payment records": header, tabs (e.g. months) and for each tab its records, plus buttons. */
public class CMPayRecordBean implements Serializable {

    private CardHeader cardHeader;
    private List<Tabs> tabs;
    private List<CMPayRecordTabItems> tabItems;
    private List<Buttons> buttons;

    public CardHeader getCardHeader() { return cardHeader; }
    public List<Tabs> getTabs() { return tabs; }
    public List<CMPayRecordTabItems> getTabItems() { return tabItems; }
    public List<Buttons> getButtons() { return buttons; }

    public static class CardHeader implements Serializable {
        private String itemName;
        private String itemValue;

        public String getItemName() { return itemName; }
        public String getItemValue() { return itemValue; }
    }

    public static class Tabs implements Serializable {
        private String tabName;
        public String subTitle;

        public String getTabName() { return tabName; }
    }

    public static class CMPayRecordTabItems implements Serializable {
        public List<OneTabs> oneTabs;

        /** One record: title (value11), amount (value12), time (value21), details (value22). */
        public static class OneTabs implements Serializable {
            public String value11;
            public String value12;
            public String value21;
            public String value22;
        }
    }
}
