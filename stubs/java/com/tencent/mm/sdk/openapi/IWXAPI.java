// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), a client of an outside billing service:
// the calls the pay screens and WXPayEntryActivity make. WXAPIFactory.createWXAPI makes one.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
