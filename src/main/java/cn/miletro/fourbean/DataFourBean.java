/*
 * Serializable holder for a person's ID number, name and ID validity start and end dates.
 */
package cn.miletro.fourbean;

import java.io.Serializable;

public class DataFourBean implements Serializable {
    public String idNumber;  // 身份证号
    public String name;  // 姓名
    public String idStartDate;  // 证件开始日期
    public String idEndDate;  // 证件结束日期

    /**
     * Prints all four fields, ID number and name included, each one wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "DataFourBean{" +
                "idNumber='" + idNumber + '\'' +
                ", name='" + name + '\'' +
                ", idStartDate='" + idStartDate + '\'' +
                ", idEndDate='" + idEndDate + '\'' +
                '}';
    }
}
