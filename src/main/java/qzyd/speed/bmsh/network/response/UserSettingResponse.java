/*
 * Declares no fields of its own; every value it carries comes from BaseNewResponse.
 */
package qzyd.speed.bmsh.network.response;

public class UserSettingResponse extends BaseNewResponse {
}
