/*
 * Response extending BaseNewResponse whose content field holds one DataBean of user setting
 * values. DataBean keeps every value as a String, including the id and the create and update
 * times. Its accessors store and return values unchanged. The content field and every DataBean
 * field are null until set.
 */
package qzyd.speed.bmsh.model;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

public class UserSettingInfo extends BaseNewResponse {

	private DataBean content;


	public DataBean getContent() {
		return content;
	}

	public void setContent(DataBean content) {
		this.content = content;
	}

	/**
	 * DataBean is static, so it can be created on its own without an enclosing UserSettingInfo
	 * instance. It is not Serializable.
	 */
	public static class DataBean {

		private String phoneNo;
		private String byPhoneNo;
		private String byNickname;
		/**
		 * wifiVideo, harvestAddress and sharePhotos store whatever text was set. No value is
		 * checked or restricted here.
		 */
		private String wifiVideo;
		private String id;
		/**
		 * updateTime and createTime are strings with no format fixed here. Comparing them as text
		 * orders them correctly only if both use the same fixed-width layout.
		 */
		private String updateTime;
		private String harvestAddress;
		private String createTime;
		private String sharePhotos;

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
