/*
 * Extends BaseResponse with a page layout: an msisdn string, a list of TabItemBanner entries, a
 * banner roll time and a list of row configurations. Each RowConfBean describes one row, with
 * margins, title icons, a more link, validity times and its own list of ColumnElementConfListBean
 * cells. Every class here only stores values; nothing validates, parses or orders them, so effect
 * times, margins and open types reach callers as raw text. Lists are stored and returned by
 * reference and stay null until set.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

public class ConfigResponse extends BaseResponse {

    /**
     * A plain string with no format check. getMsisdn returns exactly what setMsisdn stored,
     * including null.
     */
    private String msisdn;


    /**
     * Banner entries for the tab. The caller's list reference is stored, so later changes to that
     * list show through getTabItemBannerList.
     */
    private List<TabItemBanner> tabItemBannerList;

    /**
     * Holds one entry per layout row. The list keeps the order it was given in, because nothing
     * here sorts it.
     */
    private List<RowConfBean> rowConf;

    /**
     * Defaults to 0 when never set. Nothing in this class fixes its unit, so callers must agree on
     * it.
     */
    private int bannerRollTime;

    /**
     * The accessors below read and write the fields directly, with no copying and no null checks.
     */
    public List<TabItemBanner> getTabItemBannerList() {
        return tabItemBannerList;
    }

    public void setTabItemBannerList(List<TabItemBanner> tabItemBannerList) {
        this.tabItemBannerList = tabItemBannerList;
    }

    public int getBannerRollTime() {
        return bannerRollTime;
    }

    public void setBannerRollTime(int bannerRollTime) {
        this.bannerRollTime = bannerRollTime;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public List<RowConfBean> getRowConf() {
        return rowConf;
    }

    public void setRowConf(List<RowConfBean> rowConf) {
        this.rowConf = rowConf;
    }

    /**
     * A static nested class, so a row can be created without a ConfigResponse instance. It
     * describes one row of the layout and holds that row's cells in columnElementConfList.
     */
    public static class RowConfBean {
        /**
         * An integer flag with no range check; any value that is set is returned unchanged.
         */
        private int isFloat;
        /**
         * A raw string that goes with the isAsynch flag below. Nothing here checks that a URL is
         * present when the flag is set.
         */
        private String asynchReqUrl;
        /**
         * 是否异步请求数据
         */
        private int isAsynch;
        /**
         * 行样式
         */
        private int classType;
        /**
         * 行下边距
         */
        private String marginBottom;
        /**
         * Free-form text kept with the row; no member here reads it.
         */
        private String note;
        /**
         * 行右、上、左边距
         */
        private String marginRight;
        /**
         * The top margin, covered by the comment above marginRight. Like every margin here it is a
         * string, so any numeric use needs the caller to parse it.
         */
        private String marginTop;
        /**
         * The left margin, the third of the three edges named in the comment above marginRight.
         */
        private String marginLeft;
        /**
         * 行左侧图标
         */
        private String titleIcon0;
        /**
         * 行左侧图标2
         */
        private String titleIcon;
        /**
         * The row id is a long, while the cell id in ColumnElementConfListBean is a string, so
         * comparing the two needs a conversion.
         */
        private long id;
        /**
         * 行右边点击文字
         */
        private String moreTileName;
        /**
         * 行右边点击打开方式
         */
        private String moreOpenType;
        /**
         * The target for the row's more link, used with moreOpenType above and moreOpenUrlId
         * below; all three are strings.
         */
        private String moreOpenUrl;
        /**
         * 行右边点击上报Id
         */
        private String moreOpenUrlId;
        /**
         * 行的展示样式
         */
        private int rowType;
        /**
         * Like isShowBlank and enable below, this is an int flag rather than a boolean, so callers
         * test its value. No range is enforced.
         */
        private int isShowMore;
        private int isShowBlank;
        /**
         * The row's title text; it stays null when never set.
         */
        private String titleName;
        /**
         * The row-level enable is an int, whereas ColumnElementConfListBean keeps its own enable
         * as a string, so the two cannot be compared directly.
         */
        private int enable;
        /**
         * The end of the validity window, with the start below; both are raw strings. Nothing here
         * parses them or checks that the start comes before the end.
         */
        private String effectEndTime;
        private String effectBeginTime;
        /**
         * The cells of this row, held by reference and null until set. The order they are given in
         * is kept.
         */
        private List<ColumnElementConfListBean> columnElementConfList;

        /**
         * The accessors below read and write the fields directly, in mostly alphabetical order by
         * property name with the cell list last. They make no copies and do no checks.
         */
        public String getAsynchReqUrl() {
            return asynchReqUrl;
        }

        public void setAsynchReqUrl(String asynchReqUrl) {
            this.asynchReqUrl = asynchReqUrl;
        }

        public int getClassType() {
            return classType;
        }

        public void setClassType(int classType) {
            this.classType = classType;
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

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getIsAsynch() {
            return isAsynch;
        }

        public void setIsAsynch(int isAsynch) {
            this.isAsynch = isAsynch;
        }

        public int getIsFloat() {
            return isFloat;
        }

        public void setIsFloat(int isFloat) {
            this.isFloat = isFloat;
        }

        public int getIsShowBlank() {
            return isShowBlank;
        }

        public void setIsShowBlank(int isShowBlank) {
            this.isShowBlank = isShowBlank;
        }

        public int getIsShowMore() {
            return isShowMore;
        }

        public void setIsShowMore(int isShowMore) {
            this.isShowMore = isShowMore;
        }

        public String getMarginBottom() {
            return marginBottom;
        }

        public void setMarginBottom(String marginBottom) {
            this.marginBottom = marginBottom;
        }

        public String getMarginLeft() {
            return marginLeft;
        }

        public void setMarginLeft(String marginLeft) {
            this.marginLeft = marginLeft;
        }

        public String getMarginRight() {
            return marginRight;
        }

        public void setMarginRight(String marginRight) {
            this.marginRight = marginRight;
        }

        public String getMarginTop() {
            return marginTop;
        }

        public void setMarginTop(String marginTop) {
            this.marginTop = marginTop;
        }

        public String getMoreOpenType() {
            return moreOpenType;
        }

        public void setMoreOpenType(String moreOpenType) {
            this.moreOpenType = moreOpenType;
        }

        public String getMoreOpenUrl() {
            return moreOpenUrl;
        }

        public void setMoreOpenUrl(String moreOpenUrl) {
            this.moreOpenUrl = moreOpenUrl;
        }

        public String getMoreOpenUrlId() {
            return moreOpenUrlId;
        }

        public void setMoreOpenUrlId(String moreOpenUrlId) {
            this.moreOpenUrlId = moreOpenUrlId;
        }

        /**
         * The accessor names follow the field spelling moreTileName, so renaming the field alone
         * leaves these names out of step with it.
         */
        public String getMoreTileName() {
            return moreTileName;
        }

        public void setMoreTileName(String moreTileName) {
            this.moreTileName = moreTileName;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public int getRowType() {
            return rowType;
        }

        public void setRowType(int rowType) {
            this.rowType = rowType;
        }

        public String getTitleIcon() {
            return titleIcon;
        }

        public void setTitleIcon(String titleIcon) {
            this.titleIcon = titleIcon;
        }

        public String getTitleIcon0() {
            return titleIcon0;
        }

        public void setTitleIcon0(String titleIcon0) {
            this.titleIcon0 = titleIcon0;
        }

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this row.
         */
        public List<ColumnElementConfListBean> getColumnElementConfList() {
            return columnElementConfList;
        }

        public void setColumnElementConfList(List<ColumnElementConfListBean> columnElementConfList) {
            this.columnElementConfList = columnElementConfList;
        }

        /**
         * A static nested class for one cell of a row. Unlike RowConfBean, it keeps its id, enable
         * and open type as strings, and several counters as underscore-named ints such as has_new
         * and icon_id.
         */
        public static class ColumnElementConfListBean {
            /**
             * A raw string that is not parsed here; any structure it carries is left to whoever
             * reads it.
             */
            private String dynamicParams;
            private String cmsSort;
            private String cornerIcon;
            private String cornerType;
            private String defaultIcon;
            private String enable;
            /**
             * Underscore names such as has_new, is_new, new_id and icon_id are mirrored in
             * accessors like getHas_new, which callers use by those exact names.
             */
            private int has_new;
            /**
             * The cell id is a string, unlike the long id of RowConfBean.
             */
            private String id;
            private int is_new;
            /**
             * A string reference kept as given; nothing in this class looks it up.
             */
            private String moreConfId;
            private int new_id;
            private int isShowBlank;
            private String effectEndTime;
            private String effectBeginTime;
            /**
             * An integer type code with accessors getEType and setEType. No range is enforced.
             */
            private int eType;
            private String clickIcon;
            /**
             * The open type is a string here, as is RowConfBean's moreOpenType, but ElementConf
             * holds openType as an int.
             */
            private String openType;
            private String openUrl;
            private String openUrlId;
            private String iconName;
            private String iconName2;
            //            用来拼接本地css的id
            private String iconNameCss;
            /**
             * A second string alongside iconNameCss, stored and returned unchanged.
             */
            private String iconNameCss2;
            private int icon_id;
            /**
             * An int flag for the cell; like the other flags it accepts any int value.
             */
            private int isShowClose;
            /**
             * Free text for the cell; no member here reads it.
             */
            private String note;

            /**
             * The accessors below map one-to-one onto fields in roughly alphabetical order. They
             * do no conversion between string and int types.
             */
            public String getClickIcon() {
                return clickIcon;
            }

            public void setClickIcon(String clickIcon) {
                this.clickIcon = clickIcon;
            }

            public String getCmsSort() {
                return cmsSort;
            }

            public void setCmsSort(String cmsSort) {
                this.cmsSort = cmsSort;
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

            public String getDefaultIcon() {
                return defaultIcon;
            }

            public void setDefaultIcon(String defaultIcon) {
                this.defaultIcon = defaultIcon;
            }

            public String getDynamicParams() {
                return dynamicParams;
            }

            public void setDynamicParams(String dynamicParams) {
                this.dynamicParams = dynamicParams;
            }

            public int getEType() {
                return eType;
            }

            public void setEType(int eType) {
                this.eType = eType;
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

            public String getEnable() {
                return enable;
            }

            public void setEnable(String enable) {
                this.enable = enable;
            }

            public int getHas_new() {
                return has_new;
            }

            public void setHas_new(int has_new) {
                this.has_new = has_new;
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

            public int getIcon_id() {
                return icon_id;
            }

            public void setIcon_id(int icon_id) {
                this.icon_id = icon_id;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Reads isLastUsedElement, which is declared after the accessors at the end of the
             * class. Java allows method bodies to use a field declared later in the class, so this
             * compiles.
             */
            public int getIsLastUsedElement() {
                return isLastUsedElement;
            }

            public void setIsLastUsedElement(int isLastUsedElement) {
                this.isLastUsedElement = isLastUsedElement;
            }

            public int getIsShowBlank() {
                return isShowBlank;
            }

            public void setIsShowBlank(int isShowBlank) {
                this.isShowBlank = isShowBlank;
            }

            public int getIsShowClose() {
                return isShowClose;
            }

            public void setIsShowClose(int isShowClose) {
                this.isShowClose = isShowClose;
            }

            public int getIs_new() {
                return is_new;
            }

            public void setIs_new(int is_new) {
                this.is_new = is_new;
            }

            /**
             * Uses the same pattern as getIsLastUsedElement: lastUsedElementOrder is declared at
             * the bottom of the class and defaults to 0 until set.
             */
            public int getLastUsedElementOrder() {
                return lastUsedElementOrder;
            }

            public void setLastUsedElementOrder(int lastUsedElementOrder) {
                this.lastUsedElementOrder = lastUsedElementOrder;
            }

            public String getMoreConfId() {
                return moreConfId;
            }

            public void setMoreConfId(String moreConfId) {
                this.moreConfId = moreConfId;
            }

            public int getNew_id() {
                return new_id;
            }

            public void setNew_id(int new_id) {
                this.new_id = new_id;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public String getOpenType() {
                return openType;
            }

            public void setOpenType(String openType) {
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

            /**
             * Both fields default to 0 and are reached only through the accessors above. Moving
             * them next to the other fields would change nothing at runtime.
             */
            private int isLastUsedElement;
            private int lastUsedElementOrder;

        }
    }
}
