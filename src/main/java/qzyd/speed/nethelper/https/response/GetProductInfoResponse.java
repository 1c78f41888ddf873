package qzyd.speed.nethelper.https.response;

/**
 * The status, product_type and bill_type codes are all strings, so compare them as text, e.g. "1",
 * not as numbers.
 */
public class GetProductInfoResponse extends BaseResponse {

	public String product_id;//编号
	public String name;//名称
	public String description;//描述
	public String status;//标识1：退订成功 0：未退定成功
	public String product_type;//产品类型，2：定额产品
	public String inure_time;//区间范围
	public String expire_time;//有效期
	
	public String url;
	public String url_word;
	
	public String bill_cycle;//计费类型
	public String bill_mode;//计费类型名称
	public String bill_type;//计费方式，1：费用，2：流量
	
	public String is_extend;//是否存在延迟套餐
	public String is_compatible;//是否存在并行属性
	
	public String max_apply_unit;
	
	public PackAgeItem extra_attr;

	public Noclear_dealitem_lastmonths no_clear_item;
}
