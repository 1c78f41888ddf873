/*
 * Response extending BaseNewResponse with string fields resultCode, ssosId and resultDesc, each
 * null until set through its accessor.
 */
package qzyd.speed.bmsh.model;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

public class SSOSIdInfo extends BaseNewResponse{
	private String resultCode;
	private String ssosId;
	private String resultDesc;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getSsosId() {
		return ssosId;
	}

	public void setSsosId(String ssosId) {
		this.ssosId = ssosId;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	/**
	 * Each field is wrapped in single quotes, and a null field prints as the text null inside
	 * them. For example, an unset ssosId appears as ssosId='null'.
	 */
	@Override
	public String toString() {
		return "SSOSIdInfo{" +
				"resultCode='" + resultCode + '\'' +
				", ssosId='" + ssosId + '\'' +
				", resultDesc='" + resultDesc + '\'' +
				'}';
	}
}
