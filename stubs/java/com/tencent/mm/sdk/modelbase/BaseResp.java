// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase), a client of an outside billing service:
// the response WXPayEntryActivity.onResp reads (errCode 0 paid, -1 error, -2 cancelled; type 5 = pay).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String errStr;

	public abstract int getType();
}
