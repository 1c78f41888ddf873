package com.huawei.gameqos.api;

public enum SubscriptionMode {
    /**
     * 没有
     */
    DEFAULT(0x0),

    /**
     * vip
     */
    VIP(5);

    private int mode;

    SubscriptionMode(int mode) {
        this.mode = mode;
    }

    /**
     * return int value
     *
     * @return int value
     */
    public int getValue() {
        return this.mode;
    }

    /**
     * return enum from int value
     *
     * @param value int value
     * @return enum
     */
    public static SubscriptionMode from(int value) {
        // Unmatched values fall back to DEFAULT. For example, from(5) gives VIP and from(3) gives
        // DEFAULT.
        SubscriptionMode result = SubscriptionMode.DEFAULT;
        for (SubscriptionMode mode : SubscriptionMode.values()) {
            if (mode.getValue() == value) {
                result = mode;
                break;
            }
        }
        return result;
    }
}
