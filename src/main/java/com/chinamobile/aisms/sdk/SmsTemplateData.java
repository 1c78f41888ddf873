package com.chinamobile.aisms.sdk;

import java.util.List;

/**
 * What parsing a message against the templates gave: template, type, the key/value pairs taken from
 * the text, industry/business and the ads attached to the template.
 */
@Keep
public class SmsTemplateData {
    public MessageData messageData;
    public String templateId;
    public String templateName;
    public int smsTemplateType;
    public String industryType;
    public String businessType;
    public List<SmsKeyInfo> smsKeyInfos;
    public SmsTemplateImageTextAd smsTemplateImageTextAd;
    public List<SmsTemplateTextAd> smsTemplateTextAds;

    @Keep
    public static class SmsKeyInfo {
        public int index;
        public String key;
        public String value;

        @Override
        public String toString() {
            return index + ":" + key + "=" + value;
        }
    }

    @Keep
    public static class SmsTemplateAd {
        public String adId;
        /** 1 web page, 2 scheme, 3 application */
        public int openType;
        public String adUrl;
        public String schemeUrl;
        public String appPackageName;
        public String downAppUrl;
    }

    @Keep
    public static class SmsTemplateTextAd extends SmsTemplateAd {
        public String adTitle;
        public SmsTemplateData smsTemplateData;
    }

    @Keep
    public static class SmsTemplateImageTextAd extends SmsTemplateAd {
        public String adTitle;
        public String adContent;
        public String imageUrl;
        public SmsTemplateData smsTemplateData;
    }
}
