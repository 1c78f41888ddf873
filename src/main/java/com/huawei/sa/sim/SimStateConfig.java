package com.huawei.sa.sim;

/**
 * What the SIM helpers found: the platform, the state of both card positions, the default data slot
 * and, per usable card, its real slot, IMSI, device id, operator and card summary. A card that sits
 * alone in slot 1 is kept in the first position with slot 1 recorded.
 */
public class SimStateConfig {

    private String platform;
    private int sim1State;
    private int sim2State;
    private int activeSimIndex;
    private int sim1Slot = -1;
    private int sim2Slot = -1;
    private String sim1Imsi;
    private String sim2Imsi;
    private String sim1DeviceId;
    private String sim2DeviceId;
    private String sim1Operator;
    private String sim2Operator;
    private String sim1CardInfo;
    private String sim2CardInfo;

    /** States 0 (unknown), 1 (absent), 7 and 8 (not usable) mean no card. */
    private static boolean usable(int state) {
        return state != 0 && state != 1 && state != 7 && state != 8;
    }

    public int getSimCount() {
        return (usable(sim1State) ? 1 : 0) + (usable(sim2State) ? 1 : 0);
    }

    public int getDefaultDataSlot() {
        return activeSimIndex;
    }

    public String getSubscriberId(int slot) {
        return slot == sim1Slot ? sim1Imsi : slot == sim2Slot ? sim2Imsi : null;
    }

    public String getSimOperator(int slot) {
        return slot == sim1Slot ? sim1Operator : slot == sim2Slot ? sim2Operator : null;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getSim1State() {
        return sim1State;
    }

    public void setSim1State(int sim1State) {
        this.sim1State = sim1State;
    }

    public int getSim2State() {
        return sim2State;
    }

    public void setSim2State(int sim2State) {
        this.sim2State = sim2State;
    }

    public void setActiveSimIndex(int activeSimIndex) {
        this.activeSimIndex = activeSimIndex;
    }

    public void setSim1Slot(int sim1Slot) {
        this.sim1Slot = sim1Slot;
    }

    public void setSim2Slot(int sim2Slot) {
        this.sim2Slot = sim2Slot;
    }

    public void setSim1Imsi(String sim1Imsi) {
        this.sim1Imsi = sim1Imsi;
    }

    public void setSim2Imsi(String sim2Imsi) {
        this.sim2Imsi = sim2Imsi;
    }

    public void setSim1DeviceId(String sim1DeviceId) {
        this.sim1DeviceId = sim1DeviceId;
    }

    public void setSim2DeviceId(String sim2DeviceId) {
        this.sim2DeviceId = sim2DeviceId;
    }

    public void setSim1Operator(String sim1Operator) {
        this.sim1Operator = sim1Operator;
    }

    public void setSim2Operator(String sim2Operator) {
        this.sim2Operator = sim2Operator;
    }

    public void setSim1CardInfo(String sim1CardInfo) {
        this.sim1CardInfo = sim1CardInfo;
    }

    public void setSim2CardInfo(String sim2CardInfo) {
        this.sim2CardInfo = sim2CardInfo;
    }
}
