/*
 * Describes one recommendation area: name, type, description, links and its list of
 * UserFlowPackageRecommendInfo items. Setting the area's effect_type pushes it down to items
 * without a positive one, so the items' final values depend on the order in which the setters run.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;

public class Recommend_Package_Datas {

    private String area_name;

    private int area_type;

    private String link_url;

    private String area_descirption;

    /**
     * The getter and setter pass the same list object, so changes made by initProductOrderStatus
     * show in any caller holding it.
     */
    private ArrayList<UserFlowPackageRecommendInfo> area_datas;

    private int effect_type;
    public int orderCount;

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public int getArea_type() {
        return area_type;
    }

    public void setArea_type(int area_type) {
        this.area_type = area_type;
    }

    public String getArea_descirption() {
        return area_descirption;
    }

    public void setArea_descirption(String area_descirption) {
        this.area_descirption = area_descirption;
    }

    public ArrayList<UserFlowPackageRecommendInfo> getArea_datas() {
        return area_datas;
    }

    public void setArea_datas(ArrayList<UserFlowPackageRecommendInfo> area_datas) {
        this.area_datas = area_datas;
    }

    public int getEffect_type() {
        return effect_type;
    }

    public void setEffect_type(int effect_type) {
        this.effect_type = effect_type;

        // Runs right after storing the value so items see the new area type; if area_datas is set
        // later, items keep their old values until initProductOrderStatus runs again.
        initProductOrderStatus();
    }

    /**
     * 子项没有有效的 effect_type 时，沿用本区域的 effect_type。
     */
    public void initProductOrderStatus() {

        // A null list skips the pass, and an empty list changes nothing.
        if (this.area_datas != null) {
            for (UserFlowPackageRecommendInfo userFlowPackageRecommendInfo : this.area_datas) {

                // Zero and negatives count as missing: with an area type of 2, items at 0 and -1
                // become 2 while an item at 3 keeps 3.
                if (userFlowPackageRecommendInfo.effect_type <= 0) {

                    userFlowPackageRecommendInfo.effect_type = this.effect_type;
                }

            }
        }
    }

    public String getLink_pic_url() {
        return link_pic_url;
    }

    public void setLink_pic_url(String link_pic_url) {
        this.link_pic_url = link_pic_url;
    }

    private String link_pic_url;

    public String getLink_url() {
        return link_url;
    }

    public String getLink_word() {
        return link_word;
    }

    public void setLink_word(String link_word) {
        this.link_word = link_word;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    private String link_word;
}
