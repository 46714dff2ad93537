// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase), a client of an outside billing service:
// a request sent with IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public abstract int getType();
}
