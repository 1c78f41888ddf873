/*
 * Holds an IP string, a flag, a message with a display time and an image path. All of them are
 * private, behind plain getters and setters that store and return values unchanged.
 */
package qzyd.speed.nethelper.https.response;

public class IpResponse extends BaseResponse{
	private String ip;
	private boolean flag;
	private String showMsg;
	private int showTime;
	private String imagePath;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public int getShowTime() {
		return showTime;
	}

	public void setShowTime(int showTime) {
		this.showTime = showTime;
	}

	public String getShowMsg() {
		return showMsg;
	}

	public void setShowMsg(String showMsg) {
		this.showMsg = showMsg;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

}
