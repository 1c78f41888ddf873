package qzyd.speed.bmsh.model;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

/**
 * The profile fields to save (saveBmshUserInfo; also the body of getBmshUserInfo): only those set are changed. type 0: headPortrait names a system avatar, 1: it is an uploaded picture (Base64, imageSuffix).
 */
public class PersonalSettingBean extends BaseNewRequest {

    private String nickName;
    private String sex;
    private String headPortrait;
    private String type;
    private String imageSuffix;
    private String region;
    private String personSign;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setImageSuffix(String imageSuffix) {
        this.imageSuffix = imageSuffix;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPersonSign(String personSign) {
        this.personSign = personSign;
    }
}
