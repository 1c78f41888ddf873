/*
 * Praise reply adding no fields, so callers get only what BaseResponse carries.
 */
package qzyd.speed.nethelper.https.response;

public class NearByBussinessPraiseResponse extends BaseResponse {
}
