/*
 * Describes one flow usage entry: remaining percent and byte totals, unlimited flags, text and
 * colors for three detail blocks, directed-flow figures, a night-flow switch and nested display
 * objects. It does not extend BaseResponse, and Get_OtherFlow_Response holds lists of it, so it
 * serves as an item rather than as a whole reply.
 */
package qzyd.speed.nethelper.https.response;

public class Get_FlowUsed_Response {
	/**
	 * This is a double, while the same-named field in Get_PackageInfo_item is a float.
	 */
	public double remain_percent;
	public long remain_flow;
    public long sum_flow;
    public long used_flow;
    public long fast_flow;
    
    public boolean unlimited;  //不限量标记
    public long total_used_flow;
    public long used_flow_out;
    
    
    public String flowDetail_a_bottom_str_600;		//享用4G瞬时速率后当前剩余流量文字
    public String flowDetail_a_bottom_str_color_600;	//享用4G瞬时速率后当前剩余流量文字颜色
    public long flowDetail_a_flow_600;					//享用4G瞬时速率后当前剩余流量数字，单位：字节(byte)
    
    public String flowDetail_b_bottom_str_600;		//享用4G瞬时速率后当前剩余流量文字
    public String flowDetail_b_flowStr_600;			//享用4G瞬时速率后当前剩余流量数字，已包含单位
    public long flowDetail_b_flow_600;					//享用4G瞬时速率后当前剩余流量数字，单位：字节(byte)
    public String flowDetail_b_flow_Color_600;		//享用4G瞬时速率后当前剩余流量数字颜色    
    
    public String flowDetail_c_bottom_str_600;			//可使用4G流量文字
    public long flowDetail_c_flow_600;						//可使用4G流量数字，单位：字节(byte)    
    
    public long indexScreenFlow_600;						//首页流量计数，单位：字节(byte)
    public String indexScreenFlowLimitStatusStr_600;			//首页流量计数提示文字
    
    public int type; //类型  0:全网流量动态获取，5：湖南流量动态获取
    
    public boolean show_dingxiang; //是否显示定向流量模块
    public long dingxiang_remain_flow; //定向剩余流量
    public long dingxiang_used_flow; //定向已用流量
    public long dingxiang_total_flow; //定向总流量
    public boolean dingxiang_isUnlimited; //是否不限量
    public String dingxiang_unlimited_str; //不限量文字
    
    public boolean show_yejian; //是否显示夜间流量模块
    
    /**
     * 本月流量不足弹窗相关数据
     */
    public long limitInfo_limitMin;

	public IndexScreenFlowShowData indexScreenFlowShowData; 
	public RemainPhoneShowBusi remainFlowShowBusi;
	public RemainPhoneShowBusi outFlowShowBusi;
	public PageStringDefine pageStringDefine;
	/**
	 * Wraps a single PageStringFlow under the same field name, so reading it takes
	 * pageStringDefine.pageStringDefine.
	 */
	public static class PageStringDefine {
		public PageStringFlow pageStringDefine;
	}


	public static class IndexScreenFlowShowData {

		public String buttonStr;
		public String buttonStrColor;
		public String buttonImg;
		public String buttonOpenUrl;
		public String buttonOpenType;
		public String buttonOpenParams;

		public String outerCircleColor;
		public String limitStatusStringColor;
		/**
		 * Set to 0 explicitly, which is the int default anyway.
		 */
		public int flickerRate = 0;
	}
}
