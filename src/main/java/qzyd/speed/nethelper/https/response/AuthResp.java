/*
 * Authorization reply holding an AuthRespData payload plus an error code and message.
 */
package qzyd.speed.nethelper.https.response;

public class AuthResp {
    public AuthRespData data;
    public String error_code;

    public String error_msg;
}
