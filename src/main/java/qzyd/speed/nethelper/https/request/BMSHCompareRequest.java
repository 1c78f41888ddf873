/*
 * Contact-compare request: super() runs first, then the field initializers set defaults such as
 * incremental mode 2 and the client uuid, and then the constructor body runs.
 */
package qzyd.speed.nethelper.https.request;

import java.util.ArrayList;

import qzyd.speed.bmsh.utils.DeviceUtils;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class BMSHCompareRequest extends BaseRequest {
	
	/**
	 格式 号码1,号码2,号码3   第一个号码作为本机号
	 
	 */
	public String phoneNos = "";
	
	/**
	 客户端登陆的手机号
	 */
	public String msisdn = "";
	
	/**
	 索引方式 ，0：起始索引（从0开始为第一页）
	                           1：中值索引（真正的条目索引也就是实际需要同步的条目在数组中的所以，而不是页码）
	                           2：增量同步（增量同步就是找出上次同步以来被修改过的，被删除的，和新增的项目）
	                           3：url同步 
	 */
	public int  indecrType = 2;
	
	
	/**
	 	增量号码
	      当索引方式为1或者2时同时需要增量号码服务端才能正确处理客户端的同步请求
	 */
	public String incrNos = "";
	
	/**
		 资源的版本号，不同版本号的http响应编码相同，但是httpResponse的内容不同
	*/
	public String dataVersion = "409";
	
	/**
		 客户端的uuid ，唯一标识该客户端实例
	*/
	public String clientUuid = DeviceUtils.getUUID(App.context);
	
	public BMSHCompareRequest(ArrayList<String> nums) {
		super(App.context);
		
		msisdn = PhoneInfoUtils.getLoginPhoneNum(App.context);
		// The last index gets no comma, so ["a","b","c"] becomes "a,b,c"; a null or empty list
		// leaves "".
		if (nums!=null) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < nums.size(); i++) {
				if (i==nums.size()-1) {
					sb.append(nums.get(i));
				}else {
					sb.append(nums.get(i)).append(",");
				}
			}
			phoneNos = sb.toString();
		}
	}
	
}
