/*
 * Wraps a LoginInfo under the field name body.
 */
package qzyd.speed.bmsh.network;

public class LoginResultContent {

    public   LoginInfo  body;
}
