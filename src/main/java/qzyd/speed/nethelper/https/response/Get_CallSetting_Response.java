/*
 * Holds one list of TransferItem under the field name ldtxdto.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

public class Get_CallSetting_Response extends BaseResponse {

	public ArrayList<TransferItem> ldtxdto;
}
