/*
 * Signal strength readings for LTE, TD and GSM; each field starts at 99 until a reading is
 * assigned.
 */
package qzyd.speed.nethelper.https.request.beans;

public class SignalParam {
    public int lte_rsrp=99;
    public int lte_rsrq=99;
    public int lte_sinr=99;
    public int td_sign=99;
    public int gsm_sign=99;//GSM信号强度：[0,31]信号强度值越高，信号强度越强
}
