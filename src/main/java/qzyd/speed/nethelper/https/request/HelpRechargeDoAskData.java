/*
 * Pair of a phone number and a nickname; the two-argument constructor takes the number first, then
 * the name.
 */
package qzyd.speed.nethelper.https.request;

public class HelpRechargeDoAskData {
	public String phoneName;//被代充人昵称
	public String misdn;//被代充人手机号

	public HelpRechargeDoAskData() {

	}
	public HelpRechargeDoAskData(String misdn,String phoneName) {
		this.phoneName = phoneName;
		this.misdn = misdn;
	}
}
