/*
 * A shop item read from the server: its id and display texts, price, days of validity, unlocking
 * level and order count, plus its effective and expiry dates. Only getters exist, so every value
 * comes from the JSON. An absent numeric key reads as 0, and an absent text key reads as null.
 */
package qzyd.speed.bmsh.network.response;

/**
 * An item of the forest shop. Dates are "yyyy-MM-dd HH:mm:ss".
 */
public class ForestMyShopInfo {
    private int id;
    private String commodityName;
    private String functionBrief;
    private String details;
    private String orderPrompt;
    private String picture;
    private int price;
    private int validityDay;
    private int unlockLevel;
    private int orderNum;
    /**
     * Both dates stay unparsed strings; comparing them with the current time means parsing them in
     * the stated format first.
     */
    private String effectDate;
    private String expirationDate;

    public int getId() {
        return id;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getFunctionBrief() {
        return functionBrief;
    }

    public String getDetails() {
        return details;
    }

    public String getOrderPrompt() {
        return orderPrompt;
    }

    public String getPicture() {
        return picture;
    }

    public int getPrice() {
        return price;
    }

    public int getValidityDay() {
        return validityDay;
    }

    public int getUnlockLevel() {
        return unlockLevel;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public String getEffectDate() {
        return effectDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }
}
