// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), a client of an outside billing service
// this machine cannot reach. sendReq of a pay request (type 5) answers at once, as WeChat would after
// paying: it starts <package>.wxapi.WXPayEntryActivity with a pay response in the extras, errCode -2
// (cancelled, unpaid) unless a test sets testPaid (errCode 0). handleIntent reads it back for onResp.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	/** For tests only: makes a WeChat payment answer paid (errCode 0). */
	public static boolean testPaid = false;

	private static final String EXTRA_TYPE = "wxapi_standin_type";
	private static final String EXTRA_ERR_CODE = "wxapi_standin_errCode";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (req.getType() != 5) {
					return false;
				}
				Intent intent = new Intent();
				intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra(EXTRA_TYPE, 5);
				intent.putExtra(EXTRA_ERR_CODE, testPaid ? 0 : -2);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent.getIntExtra(EXTRA_TYPE, 0) != 5) {
					return false;
				}
				BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return 5;
					}
				};
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
