/*
 * Carries five user setting values, all strings, plus the header BaseNewRequest fills at
 * construction. No field here is validated or limited to a fixed set of values, so each one holds
 * whatever text the caller sets.
 */
package qzyd.speed.bmsh.network.request;

public class UserSettingRequest extends BaseNewRequest {
    /**
     * Settings that are never set stay null, because no defaults are supplied here.
     */
    private String byPhoneNo;
    private String byNickname;
    private String wifiVideo;
    private String sharePhotos;
    private String harvestAddress;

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

    public String getHarvestAddress() {
        return harvestAddress;
    }

    public void setHarvestAddress(String harvestAddress) {
        this.harvestAddress = harvestAddress;
    }
}
