/*
 * Extends BaseResponse and adds no fields or methods of its own.
 */
package qzyd.speed.nethelper.https.response;

public class DayAppFlowResponse extends BaseResponse {
}
