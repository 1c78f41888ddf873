/*
 * A Serializable page of bill details: the query date range, dataSize, rows held as raw lists,
 * icon names, and currentPageNum, which starts at 0. The data and iconList fields start as empty
 * lists, not null.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserBillDetailListResponse extends BaseResponse implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String msisdn;
	public String billStartDate;// 查询账单开始时间
	public String billEndDate;// 查询账单结束时间
	public int dataSize;
	public List<List> data = new ArrayList<List>();
	public List<String> iconList = new ArrayList<String>();
	
	public int currentPageNum = 0;
}
