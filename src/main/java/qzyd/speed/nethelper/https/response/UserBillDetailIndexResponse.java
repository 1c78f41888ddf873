/*
 * Holds a bill-query index: query types, allowed months, identity fields, home city and brand.
 * initSelectedChannel builds the list of the server's current month and the six months before it
 * from the inherited serverNowTimeStr. It does this once and caches the list in selectedChannel,
 * so later calls return the same list even if serverNowTimeStr changes.
 */
package qzyd.speed.nethelper.https.response;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import qzyd.speed.nethelper.beans.MonthTab;

public class UserBillDetailIndexResponse extends BaseResponse {
	/**
	 * 0:通信消费 1:电视消费
	 */
	public List<Object[]> queryType = new ArrayList<>();

	private List<MonthTab> allowQueryMobileBillMonth;

	private List<MonthTab> selectedChannel;

	public String version;
	public String verify_code;
	public String clientUnid;
	public String msisdn;

	public String homeCityName; // 归属地
	public String brandName; // 品牌

	public List<MonthTab> getAllowQueryMobileBillMonth() {
		return allowQueryMobileBillMonth;
	}

	public void setAllowQueryMobileBillMonth(
			List<MonthTab> allowQueryMobileBillMonth) {
		this.allowQueryMobileBillMonth = allowQueryMobileBillMonth;
	}

	/**
	 * 当前月及之前6个月的数据
	 * 
	 * @return 服务器时间为空时返回null
	 */
	public List<MonthTab> initSelectedChannel() {
		// Returns null, not an empty list, and caches nothing, so a later call made after the time
		// is set still builds the list.
		if (TextUtils.isEmpty(serverNowTimeStr))
			return null;

		if (selectedChannel == null) {
			selectedChannel = new ArrayList<MonthTab>();
			
			SimpleDateFormat ymsdf = new SimpleDateFormat("yyyyMM");
			
			// 计算近6个月
			int monthLength = 6;
			Calendar c = Calendar.getInstance();
			// The day is set to 1 before the year and month, so a current day such as the 31st
			// cannot spill into the next month; February with day 31 would otherwise become early
			// March.
			c.set(Calendar.DAY_OF_MONTH, 1);
			// serverNowTimeStr must begin with yyyyMM digits. A shorter string throws
			// StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
			c.set(Calendar.YEAR, Integer.valueOf(serverNowTimeStr.substring(0, 4)));
			// Calendar months count from 0, hence the minus one: "03" becomes 2, which is March.
			c.set(Calendar.MONTH, Integer.valueOf(serverNowTimeStr.substring(4, 6)) - 1);
			// Runs seven times, with i from 0 down to -6, so the list holds the current month and
			// six earlier ones, newest first.
			for (int i = 0; i >= -1 * monthLength; i--) {
				MonthTab mbqm = new MonthTab();
				// Each entry steps back from a copy of the server month. For example, server
				// month 2024-03 gives 202403, 202402, down to 202309.
				Calendar m = (Calendar) c.clone();
				m.add(Calendar.MONTH, i);
				mbqm.setYearMonth(ymsdf.format(m.getTime()));
				// Year and month are cut from the formatted string, so the month keeps its leading
				// zero, for example "09".
				mbqm.setYear(mbqm.getYearMonth().substring(0, 4));
				mbqm.setMonth(mbqm.getYearMonth().substring(4, 6));
				selectedChannel.add(mbqm);
			}
		}

		return selectedChannel;
	}

}
