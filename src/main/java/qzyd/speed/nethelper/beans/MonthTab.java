/*
 * Serializable holder of a bill month, kept in three strings.
 */
package qzyd.speed.nethelper.beans;

import java.io.Serializable;

/**
 * 账单月份：yearMonth 为 yyyyMM，year、month 为其前四位与后两位
 */
public class MonthTab implements Serializable {

    /**
     * The setters don't derive year and month from yearMonth, so all three must be set together to
     * stay consistent.
     */
    private String yearMonth;
    private String year;
    private String month;

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
