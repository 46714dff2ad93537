/*
 * Receives the WeChat SDK's payment result, shows the outcome in a dialog and, on success, reports
 * the payment to the server through HttpServer. Which request is sent depends on the pay state
 * cached in ShareUtils. The request data is read from static fields on other activities, so those
 * must be filled before the payment starts. Server replies arrive in the nested Handler, which
 * sets isFirst to false so a repeated callback sends nothing more. The dialog closes and the
 * screen finishes three seconds after any type-5 response.
 */
package com.example.model.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.model.activity.ChongMoneyActivity;
import com.example.model.activity.PayActivity;
import com.example.model.activity.PayHongAndMoteActivity;
import com.example.model.activity.UserLevelActivity;
import com.example.model.datautil.ShareUtils;
import com.example.model.net.Config;
import com.example.model.net.HttpServer;
import com.example.model.net.MyHandler;
import com.example.model.pay.KeyLibs;
import com.example.model.pay.WeixinPay;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	
	/**
	 * Created in onCreate with the app id; onCreate and onNewIntent both pass their intent to it,
	 * and it calls back onReq or onResp on this activity.
	 */
	private IWXAPI api;
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	Handler handler;
	
	String nick;
	String RegistrationID;
	boolean isFirst=true;//防止用微信后进入这个，会发多个请求
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler=new Handler(this);
		nick=ShareUtils.getNick(this);
		RegistrationID = JPushInterface.getRegistrationID(this);
		
		
		api = WXAPIFactory.createWXAPI(this, KeyLibs.weixin_appId);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the newest intent when this activity instance
		// is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		
		HttpServer http=new HttpServer();
		if (resp.getType() == 5) {//微信支付的回调
			int code = resp.errCode;
			
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage(resultText(code));
			final AlertDialog dialog = builder.show();
			
			String id=ShareUtils.getCachedId(this);//当前用户的id
			int payState=ShareUtils.getPayState(this);//支付成功后的状态
			Log.e("wwww", "运行-----"+payState);
			
			// Requests go out only when errCode is 0 and no earlier server reply has confirmed
			// success; a failed or unparseable reply leaves isFirst true, so a later callback
			// would send again. Any payState other than 1 to 5 sends nothing.
			if(code==0&&isFirst){
			
				//充值支付成功判断
				if(payState==1){//充值
					http.sendChong(handler, id, ChongMoneyActivity.chongMoney, 2);
				}else if(payState==2){//支付互约的尾款
					String did=PayActivity.getDid();
					String hobby= PayActivity.hobby;
					String allmoney=PayActivity.getAllMoney();
					String dingdan=WeixinPay.getDingHao();
					String time=PayActivity.time;
					
					http.sendJgTui(handler,did, nick+Config.USER_TO_MOTE, "android");
					http.sendPayResult1(id, did, allmoney,dingdan,"1",time,handler);
					
				}else if(payState==3){//会员充值
					
					http.sendRenChongMoney(handler, id, UserLevelActivity.levelType);
					
				}else if(payState==4){//支付约会的发布款
					
					String did=PayHongAndMoteActivity.moteId;
					String payMoney=PayHongAndMoteActivity.partMoney;
					String indexId=PayHongAndMoteActivity.indexId;
					String startTime=PayHongAndMoteActivity.startTime;
					
					String dingdan=WeixinPay.getDingHao();
			
					
					http.sendPayResult(id, did, payMoney,dingdan,"2",indexId,startTime,handler);
					http.sendJgTui(handler,did, nick+Config.USER_TO_MOTE_PART, "android");
					
				}else if(payState==5){//发红包
					int money=PayHongAndMoteActivity.money;
					String dingHao=WeixinPay.getDingHao();
					String beizhu=PayHongAndMoteActivity.beizhu;
					String moteId=PayHongAndMoteActivity.did;
					
					http.sengFaHongBao(handler, ShareUtils.getCachedId(this), moteId, String.valueOf(money), dingHao, 0, beizhu);
					http.sendJgTui(handler,moteId, ShareUtils.getNick(this)+Config.SEND_GET_HONG, "android");
				}
				
				
			}
			
			
			// Runs on every type-5 response, success or not: after 3000 ms the dialog is dismissed
			// and the activity finishes.
			new android.os.Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					finish();
				}
			}, 3000);
		}
	}
	/**
	 * Maps the SDK error code to dialog text: 0, -1 and -2 have messages, and any other code
	 * returns null.
	 */
	public String resultText(int code){
		String st = null;
		
		switch(code){
    	case 0:
    		st="支付成功";
    		break;
    	case -1:
    		st="错误";
    		break;
    	case -2:
    		st="用户取消";
    		break;
    	}
		
		
		return st; 	
	}
	
	 
	static class Handler extends MyHandler<WXPayEntryActivity> {
		/**
		 * Read once while the handler is built, after the superclass constructor has run, so every
		 * case below uses this same reference.
		 */
		WXPayEntryActivity wx=weak.get();
		public Handler(WXPayEntryActivity activity) {
			super(activity);
		}
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String res=(String) msg.obj;
			switch (msg.what) {
			case Config.PAY_RESULT:
				//发送微信支付成功的结果通知
				try {
					JSONObject json=new JSONObject(res);
					int code=json.optInt("status");
					// Only status 1 counts as success; optInt gives 0 when the key is missing,
					// which is treated as not confirmed.
					if(code==1){
						Toast.makeText(wx, "支付成功！！", Toast.LENGTH_SHORT).show();
						wx.isFirst=false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			case Config.RENZHENG://充值会员
				try {
					JSONObject json=new JSONObject(res);
					int code=json.optInt("status");
					if(code==1){
						wx.isFirst=false;
						Toast.makeText(wx, "充值会员成功！！", Toast.LENGTH_SHORT).show();
						// levelType is parsed as an int here, so a non-numeric value throws
						// NumberFormatException.
						ShareUtils.saveVip(wx, Integer.parseInt(UserLevelActivity.levelType));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case Config.FA_HONG_BAO:
				// The red packet reply is not parsed: any message with this code marks success,
				// stores the flag and closes the screen at once, before the three-second timer.
				wx.isFirst=false;
				ShareUtils.saveWeiHong(wx, true);
				wx.finish();
				break;
			
			
			case Config.GET_CHONG:
				//尾款支付通知
				if(res.equals("b")){
					wx.isFirst=false;
					Toast.makeText(wx, "支付成功", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}


}
