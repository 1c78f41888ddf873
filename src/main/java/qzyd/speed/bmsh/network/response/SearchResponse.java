/*
 * Holds two lists on top of BaseNewResponse: cfgData of FirstSearchData entries, and searchInfos
 * of SearchInfosBean groups, with each group owning its own list of BusinessConfigsBean entries.
 * Data runs from the reply to a group and from a group to its entries, and each level is reached
 * through getters that return the stored references. No method validates, sorts or filters
 * anything; the sort, status, version and time fields are carried only as values.
 */
package qzyd.speed.bmsh.network.response;

import java.util.List;

public class SearchResponse extends BaseNewResponse {

    /**
     * cfgData and searchInfos are independent lists; either is null until its setter runs, and its
     * getter then returns null rather than an empty list.
     */
    private List<FirstSearchData> cfgData;

    private List<SearchInfosBean> searchInfos;

    /**
     * Returns the list held in the field, not a copy, so adding or removing groups through it
     * changes this response.
     */
    public List<SearchInfosBean> getSearchInfos() {
        return searchInfos;
    }

    public void setSearchInfos(List<SearchInfosBean> searchInfos) {
        this.searchInfos = searchInfos;
    }

    public List<FirstSearchData> getCfgData() {
        return cfgData;
    }

    public void setCfgData(List<FirstSearchData> cfgData) {
        this.cfgData = cfgData;
    }

    /**
     * One flat entry of the cfgData list; all fourteen fields are Strings, including sort, show
     * and status, so comparing sort values as strings puts "10" before "9".
     */
    public static class FirstSearchData {
        /**
         * Versions are kept per platform in androidVersion and iosVersion, plus a separate
         * clientVersion; nothing here compares them with a running version.
         */
        private String androidVersion;
        private String businessName;
        private String clientVersion;
        private String equityselect;
        /**
         * genera appears only in this class; BusinessConfigsBean has no matching field.
         */
        private String genera;
        private String homeLocation;
        private String iosVersion;
        private String jumpUrl;
        private String openType;
        private String portalType;
        private String show;
        private String sort;
        private String sortselection;
        private String status;

        public String getAndroidVersion() {
            return androidVersion;
        }

        public void setAndroidVersion(String androidVersion) {
            this.androidVersion = androidVersion;
        }

        public String getBusinessName() {
            return businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public String getClientVersion() {
            return clientVersion;
        }

        public void setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
        }

        public String getEquityselect() {
            return equityselect;
        }

        public void setEquityselect(String equityselect) {
            this.equityselect = equityselect;
        }

        public String getGenera() {
            return genera;
        }

        public void setGenera(String genera) {
            this.genera = genera;
        }

        public String getHomeLocation() {
            return homeLocation;
        }

        public void setHomeLocation(String homeLocation) {
            this.homeLocation = homeLocation;
        }

        public String getIosVersion() {
            return iosVersion;
        }

        public void setIosVersion(String iosVersion) {
            this.iosVersion = iosVersion;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getOpenType() {
            return openType;
        }

        public void setOpenType(String openType) {
            this.openType = openType;
        }

        public String getPortalType() {
            return portalType;
        }

        public void setPortalType(String portalType) {
            this.portalType = portalType;
        }

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getSortselection() {
            return sortselection;
        }

        public void setSortselection(String sortselection) {
            this.sortselection = sortselection;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * A named group of search results made of businessName, businessImg, a businessSort string and
     * the list of BusinessConfigsBean entries held under it.
     */
    public static class SearchInfosBean {
        private String businessImg;
        private String businessName;
        /**
         * businessSort is a String, while the entries inside use an int sort, so a group's order
         * and an entry's order are compared with different types.
         */
        private String businessSort;

        private List<BusinessConfigsBean> businessConfigs;

        public String getBusinessImg() {
            return businessImg;
        }

        public void setBusinessImg(String businessImg) {
            this.businessImg = businessImg;
        }

        public String getBusinessName() {
            return businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public String getBusinessSort() {
            return businessSort;
        }

        public void setBusinessSort(String businessSort) {
            this.businessSort = businessSort;
        }

        /**
         * Hands back the stored entry list itself, which is null if never set, so check it before
         * iterating.
         */
        public List<BusinessConfigsBean> getBusinessConfigs() {
            return businessConfigs;
        }

        public void setBusinessConfigs(List<BusinessConfigsBean> businessConfigs) {
            this.businessConfigs = businessConfigs;
        }

        /**
         * One entry inside a SearchInfosBean group; it repeats most FirstSearchData fields but
         * adds an int id, beginTime and endTime, and drops clientVersion, genera and show.
         */
        public static class BusinessConfigsBean {
            private String androidVersion;
            /**
             * beginTime and endTime are kept as raw Strings; no parsing, format rule or check that
             * begin precedes end is done here.
             */
            private String beginTime;
            private String businessName;
            private String endTime;
            private String equityselect;
            private String homeLocation;
            /**
             * id and sort are ints, so both read 0 when never set, which cannot be told apart from
             * an explicit 0.
             */
            private int id;
            private String iosVersion;
            private String jumpUrl;
            private String openType;
            private String portalType;
            private int sort;
            private String sortselection;
            private String status;

            public String getAndroidVersion() {
                return androidVersion;
            }

            public void setAndroidVersion(String androidVersion) {
                this.androidVersion = androidVersion;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

            public String getBusinessName() {
                return businessName;
            }

            public void setBusinessName(String businessName) {
                this.businessName = businessName;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getEquityselect() {
                return equityselect;
            }

            public void setEquityselect(String equityselect) {
                this.equityselect = equityselect;
            }

            public String getHomeLocation() {
                return homeLocation;
            }

            public void setHomeLocation(String homeLocation) {
                this.homeLocation = homeLocation;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getIosVersion() {
                return iosVersion;
            }

            public void setIosVersion(String iosVersion) {
                this.iosVersion = iosVersion;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public String getOpenType() {
                return openType;
            }

            public void setOpenType(String openType) {
                this.openType = openType;
            }

            public String getPortalType() {
                return portalType;
            }

            public void setPortalType(String portalType) {
                this.portalType = portalType;
            }

            public int getSort() {
                return sort;
            }

            /**
             * Any int is accepted, negatives included; ordering entries by this value, for example
             * 1, 2, 10, gives numeric order, unlike the String sort of FirstSearchData.
             */
            public void setSort(int sort) {
                this.sort = sort;
            }

            public String getSortselection() {
                return sortselection;
            }

            public void setSortselection(String sortselection) {
                this.sortselection = sortselection;
            }

            /**
             * status is a String in both entry classes, so its values are matched as text.
             */
            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
