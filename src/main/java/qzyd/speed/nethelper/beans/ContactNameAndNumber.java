/*
 * One phone contact: name and number, several pinyin forms of the name for searching or sorting,
 * selection and user-type flags, and an optional mall user. All text fields start as null and
 * change only through their setters.
 */
package qzyd.speed.nethelper.beans;

/**
 * 手机联系人
 */
public class ContactNameAndNumber {

    /**
     * 是否是超过流量限额的用户
     */
    public boolean isVip;

    public boolean isLLMSUser;

    /**
     * 是否是选择的用户
     */
    public boolean ischeck;

    private String number = null;
    private String name = null;
    private String fristSpell = null;//姓名首个汉字拼音
    private String allSpell = null;//姓名所有拼音
    private String fristAllSpell = null;//姓名汉字拼音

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

    /**
     * Separate from fristAllSpell and set on its own; nothing here keeps the two in step.
     */
    private String fristSpellAll = null;
    /**
     * Stays null until setBmshUser is called.
     */
    private BMSHUser bmshUser;//商城用户

    public String getFristSpellAll() {
        return fristSpellAll;
    }

    public void setFristSpellAll(String fristSpellAll) {
        this.fristSpellAll = fristSpellAll;
    }

    public BMSHUser getBmshUser() {
        return bmshUser;
    }

    public void setBmshUser(BMSHUser bmshUser) {
        this.bmshUser = bmshUser;
    }
}
