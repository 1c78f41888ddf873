/*
 * Payload holding st and expire_time, both kept as strings.
 */
package qzyd.speed.nethelper.https.response;

public class AuthRespData {
    public String st;
    public String expire_time;
}
