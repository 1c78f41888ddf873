/*
 * Holds no fields beyond BaseResponse; only the reply type differs.
 */
package qzyd.speed.nethelper.https.response;

public class TransferSetResponse extends BaseResponse {
}
