/*
 * Response wrapper whose payload is a single DataBean under content. Every DataBean field is a
 * String with a plain getter and setter, and there is no parsing, default or validation, so
 * content and any field may be null when absent.
 */
package qzyd.speed.bmsh.activities.my.model;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

public class UserSettingInfo extends BaseNewResponse {

    /**
     * This is the only link to the payload, so callers should check it for null before reading
     * DataBean fields.
     */
    private DataBean content;

    public DataBean getContent() {
        return content;
    }

    public void setContent(DataBean content) {
        this.content = content;
    }

    /**
     * Static nested, so it can be created without an outer UserSettingInfo instance. Its fields
     * byPhoneNo, byNickname, wifiVideo, sharePhotos and harvestAddress match the settable fields
     * of UserSettingRequest; id, phoneNo and the two times appear only here.
     */
    public static class DataBean {
        private String id;
        private String phoneNo;
        private String harvestAddress;
        private String byPhoneNo;
        private String byNickname;
        private String wifiVideo;
        private String sharePhotos;
        /**
         * Both times are kept as text; nothing here parses or orders them.
         */
        private String createTime;
        private String updateTime;

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHarvestAddress() {
            return harvestAddress;
        }

        public void setHarvestAddress(String harvestAddress) {
            this.harvestAddress = harvestAddress;
        }

        public String getByPhoneNo() {
            return byPhoneNo;
        }

        public void setByPhoneNo(String byPhoneNo) {
            this.byPhoneNo = byPhoneNo;
        }

        public String getByNickname() {
            return byNickname;
        }

        public void setByNickname(String byNickname) {
            this.byNickname = byNickname;
        }

        public String getWifiVideo() {
            return wifiVideo;
        }

        public void setWifiVideo(String wifiVideo) {
            this.wifiVideo = wifiVideo;
        }

        public String getSharePhotos() {
            return sharePhotos;
        }

        public void setSharePhotos(String sharePhotos) {
            this.sharePhotos = sharePhotos;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
