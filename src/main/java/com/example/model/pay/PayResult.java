/*
 * Splits the raw result string of the Alipay SDK on semicolons and keeps the values of the
 * resultStatus, result and memo parts; a part that is absent leaves its field null.
 */
package com.example.model.pay;

/**
 * 支付宝返回的结果：resultStatus={..};result={..};memo={..}
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result={")) {
				result = getValue(resultParam, "result");
			} else if (resultParam.startsWith("memo={")) {
				memo = getValue(resultParam, "memo");
			}
		}
	}

	private String getValue(String content, String key) {
		// Skips the key plus "={" and stops at the last "}": for "memo={abc}" the key length 4
		// plus 2 gives 6, and substring(6, 9) returns "abc".
		return content.substring(key.length() + 2, content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
