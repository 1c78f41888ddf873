/*
 * Getter-and-setter holder for a billing breakdown in three layers: a summary name and value, a
 * list of bill items with a percent each, and a list of bill items carrying sub-items whose own
 * children are untyped. The title fields hold two header texts, the second with a link target and
 * an open type. No field is initialized, so the summary and each list stay null until a setter
 * runs. The nested classes are static, so they can be built without an outer instance.
 */
package qzyd.speed.nethelper.beans;

import java.util.List;

public class Byxfmx {

    private String title1Str;
    private String title2Str;
    /**
     * Target and open mode for title2Str; both are plain text and are not checked here.
     */
    private String title2OpenUrl;
    private String title2OpenType;
    private ByxxfmxSumBean byxxfmxSum;
    /**
     * Share of each bill item. percent is kept as text, so any arithmetic needs parsing first.
     */
    private List<BillItemPercentListBean> billItemPercentList;
    /**
     * The getter returns the stored list itself, so callers who modify it change this object's
     * data.
     */
    private List<ByxxfmxListBean> byxxfmxList;

    public ByxxfmxSumBean getByxxfmxSum() {
        return byxxfmxSum;
    }

    public void setByxxfmxSum(ByxxfmxSumBean byxxfmxSum) {
        this.byxxfmxSum = byxxfmxSum;
    }

    public String getTitle1Str() {
        return title1Str;
    }

    public void setTitle1Str(String title1Str) {
        this.title1Str = title1Str;
    }

    public String getTitle2OpenType() {
        return title2OpenType;
    }

    public void setTitle2OpenType(String title2OpenType) {
        this.title2OpenType = title2OpenType;
    }

    public String getTitle2OpenUrl() {
        return title2OpenUrl;
    }

    public void setTitle2OpenUrl(String title2OpenUrl) {
        this.title2OpenUrl = title2OpenUrl;
    }

    public String getTitle2Str() {
        return title2Str;
    }

    public void setTitle2Str(String title2Str) {
        this.title2Str = title2Str;
    }


    public List<BillItemPercentListBean> getBillItemPercentList() {
        return billItemPercentList;
    }

    public void setBillItemPercentList(List<BillItemPercentListBean> billItemPercentList) {
        this.billItemPercentList = billItemPercentList;
    }

    public List<ByxxfmxListBean> getByxxfmxList() {
        return byxxfmxList;
    }

    public void setByxxfmxList(List<ByxxfmxListBean> byxxfmxList) {
        this.byxxfmxList = byxxfmxList;
    }

    public static class ByxxfmxSumBean {

        private String name;
        private int value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public static class BillItemPercentListBean {

        private String bill_name;
        /**
         * bill_item is a long here but an int in ByxxfmxListBean, so matching entries across the
         * two lists needs a widening or a cast.
         */
        private long bill_item;
        private String percent;

        public long getBill_item() {
            return bill_item;
        }

        public void setBill_item(long bill_item) {
            this.bill_item = bill_item;
        }

        public String getBill_name() {
            return bill_name;
        }

        public void setBill_name(String bill_name) {
            this.bill_name = bill_name;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }

    /**
     * One bill item with a whole-number amount and its sub-items; the amount's unit is whatever
     * the filler supplies.
     */
    public static class ByxxfmxListBean {

        private int bill_item;
        private String bill_name;
        private int amount;
        private List<SubReconBillInfoListBean> subReconBillInfoList;

        public int getBill_item() {
            return bill_item;
        }

        public void setBill_item(int bill_item) {
            this.bill_item = bill_item;
        }

        public String getBill_name() {
            return bill_name;
        }

        public void setBill_name(String bill_name) {
            this.bill_name = bill_name;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public List<SubReconBillInfoListBean> getSubReconBillInfoList() {
            return subReconBillInfoList;
        }

        public void setSubReconBillInfoList(List<SubReconBillInfoListBean> subReconBillInfoList) {
            this.subReconBillInfoList = subReconBillInfoList;
        }

        /**
         * Nested two levels deep and static, so it is created as new
         * Byxfmx.ByxxfmxListBean.SubReconBillInfoListBean().
         */
        public static class SubReconBillInfoListBean {

            private int sub_bill_item;
            private String sub_bill_name;
            private int amount;
            /**
             * Typed as List<?>, so readers get Object and nothing but null can be added through
             * this reference.
             */
            private List<?> sub2BillInfoList;

            public int getSub_bill_item() {
                return sub_bill_item;
            }

            public void setSub_bill_item(int sub_bill_item) {
                this.sub_bill_item = sub_bill_item;
            }

            public String getSub_bill_name() {
                return sub_bill_name;
            }

            public void setSub_bill_name(String sub_bill_name) {
                this.sub_bill_name = sub_bill_name;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public List<?> getSub2BillInfoList() {
                return sub2BillInfoList;
            }

            public void setSub2BillInfoList(List<?> sub2BillInfoList) {
                this.sub2BillInfoList = sub2BillInfoList;
            }
        }
    }
}
