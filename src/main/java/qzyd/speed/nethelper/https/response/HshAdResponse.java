/*
 * Holds a single ElementConf under dataLifeVO.
 */
package qzyd.speed.nethelper.https.response;

public class HshAdResponse extends BaseResponse {

    public ElementConf dataLifeVO;
}
