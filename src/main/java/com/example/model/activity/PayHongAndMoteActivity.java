/*
 * Takes payment either for a red envelope (state 1) or for a model booking plus a service fee
 * (state 2). The user picks exactly one of three methods: wallet balance, ZfbPay, or WeChat Pay.
 * onCreate copies the intent extras into fields, several of them static so the nested Handler can
 * read them through the class name. click starts the chosen payment. Server replies and ZfbPay
 * results come back as Messages to Handler, which sends push notices and result reports after a
 * success and then finishes the activity.
 */
package com.example.model.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.model.R;
import com.example.model.datautil.ShareUtils;
import com.example.model.net.Config;
import com.example.model.net.HttpServer;
import com.example.model.net.MyHandler;
import com.example.model.pay.KeyLibs;
import com.example.model.pay.PayResult;
import com.example.model.pay.WeixinPay;
import com.example.model.pay.ZfbPay;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHongAndMoteActivity extends Activity {
	HttpServer http;
	/**
	 * Message code for ZfbPay results, matched in the same switch as the Config codes, so it must
	 * differ from them because Java rejects duplicate case labels.
	 */
	private static final int SDK_PAY_FLAG = 1;
	int position;
	Handler handler;
	CheckBox cbZfb, cbWx, cbQian;
	TextView tvMoney, tvFu;
	RelativeLayout relativeLayoutZfb, relativeLayoutWx;
	IWXAPI msgApi;
	String registerId;
	String nick;
	int state;// 1表示发红包，2表示付款给模特
	/**
	 * These statics outlive this instance and are overwritten on each launch; the Handler reads
	 * them through the class name.
	 */
	public static String beizhu;
	public static int money;
	String id;
	public static String did;
	public static String indexId;
	public static String moteId;
	public static String startTime;
	public static String partMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fa_hong_layout);
		// Created before the views so that every payment call below can receive replies on it.
		handler = new Handler(this);
		nick = ShareUtils.getNick(this);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		tvFu = (TextView) findViewById(R.id.tv_fuwu);
		cbQian = (CheckBox) findViewById(R.id.ck_qianbao);
		relativeLayoutZfb = (RelativeLayout) findViewById(R.id.relative_zfb);
		relativeLayoutWx = (RelativeLayout) findViewById(R.id.relative_wx);
		cbZfb = (CheckBox) findViewById(R.id.ck_zhifubao);
		cbWx = (CheckBox) findViewById(R.id.ck_weixin);
		cbQian.setOnCheckedChangeListener(listener);
		cbZfb.setOnCheckedChangeListener(listener);
		cbWx.setOnCheckedChangeListener(listener);
		registerId = JPushInterface.getRegistrationID(this);
		Intent intent = getIntent();
		// A missing extra gives -1, so neither branch runs and the pay button later does nothing.
		state = intent.getIntExtra("state", -1);
		if (state == 1) {
			position = intent.getIntExtra("position", -1);
			beizhu = intent.getStringExtra("beizhu");
			PayHongAndMoteActivity.money = intent.getIntExtra("money", -1);
			did = intent.getStringExtra("id");
			tvMoney.setText("需要支付的红包金额:" + PayHongAndMoteActivity.money + " 元");
		} else if (state == 2) {
			indexId = intent.getStringExtra("id");
			String money = intent.getStringExtra("money");
			startTime = intent.getStringExtra("starttime");
			moteId = intent.getStringExtra("moteId");
			String fw = intent.getStringExtra("fwStr");
			// fwStr is a percentage of money; for example, money "100" and fwStr "5" give a fee of
			// 5.0.
			float fwfei = Float.parseFloat(money) * Float.parseFloat(fw) / 100;
			// The total actually charged in state 2, e.g. "105.0" for the example above; the label
			// above shows only the base money.
			partMoney = String.valueOf(Float.parseFloat(money) + fwfei);
			tvMoney.setText("需要支付的金额:" + money + " 元");
			tvFu.setText("应付服务费: " + String.valueOf(fwfei) + " 元");
		}
		// The app id is registered before any PayReq is sent from WeiXinAsyncTask.onPostExecute.
		msgApi = WXAPIFactory.createWXAPI(this, KeyLibs.weixin_appId);
		msgApi.registerApp(KeyLibs.weixin_appId);
		http = HttpServer.getInstance();
		// Cached user id, passed as the payer to every server call in this class.
		id = ShareUtils.getCachedId(this);
	}

	/**
	 * Makes the three boxes act like a radio group. Clearing the others re-enters this listener
	 * with isChecked false, and those calls are ignored, so it does not loop. Unchecking the
	 * selected box leaves none checked, and then pay does nothing.
	 */
	CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.ck_zhifubao:
				if (isChecked) {
					cbQian.setChecked(false);
					cbZfb.setChecked(true);
					cbWx.setChecked(false);
				}
				break;
			case R.id.ck_weixin:
				if (isChecked) {
					cbQian.setChecked(false);
					cbZfb.setChecked(false);
					cbWx.setChecked(true);
				}
				break;
			case R.id.ck_qianbao:
				if (isChecked) {
					cbQian.setChecked(true);
					cbZfb.setChecked(false);
					cbWx.setChecked(false);
				}
				break;
			}
		}
	};

	/**
	 * Handles only the back and zf views; any other id is ignored.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.zf:
			if (state == 1) {
				if (cbQian.isChecked()) {
					// Wallet payment uses a locally made order number and passes 1, where the
					// ZfbPay success path passes 0.
					String order = getOutTradeNo();
					http.sengFaHongBao(handler, id, did, String.valueOf(money),
							order, 1, beizhu);
				} else if (cbZfb.isChecked()) {
					// The outcome comes back to handler as SDK_PAY_FLAG.
					ZfbPay.getInstense().pay(this, handler,
							String.valueOf(money));
				} else if (cbWx.isChecked()) {
					// 微信支付
					WeiXinAsyncTask wei = new WeiXinAsyncTask();
					wei.execute(String.valueOf(money));
					// The WeChat path records 5 (4 for state 2) and the list position through
					// ShareUtils, since no WeChat result is handled in this class.
					ShareUtils.savePay(this, 5);
					ShareUtils.saveP(this, position);
				}
			} else if (state == 2) {
				if (cbQian.isChecked()) {
					// Only a charge request is sent here; the GET_CHONG reply drives the notice
					// and the payment report.
					http.sendChong(handler, id, partMoney, 1);
				} else if (cbZfb.isChecked()) {
					ZfbPay.getInstense().pay(this, handler, partMoney);
				} else if (cbWx.isChecked()) {
					// 微信支付
					WeiXinAsyncTask wei = new WeiXinAsyncTask();
					wei.execute(partMoney);
					ShareUtils.savePay(this, 4);
				}
			}
			break;
		}
	}

	/**
	 * Builds the order XML and fetches the prepay id off the main thread, then builds the PayReq
	 * on the main thread and sends it through msgApi.
	 */
	public class WeiXinAsyncTask extends AsyncTask<String, Void, String> {
		WeixinPay weiPay = new WeixinPay(PayHongAndMoteActivity.this);

		@Override
		protected String doInBackground(String... params) {
			String xml = weiPay.build(params[0]);
			return weiPay.GetPrepayId(xml);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			PayReq req = weiPay.BuildCallAppParams(result);
			msgApi.sendReq(req);
		}
	}

	/**
	 * The activity is read once from weak when this handler is constructed, and every case uses
	 * that captured reference.
	 */
	static class Handler extends MyHandler<PayHongAndMoteActivity> {
		PayHongAndMoteActivity activity = weak.get();

		public Handler(PayHongAndMoteActivity payHongAndMoteActivity) {
			super(payHongAndMoteActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every case treats obj as a JSON or result String.
			String str = (String) msg.obj;
			Log.e("wwwww", "-----" + str);
			switch (msg.what) {
			// Status 1 means paid and 0 means insufficient balance; any other status shows nothing
			// and keeps the screen open.
			case Config.FA_HONG_BAO:
				try {
					JSONObject object = new JSONObject(str);
					int code = object.optInt("status");
					if (code == 1) {
						Toast.makeText(activity, "支付成功！", Toast.LENGTH_SHORT)
								.show();
						// State 2 notifies the model. State 1 returns the list position so the
						// caller can update that row.
						if (activity.state == 2) {
							activity.http.sendJgTui(activity.handler,
									PayHongAndMoteActivity.moteId, activity.nick
											+ Config.USER_TO_MOTE_PART,
									"android");
						} else if (activity.state == 1) {
							Intent data = new Intent();
							data.putExtra("num", 1);
							data.putExtra("position", activity.position);
							activity.setResult(RESULT_OK, data);
						}
						activity.finish();
					} else if (code == 0) {
						Toast.makeText(activity, "余额不足请充值！！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Finishes only when the report comes back with status 1.
			case Config.PAY_RESULT:
				try {
					JSONObject object = new JSONObject(str);
					int code = object.optInt("status");
					if (code == 1) {
						Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT)
								.show();
						activity.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Type "b" means the balance was charged, so the model is notified and the payment is
			// reported with a new order number; type "a" means too little balance.
			case Config.GET_CHONG:
				try {
					JSONObject jsonObject = new JSONObject(str);
					String type = jsonObject.optString("type");
					if (type.equals("b")) {
						activity.http.sendJgTui(activity.handler, PayHongAndMoteActivity.moteId,
								activity.nick + Config.USER_TO_MOTE_PART, "android");
						String orderNo = activity.getOutTradeNo();
						activity.http.sendPayResult(activity.id,
								PayHongAndMoteActivity.moteId,
								PayHongAndMoteActivity.partMoney, orderNo, "2",
								PayHongAndMoteActivity.indexId,
								PayHongAndMoteActivity.startTime,
								activity.handler);
					} else if (type.equals("a")) {
						Toast.makeText(activity, "余额不足，请到我的钱包充值",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Result from ZfbPay; "9000" is success and "8000" is still pending. Any other code
			// shows the memo and leaves the screen open.
			case SDK_PAY_FLAG:
				PayResult payResult = new PayResult(str);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(activity, "支付宝付款成功", Toast.LENGTH_SHORT)
							.show();
					// Order number held by the ZfbPay singleton from the pay call just made.
					String ding = ZfbPay.getInstense().dingHao;
					if (activity.state == 2) {
						activity.http.sendJgTui(activity.handler,
								PayHongAndMoteActivity.moteId, activity.nick
										+ Config.USER_TO_MOTE_PART, "android");
						activity.http.sendPayResult(activity.id,
								PayHongAndMoteActivity.moteId,
								PayHongAndMoteActivity.partMoney, ding, "2",
								PayHongAndMoteActivity.indexId,
								PayHongAndMoteActivity.startTime,
								activity.handler);
					} else if (activity.state == 1) {
						// State 1 records the red envelope with flag 0 and then notifies the
						// recipient did.
						activity.http.sengFaHongBao(activity.handler, activity.id,
								PayHongAndMoteActivity.did,
								String.valueOf(PayHongAndMoteActivity.money),
								ZfbPay.getInstense().dingHao, 0,
								PayHongAndMoteActivity.beizhu);
						activity.http
								.sendJgTui(
										activity.handler,
										PayHongAndMoteActivity.did,
										ShareUtils.getNick(activity)
												+ Config.SEND_GET_HONG,
										"android");
					}
					activity.finish();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(activity, payResult.getMemo(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	/**
	 * Order number is the 10-digit MMddHHmmss time plus the first five characters of a random int,
	 * including any minus sign; for example, 0312143005 and 1234567890 give "031214300512345".
	 */
	public String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);
		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

}
