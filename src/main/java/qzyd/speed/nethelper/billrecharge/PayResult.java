/*
 * Splits a raw payment result on ';' and pulls out the text inside the braces for the three known
 * keys; toString writes them back in the same shape.
 */
package qzyd.speed.nethelper.billrecharge;

import android.text.TextUtils;

/**
 * 支付宝支付结果：解析 PayTask.pay 返回的 "resultStatus={…};result={…};memo={…}"。
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		// Null or empty input leaves all three fields null.
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			if (resultParam.startsWith("resultStatus=")) {
				resultStatus = gatValue(resultParam, "resultStatus");
			}
			// 'result=' can't match a 'resultStatus=' part, because the next character differs.
			if (resultParam.startsWith("result=")) {
				result = gatValue(resultParam, "result");
			}
			if (resultParam.startsWith("memo=")) {
				memo = gatValue(resultParam, "memo");
			}
		}
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

	private String gatValue(String content, String key) {
		String prefix = key + "={";
		// Takes the text after 'key={' up to the last '}'. Example: 'memo={abc}' gives a prefix
		// length of 6, so substring(6, 9) returns 'abc'.
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
