/*
 * Plain data holder for one named group of bill details with a total and its items; the nested
 * SecondList is one named amount in the group.
 */
package qzyd.speed.nethelper.beans;

import java.util.List;

/**
 * 账单明细的一组：名称、金额（厘）与组内的明细项
 */
public class AccountSecondList {

    private String name;
    /**
     * Kept as a long integer, so amounts are whole units with no floating-point rounding.
     */
    private long value;
    /**
     * Null until setList is called.
     */
    private List<SecondList> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public List<SecondList> getList() {
        return list;
    }

    public void setList(List<SecondList> list) {
        this.list = list;
    }

    /** 组内的一项明细 */
    public static class SecondList {
        private String item_name;
        private long item_val;

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public long getItem_val() {
            return item_val;
        }

        public void setItem_val(long item_val) {
            this.item_val = item_val;
        }
    }
}
