/*
 * Serializable holder for three display rules, each a min/max range with two display texts, an
 * icon, a style value, an open type and a URL; it only stores data and never picks a rule itself.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;

/**
 * 余量展示规则：按剩余比例落在哪条规则中，决定提示文字、图标、颜色与跳转
 */
public class RemainPhoneShowBusi implements Serializable {

    /**
     * Public fields with no default, so each of the three stays null until set and readers should
     * check every one before use.
     */
    public Rule rule1;
    public Rule rule2;
    public Rule rule3;

    public static class Rule implements Serializable {
        /**
         * Bounds of this rule's range as they were set; whether each bound is inclusive is decided
         * by the code that compares a value against them, not here.
         */
        private double min;
        private double max;
        private String showStr1;
        private String showStr2;
        private String showIcon;
        private String showCss;
        private String openType;
        private String openUrl;

        public double getMin() {
            return min;
        }

        public void setMin(double min) {
            this.min = min;
        }

        public double getMax() {
            return max;
        }

        public void setMax(double max) {
            this.max = max;
        }

        public String getShowStr1() {
            return showStr1;
        }

        public void setShowStr1(String showStr1) {
            this.showStr1 = showStr1;
        }

        public String getShowStr2() {
            return showStr2;
        }

        public void setShowStr2(String showStr2) {
            this.showStr2 = showStr2;
        }

        public String getShowIcon() {
            return showIcon;
        }

        public void setShowIcon(String showIcon) {
            this.showIcon = showIcon;
        }

        public String getShowCss() {
            return showCss;
        }

        public void setShowCss(String showCss) {
            this.showCss = showCss;
        }

        public String getOpenType() {
            return openType;
        }

        public void setOpenType(String openType) {
            this.openType = openType;
        }

        public String getOpenUrl() {
            return openUrl;
        }

        public void setOpenUrl(String openUrl) {
            this.openUrl = openUrl;
        }
    }
}
