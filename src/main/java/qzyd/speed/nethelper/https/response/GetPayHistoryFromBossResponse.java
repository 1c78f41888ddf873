/*
 * Holds payment history as a list of string lists, with no field names per value.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

public class GetPayHistoryFromBossResponse extends BaseResponse {
    public ArrayList<ArrayList<String>> list;
}
