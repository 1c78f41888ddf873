/*
 * Carries display strings for SMS and MMS usage: sums, used and remaining amounts, a meal list and
 * a show-more text, each behind a getter and setter that store and return the value unchanged.
 */
package qzyd.speed.nethelper.https.response;

public class PageStringDefineSms  {

    /**
     * Every field is a String, so counts arrive and leave as text, and callers must parse them if
     * they need numbers.
     */
    private  String mealList;
    /**
     * Remaining values are stored, not computed from the sum and used fields, so the three can
     * disagree if the source does.
     */
    private  String remainMms;
    private  String remainSms;

    private  String showMore;
    private  String sumMms;
    private  String sumSms;
    private  String usedMms;
    private  String usedSms;

    public  String getMealList() {
        return mealList;
    }

    public  void setMealList(String mealList) {
        this.mealList = mealList;
    }


    public  String getRemainMms() {
        return remainMms;
    }

    public  void setRemainMms(String remainMms) {
        this.remainMms = remainMms;
    }

    public  String getRemainSms() {
        return remainSms;
    }

    public  void setRemainSms(String remainSms) {
        this.remainSms = remainSms;
    }

    public  String getShowMore() {
        return showMore;
    }

    public  void setShowMore(String showMore) {
        this.showMore = showMore;
    }

    public  String getSumMms() {
        return sumMms;
    }

    public  void setSumMms(String sumMms) {
        this.sumMms = sumMms;
    }

    public  String getSumSms() {
        return sumSms;
    }

    public  void setSumSms(String sumSms) {
        this.sumSms = sumSms;
    }

    public  String getUsedMms() {
        return usedMms;
    }

    public  void setUsedMms(String usedMms) {
        this.usedMms = usedMms;
    }

    public  String getUsedSms() {
        return usedSms;
    }

    public  void setUsedSms(String usedSms) {
        this.usedSms = usedSms;
    }


        
}
