/*
 * Contact entry holding a number, a name, four spelling strings, an optional BMSHUser and public
 * flags for VIP, shopping-mall membership and selection; the private fields are reached through
 * getters and setters.
 */
package qzyd.speed.bmsh.beans;

public class ContactNameAndNumber {
    /**
     * Every private string starts null, so a getter returns null until its setter runs.
     */
    private String number = null;
    private String name = null;
    private String fristSpell = null;
    private String allSpell = null;
    private String fristAllSpell = null;
    private String fristSpellAll = null;
    /**
     * Null unless setBmshUser is called; isLLMSUser is kept separately and is not derived from it.
     */
    private BMSHUser bmshUser;//商城用户--
    public boolean isVip;
    public boolean isLLMSUser;//是否为流量商城用户
    /**
     * Public flag with no setter logic; defaults to false.
     */
    public boolean ischeck;//是否被选中

    public BMSHUser getBmshUser() {
        return bmshUser;
    }

    public void setBmshUser(BMSHUser bmshUser) {
        this.bmshUser = bmshUser;
    }

    public String getNumber() {
        return number;
    }
    public void setNumber(String number) {
        this.number = number;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getFristSpell() {
        return fristSpell;
    }
    public void setFristSpell(String fristSpell) {
        this.fristSpell = fristSpell;
    }
    public String getAllSpell() {
        return allSpell;
    }
    public void setAllSpell(String allSpell) {
        this.allSpell = allSpell;
    }
    public String getFristAllSpell() {
        return fristAllSpell;
    }
    public void setFristAllSpell(String fristAllSpell) {
        this.fristAllSpell = fristAllSpell;
    }
    public String getFristSpellAll() {
        return fristSpellAll;
    }
    public void setFristSpellAll(String fristSpellAll) {
        this.fristSpellAll = fristSpellAll;
    }
}
