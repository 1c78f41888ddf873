/*
 * Serializable response extending BaseNewResponse that carries one Splash advert configuration.
 * Splash holds the display settings: name, type, image, open mode, jump link, version, city,
 * terminal type, order, content type, time window and show duration. Nothing here filters by city,
 * terminal, version or time. Every value is returned exactly as set.
 */
package qzyd.speed.bmsh.model;

import java.io.Serializable;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

/**
 * Inherited fields are serialized only if BaseNewResponse is itself Serializable. Otherwise they
 * are skipped, and its no-arg constructor runs when the object is read back.
 */
public class SplashModel extends BaseNewResponse implements Serializable {

    private Splash advertConfig;
    public Splash getAdvertConfig() {
        return advertConfig;
    }
    public void setAdvertConfig(Splash advertConfig) {
        this.advertConfig = advertConfig;
    }
    /**
     * advertType, portalType, orderNo, contentType and showTime are Integer, not int, so each can
     * be null when absent. Unboxing a null one into an int, for example in a comparison, throws
     * NullPointerException.
     */
    public static class Splash implements Serializable{
        private String advertName;//广告名称
        private Integer advertType;//0：静态图片，1：动态图片，2：热点，3：话题，4：活动
        private String advertImg;//主题图片
        /**
         * openType holds its codes as a String, so compare against "0", not 0.
         */
        private String openType;//打开主题的方式 默认为0，0：原页面打开  1：新开页面 2：底导航条打开 3：本页面内容置换 4：第三方软件打开 5 打开富文本
        private String jumpUrl;//跳转链接
        private String clientVersion;//适用客户端版本
        private String homeLocation;//所属地市　所有地市填写为ALL，多个地市可以以逗号分隔
        private Integer portalType;//对应终端类型 (0:所有终端1：安卓 2：IOS)
        private Integer orderNo;//排序，值越大优先级越搞
        private Integer contentType;//内容类别 0富文本、1文字，图片，链接，3后台管理
        /**
         * beginTime and endTime are plain strings with no format fixed here. Any time-window check
         * must parse them first.
         */
        private String beginTime;//开始时间
        private String endTime;//结束时间
        private Integer showTime;//多少秒_多少秒钟
		public String getAdvertName() {
			return advertName;
		}
		public void setAdvertName(String advertName) {
			this.advertName = advertName;
		}
		public Integer getAdvertType() {
			return advertType;
		}
		public void setAdvertType(Integer advertType) {
			this.advertType = advertType;
		}
		public String getAdvertImg() {
			return advertImg;
		}
		public void setAdvertImg(String advertImg) {
			this.advertImg = advertImg;
		}
		public String getOpenType() {
			return openType;
		}
		public void setOpenType(String openType) {
			this.openType = openType;
		}
		public String getJumpUrl() {
			return jumpUrl;
		}
		public void setJumpUrl(String jumpUrl) {
			this.jumpUrl = jumpUrl;
		}

		public Integer getOrderNo() {
			return orderNo;
		}
		public void setOrderNo(Integer orderNo) {
			this.orderNo = orderNo;
		}
		public String getHomeLocation() {
			return homeLocation;
		}
		public void setHomeLocation(String homeLocation) {
			this.homeLocation = homeLocation;
		}
		public Integer getPortalType() {
			return portalType;
		}
		public void setPortalType(Integer portalType) {
			this.portalType = portalType;
		}
		public String getClientVersion() {
			return clientVersion;
		}
		public void setClientVersion(String clientVersion) {
			this.clientVersion = clientVersion;
		}
		public Integer getContentType() {
			return contentType;
		}
		public void setContentType(Integer contentType) {
			this.contentType = contentType;
		}

		public String getBeginTime() {
			return beginTime;
		}

		public void setBeginTime(String beginTime) {
			this.beginTime = beginTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public Integer getShowTime() {
			return showTime;
		}
		public void setShowTime(Integer showTime) {
			this.showTime = showTime;
		}
    }
}
