/*
 * Holds one exchange history record: product name, time as two strings, points, result code and
 * note, plus a draw URL and isDraw flag.
 */
package qzyd.speed.nethelper.https.response;

public class PointHistoryItemData {

    public String msisdn;

    public String drawUrl;

    public String exchangeProductName;

    public String exchangeTimeLong;

    public String exchangeTimeStr;

    public String point;

    public String resultNote;

    public int result;

    public int isDraw;
}
