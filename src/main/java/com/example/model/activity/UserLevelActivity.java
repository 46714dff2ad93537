/*
 * Lets the user buy a membership upgrade, paid through WeChat or Alipay. onCreate fills the header
 * from the nick, logo and vip extras and asks HttpServer for prices. All asynchronous replies come
 * back through one Handler, which switches on msg.what. click stores the chosen amount and level
 * type in static fields, then starts either the WeChat prepay task or the Alipay call. An Alipay
 * success sends the recharge to the server, and that server reply saves the new vip level locally.
 */
package com.example.model.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.model.R;
import com.example.model.datautil.ImageLoad;
import com.example.model.datautil.ShareUtils;
import com.example.model.net.Config;
import com.example.model.net.HttpServer;
import com.example.model.pay.KeyLibs;
import com.example.model.pay.PayResult;
import com.example.model.pay.WeixinPay;
import com.example.model.pay.ZfbPay;
import com.example.model.tool.MyCircleImageView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLevelActivity extends Activity {
	HttpServer http;
	IWXAPI msgApi;// 微信支付
	/**
	 * This is the msg.what for Alipay results. It shares the handler's switch with
	 * Config.HUIYUAN_MONEY and Config.RENZHENG, so the three values must stay distinct.
	 */
	private static final int SDK_PAY_FLAG = 1;// 支付宝支付

	// 控件设置
	TextView tvName;
	MyCircleImageView image;
	CheckBox box1;// 包年
	CheckBox box2;// 非包年
	CheckBox boxWeixin;
	CheckBox boxZfb;
	TextView tvVip;

	// 变量设置
	String yearMoney;
	String foreverMoney;
	String id;
	/**
	 * Set to "2" for the one-year plan or "3" for the two-year plan in click, before payment
	 * starts. The RENZHENG case parses it as an int and saves it as the vip level.
	 */
	public static String levelType;// 充值的会员类型
	private static String chongMoney;// 充值金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_renzheng_layout);
		tvName = (TextView) findViewById(R.id.tv_name);
		image = (MyCircleImageView) findViewById(R.id.icon_show);
		box1 = (CheckBox) findViewById(R.id.chongzhi1);
		box2 = (CheckBox) findViewById(R.id.chongzhi2);
		boxWeixin = (CheckBox) findViewById(R.id.ck_weixin);
		boxZfb = (CheckBox) findViewById(R.id.ck_zhifubao);
		tvVip = (TextView) findViewById(R.id.iv_level);
		Intent intent = getIntent();
		tvName.setText(intent.getStringExtra("nick"));
		ImageLoad load = new ImageLoad(intent.getStringExtra("logo"), image);
		load.load();
		String vip = intent.getStringExtra("vip");
		// Only "1", "2" and "3" are mapped, and any other value keeps the V1 default. For example,
		// vip "2" gives the label "V2".
		String v = "V1";
		if (vip.equals("1")) {
			v = "V1";
		} else if (vip.equals("2")) {
			v = "V2";
		} else if (vip.equals("3")) {
			v = "V3";
		}

		Spannable sp = new SpannableString(v);
		// The range 1 to 2 covers only the digit. So for "V2", the V keeps the view's size and the
		// 2 uses the small text appearance.
		sp.setSpan(new TextAppearanceSpan(this,
				android.R.style.TextAppearance_Small), 1, 2,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tvVip.setText(sp, TextView.BufferType.SPANNABLE);

		// All four boxes share one listener, which treats each pair as a radio group.
		box1.setOnCheckedChangeListener(listener);
		box2.setOnCheckedChangeListener(listener);
		boxWeixin.setOnCheckedChangeListener(listener);
		boxZfb.setOnCheckedChangeListener(listener);
		msgApi = WXAPIFactory.createWXAPI(this, KeyLibs.weixin_appId);
		msgApi.registerApp(KeyLibs.weixin_appId);
		id = ShareUtils.getCachedId(this);
		http = new HttpServer();
		http.sendGetHuiMoney(handler);

	}

	public static String getChongMoney() {
		return chongMoney;
	}

	public void setChongMoney(String chongMoney) {
		UserLevelActivity.chongMoney = chongMoney;
	}

	CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Checking a box unchecks its partner. That partner's callback arrives with isChecked
			// false and does nothing, so no loop occurs. Unchecking a box rechecks nothing, so
			// both boxes of a pair can end up unchecked.
			switch (buttonView.getId()) {
			case R.id.ck_zhifubao:
				if (isChecked) {
					boxZfb.setChecked(true);
					boxWeixin.setChecked(false);
				}

				break;
			case R.id.ck_weixin:
				if (isChecked) {
					boxWeixin.setChecked(true);
					boxZfb.setChecked(false);
				}
				break;
			case R.id.chongzhi1:
				if (isChecked) {
					box1.setChecked(true);
					box2.setChecked(false);
				}
				break;
			case R.id.chongzhi2:
				if (isChecked) {
					box2.setChecked(true);
					box1.setChecked(false);
				}
				break;

			default:
				break;
			}
		}
	};

	public void click(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.zf:
			// box1 maps to yearMoney and level "2", and box2 to foreverMoney and level "3".
			// chongMoney keeps its last value when neither box is checked.
			if (box1.isChecked()) {
				setChongMoney(yearMoney);
				levelType = "2";
			} else if (box2.isChecked()) {
				setChongMoney(foreverMoney);
				levelType = "3";
			}
			if (!box1.isChecked() && !box2.isChecked()) {
				Toast.makeText(this, "请选择支付项目", Toast.LENGTH_SHORT).show();
			} else {
				Log.e("wwwwww", "wwww" + getChongMoney());
				// With neither payment box checked, or with an empty amount, nothing happens and
				// no message is shown. The handler is passed to the Alipay call so its result can
				// arrive through the handler.
				if (boxWeixin.isChecked() && !TextUtils.isEmpty(getChongMoney())) {
					WeiXinAsyncTask wei = new WeiXinAsyncTask();
					wei.execute(getChongMoney());
				} else if (boxZfb.isChecked() && !TextUtils.isEmpty(getChongMoney())) {
					ZfbPay.getInstense().pay(this, handler, getChongMoney());
				}
			}

			break;

		default:
			break;
		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String str = (String) msg.obj;
			switch (msg.what) {
			// 获取价格
			case Config.HUIYUAN_MONEY:
				try {
					JSONObject obj = new JSONObject(str);
					// optString returns "" for a missing key, which keeps click from paying. For
					// example, feiyong1 "99" labels box1 as "V2 一年期会员  99元".
					yearMoney = obj.optString("feiyong1");
					foreverMoney = obj.optString("feiyong2");
					box1.setText("V2 一年期会员  " + yearMoney + "元");
					box2.setText("V3 两年期会员  " + foreverMoney + "元");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// 充值VIP回调
			case Config.RENZHENG:
				try {
					JSONObject object = new JSONObject(str);
					// Only status 1 saves the new level and shows success. Any other status, or a
					// missing one, is silently ignored.
					if (object.optInt("status") == 1) {
						ShareUtils.saveVip(UserLevelActivity.this,
								Integer.parseInt(levelType));
						Toast.makeText(UserLevelActivity.this, "充值会员成功", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// 支付宝的回调
			case SDK_PAY_FLAG:
				Log.e("wwwwww", "支付的返回 >>>>>>>----" + str);
				PayResult payResult = new PayResult(str);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// A 9000 result reports the recharge to the server using the cached id and
				// levelType, and that reply comes back as RENZHENG. An 8000 result only tells the
				// user it is being confirmed, and any other result shows the memo.
				if (TextUtils.equals(resultStatus, "9000")) {

					http.sendRenChongMoney(handler, id, levelType);
					Toast.makeText(UserLevelActivity.this,
							"支付宝付款成功",Toast.LENGTH_SHORT).show();
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(UserLevelActivity.this,
								"支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(UserLevelActivity.this,
								payResult.getMemo(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The order XML and prepay id are fetched in doInBackground, off the UI thread. onPostExecute
	 * then runs on the UI thread and turns the prepay id into a PayReq, which is sent through the
	 * msgApi registered in onCreate.
	 */
	public class WeiXinAsyncTask extends AsyncTask<String, Void, String> {
		WeixinPay weiPay = new WeixinPay(UserLevelActivity.this);

		@Override
		protected String doInBackground(String... params) {
			String xml = weiPay.build(params[0]);
			return weiPay.GetPrepayId(xml);
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			PayReq req = weiPay.BuildCallAppParams(s);
			msgApi.sendReq(req);

			// 保存缓存支付类型
			ShareUtils.savePay(UserLevelActivity.this, 3);
		}
	}

}
