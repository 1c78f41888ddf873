/*
 * Serializable summary of one usage item: fee, flow, left, used and total amounts as longs,
 * display strings, sort data, a deal id and name, a unit and a used percentage. Every field is
 * private, with a getter and setter that pass the value through unchanged, so no figure is
 * computed or checked here. Numbers and their description strings are stored apart, and nothing
 * keeps left_value and left_value_desc in agreement. It does not extend BaseResponse, so it has
 * none of BaseResponse's fields.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * removing a field makes earlier serialized copies unreadable.
 */
public class NetSumInfo implements Serializable {
    private String fee_net_deal_desc ;
    private long fee_net_flow ;
    /**
     * The price is a String while fee_net_flow and fee_net are longs, so a caller must parse it
     * before doing any arithmetic.
     */
    private String fee_net_price ;
    private long  fee_net ;
    /**
     * left_value, sum_value and total_value are separate longs, and nothing here enforces that
     * left plus sum equals total.
     */
    private long left_value ;
    private long  sum_value ;
    private long total_value ;
    private String sort_biz_name ;
    /**
     * Both this and used_percent are text, so their format is whatever the data supplies.
     */
    private String sort_biz_percent ;
    /**
     * An int with no initializer, so items that were never assigned a sort number all tie at 0.
     */
    private int sort_num ;
    private long deal_id ;
    private String  deal_name ;
    private String  left_value_desc ;
    private String sum_value_desc ;
    private long suminfo_item_id ;
    private String  suminfo_item_id_name ;
    private String total_value_desc;
    private String unit;
    private String used_percent;

    /**
     * Each getter returns its field unchanged and each setter overwrites it without checks.
     */
    public String getFee_net_deal_desc() {
        return fee_net_deal_desc;
    }

    public void setFee_net_deal_desc(String fee_net_deal_desc) {
        this.fee_net_deal_desc = fee_net_deal_desc;
    }

    public long getFee_net_flow() {
        return fee_net_flow;
    }

    public void setFee_net_flow(long fee_net_flow) {
        this.fee_net_flow = fee_net_flow;
    }

    public String getFee_net_price() {
        return fee_net_price;
    }

    public void setFee_net_price(String fee_net_price) {
        this.fee_net_price = fee_net_price;
    }

    public long getFee_net() {
        return fee_net;
    }

    public void setFee_net(long fee_net) {
        this.fee_net = fee_net;
    }

    public long getLeft_value() {
        return left_value;
    }

    public void setLeft_value(long left_value) {
        this.left_value = left_value;
    }

    public long getSum_value() {
        return sum_value;
    }

    public void setSum_value(long sum_value) {
        this.sum_value = sum_value;
    }

    public long getTotal_value() {
        return total_value;
    }

    public void setTotal_value(long total_value) {
        this.total_value = total_value;
    }

    public String getSort_biz_name() {
        return sort_biz_name;
    }

    public void setSort_biz_name(String sort_biz_name) {
        this.sort_biz_name = sort_biz_name;
    }

    public String getSort_biz_percent() {
        return sort_biz_percent;
    }

    public void setSort_biz_percent(String sort_biz_percent) {
        this.sort_biz_percent = sort_biz_percent;
    }

    public int getSort_num() {
        return sort_num;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    public long getDeal_id() {
        return deal_id;
    }

    public void setDeal_id(long deal_id) {
        this.deal_id = deal_id;
    }

    public String getDeal_name() {
        return deal_name;
    }

    public void setDeal_name(String deal_name) {
        this.deal_name = deal_name;
    }

    public String getLeft_value_desc() {
        return left_value_desc;
    }

    public void setLeft_value_desc(String left_value_desc) {
        this.left_value_desc = left_value_desc;
    }

    public String getSum_value_desc() {
        return sum_value_desc;
    }

    public void setSum_value_desc(String sum_value_desc) {
        this.sum_value_desc = sum_value_desc;
    }

    public long getSuminfo_item_id() {
        return suminfo_item_id;
    }

    public void setSuminfo_item_id(long suminfo_item_id) {
        this.suminfo_item_id = suminfo_item_id;
    }

    public String getSuminfo_item_id_name() {
        return suminfo_item_id_name;
    }

    public void setSuminfo_item_id_name(String suminfo_item_id_name) {
        this.suminfo_item_id_name = suminfo_item_id_name;
    }

    public String getTotal_value_desc() {
        return total_value_desc;
    }

    public void setTotal_value_desc(String total_value_desc) {
        this.total_value_desc = total_value_desc;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUsed_percent() {
        return used_percent;
    }

    public void setUsed_percent(String used_percent) {
        this.used_percent = used_percent;
    }
}
