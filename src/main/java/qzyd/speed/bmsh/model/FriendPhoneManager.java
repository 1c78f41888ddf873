/*
 * Holds one contact row: name, phone number, numeric id and three text keys, with values stored as
 * given by the setters. It defines no equals, hashCode or toString, so instances compare by
 * reference.
 */
package qzyd.speed.bmsh.model;

public class FriendPhoneManager {
    private String allSortKey;
    private String contract_name;
    private String contract_phone;
    /**
     * An int, so it reads 0 until set.
     */
    private int contract_id;
    private String sortKey;
    /**
     * Public as well as wrapped by isLLMSUser and setLLMSUser, so direct writes and the setter
     * change the same value.
     */
    public boolean isLLMSUser;
    private String quanpin;

    public boolean isLLMSUser() {

        return isLLMSUser;
    }

    public void setLLMSUser(boolean LLMSUser) {
        isLLMSUser = LLMSUser;
    }

    public String getQuanpin() {
        return quanpin;
    }

    public void setQuanpin(String quanpin) {
        this.quanpin = quanpin;
    }

    public String getAllSortKey() {
        return allSortKey;
    }

    public void setAllSortKey(String allSortKey) {
        this.allSortKey = allSortKey;
    }

    public String getContract_name() {
        return contract_name;
    }

    public void setContract_name(String contract_name) {
        this.contract_name = contract_name;
    }

    public String getContract_phone() {
        return contract_phone;
    }

    public void setContract_phone(String contract_phone) {
        this.contract_phone = contract_phone;
    }

    public int getContract_id() {
        return contract_id;
    }

    public void setContract_id(int contract_id) {
        this.contract_id = contract_id;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
