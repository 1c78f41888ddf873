/*
 * One bill entry with a name, a numeric item, and an amount and a percentage kept as strings.
 */
package qzyd.speed.nethelper.https.response;

public class AnnularItem {
    public String bill_name;//如：“语音通信费”
    public long bill_item;
    public String amount;//金额
    public String percent;//占比
}
