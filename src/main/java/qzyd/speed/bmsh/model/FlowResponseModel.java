/*
 * Holds a gold balance, a list of FlowGrades that each pair a grade label with a long value, and a
 * RuleDes block of text lines with a String show flag. Nothing here converts gold into a grade or
 * checks the list. With no toString or equals, instances print and compare by identity.
 */
package qzyd.speed.bmsh.model;

import java.util.List;

public class FlowResponseModel {

    private double availableGold;

    private List<FlowGrades> goldFlowGrades;

    private RuleDes ruleDesc;

    public List<FlowGrades> getGoldFlowGrades() {
        return goldFlowGrades;
    }

    public void setGoldFlowGrades(List<FlowGrades> goldFlowGrades) {
        this.goldFlowGrades = goldFlowGrades;
    }

    public RuleDes getRuleDesc() {
        return ruleDesc;
    }

    public void setRuleDesc(RuleDes ruleDesc) {
        this.ruleDesc = ruleDesc;
    }

    public double getAvailableGold() {
        return availableGold;
    }

    public void setAvailableGold(double availableGold) {
        this.availableGold = availableGold;
    }

    /**
     * Each grade keeps its label as text and its value as a long, which is 0 until set.
     */
    public static class FlowGrades{
        private String flowGrade;

        private long flowCurrencyValue;

        public String getFlowGrade() {
            return flowGrade;
        }

        public void setFlowGrade(String flowGrade) {
            this.flowGrade = flowGrade;
        }

        public long getFlowCurrencyValue() {
            return flowCurrencyValue;
        }

        public void setFlowCurrencyValue(long flowCurrencyValue) {
            this.flowCurrencyValue = flowCurrencyValue;
        }
    }

    public static class RuleDes{
        /**
         * Kept as a String, not a boolean, so readers compare its text.
         */
        private String isShow;

        private List<String> txts;

        public String getIsShow() {
            return isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public List<String> getTxts() {
            return txts;
        }

        public void setTxts(List<String> txts) {
            this.txts = txts;
        }
    }
}
