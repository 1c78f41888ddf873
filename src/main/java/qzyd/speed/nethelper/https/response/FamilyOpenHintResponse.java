/*
 * Extends BaseResponse with two private hint strings, add_first_hint and add_second_hint. Each
 * sits behind a plain getter and setter whose names keep the underscores.
 */
package qzyd.speed.nethelper.https.response;

/**
 * 开通page的加入亲情群的提示语
 */
public class FamilyOpenHintResponse extends BaseResponse {

	private String add_first_hint;
	private String add_second_hint;

	public String getAdd_first_hint() {
		return add_first_hint;
	}

	public void setAdd_first_hint(String add_first_hint) {
		this.add_first_hint = add_first_hint;
	}

	public String getAdd_second_hint() {
		return add_second_hint;
	}

	public void setAdd_second_hint(String add_second_hint) {
		this.add_second_hint = add_second_hint;
	}
}
