package com.chinamobile.aisms.sdk;

/**
 * Look of the template cards: time shown on the card, its format and the card colour.
 */
@Keep
public class SmsTemplateOption {
    public boolean isShowViewTime = false;
    public String timeFormat = null;
    public String cardColor = "#198aff";

    public SmsTemplateOption setShowViewTime(boolean show) {
        this.isShowViewTime = show;
        return this;
    }

    public SmsTemplateOption setTimeFormat(String format) {
        this.timeFormat = format;
        return this;
    }

    public SmsTemplateOption setCardColor(String color) {
        this.cardColor = color;
        return this;
    }
}
