/*
 * Extends BaseResponse with one ElementConf, which stays null until it is assigned.
 */
package qzyd.speed.nethelper.https.response;

public class CityAdResponse extends BaseResponse {
    public ElementConf elementConf;
}
