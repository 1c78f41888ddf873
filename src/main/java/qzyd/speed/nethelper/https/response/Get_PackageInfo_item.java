/*
 * Describes one deal's flow figures: remaining percent and bytes, totals with a preformatted
 * string, used amount, two type codes, three display strings and unlimited-speed values.
 */
package qzyd.speed.nethelper.https.response;

public class Get_PackageInfo_item {
	
	public long deal_id;
	public String deal_name;
	public String sub_name;
	public float remain_percent;
	public long remain_flow;
    public long sum_flow;
    public String sum_flow_str;
    public int type; //标签流量类型：0:全网流量、1:CDMA流量、2:3G流量、3:2G流量、4:2/3G流量、5:闲时流量、6:普通流量、7:优享流量、8:定向流量 9:包月饭 
    public int types; //0:纯4G流量，1:省内4G流量, 2:UF流量, 3:4G透支流量, 4:自定义流量, 5:湖南无转赠
    public long used_flow;
    public int is_no_clear;
    
    public String showStr1;
    public String showStr2;
    public String showStr3;
    
    public long unlimit_fastAvailable;
    public long unlimit_usedSpeedLimit;
    
    public boolean unlimited;  //不限量标记
    public String unlimitedShowStr;
    
    /**
     * Stored as a long here, but as a String in Get_OtherFlow_Response's mifi_no.
     */
    public long mifi_no;
    
    public String unlimit_fastAvailabe_str; //可使用、已使用高速流量弹窗文字
}
