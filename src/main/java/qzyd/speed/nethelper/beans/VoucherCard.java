package qzyd.speed.nethelper.beans;

/**
 * 代金券
 */
public class VoucherCard {
    public String name; // 名称
    public String showName;
    public String discount;
    public long useCondition; // 满可以使用（单位：元）
    public long price;
    public long lfpsuId;    //代金券ID，提交时使用该字段标识用户选中的代金券
    public String note;//代金券描述
    public String orderSuccShow;//订单提交成功后展示给用户的代金券描述

    /**
     * 判断代金券是否可用
     *
     * @param base 判断标准金额
     * @return true-可用，false-不可用
     */
    public boolean checkCondition(long base) {
        // useCondition is multiplied by 1000 before the compare, so base must be in that smaller
        // unit. For example, useCondition 50 needs base >= 50000, and an equal amount counts as
        // usable.
        return base >= useCondition * 1000;
    }

    /**
     * 比较代金券的金额
     *
     * @param vc 代金券
     * @return true-传入券为空或当前券金额不小于传入券，false-否则
     */
    public boolean comparePrice(VoucherCard vc) {
        // Ties return true, so the current voucher wins when the prices are equal.
        return null == vc || price >= vc.price;
    }
}
