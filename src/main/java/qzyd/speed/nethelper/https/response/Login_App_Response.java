/*
 * Holds the app login reply: login time, home city and verify code, all as strings.
 */
package qzyd.speed.nethelper.https.response;

public class Login_App_Response extends BaseResponse {
    public String login_time;
    public String home_city;
    public String verify_code;
}
