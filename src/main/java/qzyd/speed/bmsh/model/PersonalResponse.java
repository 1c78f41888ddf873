package qzyd.speed.bmsh.model;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

public class PersonalResponse extends BaseNewResponse {
	/**
	 * Null until set, so check before reading user fields.
	 */
	private PersonalModel bmshUserInfo;

	public PersonalModel getBmshUserInfo() {
		return bmshUserInfo;
	}

	public void setBmshUserInfo(PersonalModel bmshUserInfo) {
		this.bmshUserInfo = bmshUserInfo;
	}
}
