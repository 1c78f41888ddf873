/*
 * Carries display strings for voice usage and for the state where no phone list is shown: two
 * message lines plus a button with its label, open type and open URL. Accessors store and return
 * each value unchanged with no parsing or checks, so a null or empty string passes straight
 * through to callers.
 */
package qzyd.speed.nethelper.https.response;

public class PageStringDefineVoice {

    /**
     * The open type is kept as a String, not a number, so any branching on it must compare text.
     */
    private  String noPhoneListShowButtonOpenType;
    private  String noPhoneListShowButtonOpenUrl;
    private  String noPhoneListShowButtonStr;
    /**
     * The no-list state has two separate lines of text; nothing here joins them, so the caller
     * decides how they are shown.
     */
    private  String noPhoneListShowStr1;
    private  String noPhoneListShowStr2;
    /**
     * mealList and showMore also appear in the SMS holder, each declared separately because these
     * classes share no base type.
     */
    private  String mealList;
    /**
     * Remaining, sum and used voice amounts are independent strings; remaining is not derived from
     * sum minus used here.
     */
    private  String remainVoice;
    private  String showMore;
    private  String sumVoice;
    private  String usedVoice;

    public  String getNoPhoneListShowButtonOpenType() {
        return noPhoneListShowButtonOpenType;
    }

    public  void setNoPhoneListShowButtonOpenType(
            String noPhoneListShowButtonOpenType) {
        this.noPhoneListShowButtonOpenType = noPhoneListShowButtonOpenType;
    }

    public  String getNoPhoneListShowButtonOpenUrl() {
        return noPhoneListShowButtonOpenUrl;
    }

    public  void setNoPhoneListShowButtonOpenUrl(
            String noPhoneListShowButtonOpenUrl) {
        this.noPhoneListShowButtonOpenUrl = noPhoneListShowButtonOpenUrl;
    }

    public  String getNoPhoneListShowButtonStr() {
        return noPhoneListShowButtonStr;
    }

    public  void setNoPhoneListShowButtonStr(String noPhoneListShowButtonStr) {
        this.noPhoneListShowButtonStr = noPhoneListShowButtonStr;
    }

    public  String getNoPhoneListShowStr1() {
        return noPhoneListShowStr1;
    }

    public  void setNoPhoneListShowStr1(String noPhoneListShowStr1) {
        this.noPhoneListShowStr1 = noPhoneListShowStr1;
    }

    public  String getNoPhoneListShowStr2() {
        return noPhoneListShowStr2;
    }

    public  void setNoPhoneListShowStr2(String noPhoneListShowStr2) {
        this.noPhoneListShowStr2 = noPhoneListShowStr2;
    }

    public  String getMealList() {
        return mealList;
    }

    public  void setMealList(String mealList) {
        this.mealList = mealList;
    }

    public  String getRemainVoice() {
        return remainVoice;
    }

    public  void setRemainVoice(String remainVoice) {
        this.remainVoice = remainVoice;
    }

    public  String getShowMore() {
        return showMore;
    }

    public  void setShowMore(String showMore) {
        this.showMore = showMore;
    }

    public  String getSumVoice() {
        return sumVoice;
    }

    public  void setSumVoice(String sumVoice) {
        this.sumVoice = sumVoice;
    }

    public  String getUsedVoice() {
        return usedVoice;
    }

    public  void setUsedVoice(String usedVoice) {
        this.usedVoice = usedVoice;
    }
    
    
        
}
