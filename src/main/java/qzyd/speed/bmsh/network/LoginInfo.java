/*
 * Login result extending BaseNewResponse, so RestNewCallBack reads its returnCode and returnInfo;
 * every session field, bmToken and homeCity included, is a string.
 */
package qzyd.speed.bmsh.network;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

public class LoginInfo extends BaseNewResponse{

    public String lastactivetime;

    public String msisdn;

    public String msisdntype;

    public String bmToken;

    public String authtype;

    public String loginidtype;

    public String homeCity;

    public String usessionid;

    public String authtime;

    public String relateToAndPassport;

    public String passid;
}
