/*
 * Reply for the "more" configuration page: rows per page, a list of home row items, a list of
 * search suggestion items and a list of banner beans. The first three are public fields read
 * directly, while the banner list is private and reached only through its getter and setter. Each
 * banner bean keeps private fields behind one getter and setter per field that return or store the
 * value unchanged. So any string field that was never assigned reads null and any int field reads
 * 0.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

public class MoreConfigResponse extends BaseResponse {

    public String msisdn;
    /**
     * Plain int, so it reads 0 when never assigned; nothing here checks that it is positive.
     */
    public int rowNumPerPage;
    /**
     * Null until assigned, since no initializer is given; callers iterating it or the search list
     * must allow for that.
     */
    public List<HomeRowItem> isrcList;
    public List<SearchItem> searchAuggestList;
    /**
     * Private, unlike the other lists, so access goes through the getter and setter below.
     */
    private List<IbannerListBean> ibannerList;

    /**
     * Returns the stored reference itself, so a caller that edits the list edits this response.
     */
    public List<IbannerListBean> getIbannerList() {
        return ibannerList;
    }

    /**
     * Keeps the given reference as is; passing null clears the list.
     */
    public void setIbannerList(List<IbannerListBean> ibannerList) {
        this.ibannerList = ibannerList;
    }

    /**
     * Static, so beans can be built without an enclosing MoreConfigResponse instance.
     */
    public static class IbannerListBean {

        private String moreConfId;
        private int id;
        private String defaultIcon;
        private String clickIcon;
        private String iconName;
        private String iconName2;
        private String iconNameCss;
        private String iconNameCss2;
        private String dynamicParams;
        private String cornerIcon;
        private String cornerType;
        /**
         * An int here, while ModuleItem keeps its openType as a String that defaults to "0".
         */
        private int openType;
        private String openUrl;
        private String openUrlId;
        /**
         * icon_id, is_new, new_id and has_new are ints with no initializer, so each reads 0 until
         * set.
         */
        private int icon_id;
        private int is_new;
        private int new_id;
        /**
         * Effect start and end are kept as raw strings; no parsing or range check happens in this
         * bean.
         */
        private String effectBeginTime;
        private String effectEndTime;
        private int eType;//0生效 1失效
        private String note;//备注
        private int isShowBlank;
        private int has_new;
        /**
         * Also an int with no initializer, so an item that was never assigned reads 0 here.
         */
        private int enable;
        private int isShowClose; //是否显示关闭  0关闭  1显示

        /**
         * Each accessor pair in this bean only reads or writes its own field, with no validation
         * or conversion.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public String getEffectBeginTime() {
            return effectBeginTime;
        }

        public void setEffectBeginTime(String effectBeginTime) {
            this.effectBeginTime = effectBeginTime;
        }

        public String getEffectEndTime() {
            return effectEndTime;
        }

        public void setEffectEndTime(String effectEndTime) {
            this.effectEndTime = effectEndTime;
        }

        public int getEType() {
            return eType;
        }

        public void setEType(int eType) {
            this.eType = eType;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public int getIsShowBlank() {
            return isShowBlank;
        }

        public void setIsShowBlank(int isShowBlank) {
            this.isShowBlank = isShowBlank;
        }

        public String getDefaultIcon() {
            return defaultIcon;
        }

        public void setDefaultIcon(String defaultIcon) {
            this.defaultIcon = defaultIcon;
        }

        public String getClickIcon() {
            return clickIcon;
        }

        public void setClickIcon(String clickIcon) {
            this.clickIcon = clickIcon;
        }

        public String getIconName() {
            return iconName;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public String getIconName2() {
            return iconName2;
        }

        public void setIconName2(String iconName2) {
            this.iconName2 = iconName2;
        }

        public String getIconNameCss() {
            return iconNameCss;
        }

        public void setIconNameCss(String iconNameCss) {
            this.iconNameCss = iconNameCss;
        }

        public String getIconNameCss2() {
            return iconNameCss2;
        }

        public void setIconNameCss2(String iconNameCss2) {
            this.iconNameCss2 = iconNameCss2;
        }

        public String getDynamicParams() {
            return dynamicParams;
        }

        public void setDynamicParams(String dynamicParams) {
            this.dynamicParams = dynamicParams;
        }

        public int getHas_new() {
            return has_new;
        }

        public void setHas_new(int has_new) {
            this.has_new = has_new;
        }

        public int getIcon_id() {
            return icon_id;
        }

        public void setIcon_id(int icon_id) {
            this.icon_id = icon_id;
        }

        public int getIs_new() {
            return is_new;
        }

        public void setIs_new(int is_new) {
            this.is_new = is_new;
        }

        public int getNew_id() {
            return new_id;
        }

        public void setNew_id(int new_id) {
            this.new_id = new_id;
        }

        public String getCornerIcon() {
            return cornerIcon;
        }

        public void setCornerIcon(String cornerIcon) {
            this.cornerIcon = cornerIcon;
        }

        public String getCornerType() {
            return cornerType;
        }

        public void setCornerType(String cornerType) {
            this.cornerType = cornerType;
        }

        public int getOpenType() {
            return openType;
        }

        public void setOpenType(int openType) {
            this.openType = openType;
        }

        public String getOpenUrl() {
            return openUrl;
        }

        public void setOpenUrl(String openUrl) {
            this.openUrl = openUrl;
        }

        public String getOpenUrlId() {
            return openUrlId;
        }

        public void setOpenUrlId(String openUrlId) {
            this.openUrlId = openUrlId;
        }

        public int getIsShowClose() {
            return isShowClose;
        }

        public void setIsShowClose(int isShowClose) {
            this.isShowClose = isShowClose;
        }

        public String getMoreConfId() {
            return moreConfId;
        }

        public void setMoreConfId(String moreConfId) {
            this.moreConfId = moreConfId;
        }
    }
}
