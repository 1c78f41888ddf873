/*
 * Public-field record of one SIM slot: simId, imsi, the operator string and subId, plus an
 * operator check.
 */
package qzyd.speed.bmsh.model;

import android.text.TextUtils;

public class SimCardInfo {
	public int simId;
	public String imsi;
	public String operator;
	public String subId;

	/**
	 * Returns true only when operator is exactly "CMCC". The isEmpty test makes a null operator
	 * return false instead of throwing, and a different case such as "cmcc" also gives false.
	 */
	public boolean isCMCCMobile() {
		return !TextUtils.isEmpty(operator) && operator.equals("CMCC");
	}

	@Override
	public String toString() {
		return "SimCardInfo{" +
				"simId=" + simId +
				", imsi='" + imsi + '\'' +
				", operator='" + operator + '\'' +
				", subId='" + subId + '\'' +
				'}';
	}
}
