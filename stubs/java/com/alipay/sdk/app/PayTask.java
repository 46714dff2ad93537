// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), a client of an outside billing service.
// pay() answers unpaid (resultStatus 6001, the user cancelled) unless a test sets testPaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** For tests only: makes pay() answer paid (9000). */
	public static boolean testPaid = false;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		if (testPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
