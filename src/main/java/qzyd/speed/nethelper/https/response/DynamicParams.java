/*
 * A serializable holder of seven strings. Even count-like and flag-like values such as wrongCount
 * and isHot stay as text, so callers must parse them.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;

public class DynamicParams implements Serializable {



    /**
     * wrongCount : 0
     * arrowIcon :
     * countDownTime :
     * isShowDX : 0
     * ipc :
     * isNeedGesture : 0
     * isHot : 0
     */

    public String wrongCount;
    public String arrowIcon;
    public String countDownTime;
    public String isShowDX;
    public String ipc;
    public String isNeedGesture;
    public String isHot;
}
