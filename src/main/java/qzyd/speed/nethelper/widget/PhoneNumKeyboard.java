/*
 * A MyKeyboard field whose getPhoneText removes all spaces and hyphens and then one leading +86.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 手机号输入框：用自带的数字键盘输入，getPhoneText 取去掉空格、横线和 +86 的号码。
 */
public class PhoneNumKeyboard extends MyKeyboard {

	public PhoneNumKeyboard(Context context) {
		super(context);
	}

	public PhoneNumKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhoneNumKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public String getPhoneText() {
		String phone = getText().toString().replace(" ", "").replace("-", "");
		// The prefix is checked after stripping, so "+86 138-0000" becomes "+861380000" and then
		// "1380000".
		if (phone.startsWith("+86")) {
			phone = phone.substring(3);
		}
		return phone;
	}
}
