/*
 * Network optimization reply adding no fields beyond BaseResponse.
 */
package qzyd.speed.nethelper.https.response;

public class NetworkoptimizationResponse extends BaseResponse {
}
