/*
 * Runs a payment screen where the user enters an appointment date and time, a price and a payment
 * method: wallet balance, WeChat Pay or Alipay. On start it asks HttpServer for the service-fee
 * rate and the wallet balance, and replies arrive as messages in the nested Handler, which fills
 * fwStr and bagmoney. Until both values are in, MyText keeps the totals blank, and onClick refuses
 * to pay while they are blank. The static fields did, time and totleMoney carry the booking id,
 * time string and amount due from onClick to the Handler, which reports the result once a payment
 * step succeeds.
 */
package com.example.model.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.model.BaseActivity;
import com.example.model.R;
import com.example.model.datautil.ShareUtils;
import com.example.model.net.Config;
import com.example.model.net.HttpServer;
import com.example.model.net.MyHandler;
import com.example.model.pay.KeyLibs;
import com.example.model.pay.PayResult;
import com.example.model.pay.WeixinPay;
import com.example.model.pay.ZfbPay;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.aty_pay)
public class PayActivity extends BaseActivity {
	
	/** 注册在微信 */
	public IWXAPI msgApi;
	String regiId;
	@ViewInject(R.id.et_year)
	private EditText editYear;
	@ViewInject(R.id.et_month)
	private EditText editMonth;
	@ViewInject(R.id.et_day)
	private EditText editDay;
	@ViewInject(R.id.et_time1)
	private EditText editShi;
	@ViewInject(R.id.et_time2)
	private EditText editShi2;
	
	@ViewInject(R.id.ck_weixin)
	private CheckBox wx;
	@ViewInject(R.id.ck_zhifubao)
	private CheckBox zfb;
	@ViewInject(R.id.et_prize)
	private EditText editPrice;
	/** 显示金额 */
	@ViewInject(R.id.tv_zj)
	private TextView tv_zj;
	/** 支付金额 */
	@ViewInject(R.id.tv_hai)
	private TextView tvAll;
	/** 手机钱包金额 */
	@ViewInject(R.id.money_bag)
	private TextView tvBag;
	@ViewInject(R.id.cb_check)
	private CheckBox boxQianbao;
	/**
	 * Wallet balance text from the GET_MONEY reply; null until that reply arrives, so each use
	 * checks it or is reached only after the totals were computed.
	 */
	String bagmoney;
	/**
	 * Booking id from the launching intent's "id" extra; static so the static Handler can send it
	 * with the push and the payment report.
	 */
	static String did;
	public static String hobby;
	String id;
	/**
	 * Amount still owed after any wallet deduction, as text; read by getAllMoney and sent in the
	 * Handler's payment reports.
	 */
	public static String totleMoney;
	/**
	 * Price plus service fee, set by showPrize.
	 */
	float allMoney;
	String nick;
	/**
	 * Appointment time string built in onClick in the isValidDate pattern, later sent with the
	 * payment report.
	 */
	public static String time;
	/**
	 * Service-fee percentage text from the SHOUXUFEI reply.
	 */
	String fwStr;
	HttpServer http;
	Handler handler;
	
	public static String getDid() {
		return did;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = ShareUtils.getCachedId(this);
		nick=ShareUtils.getNick(this);
		// The handler has to exist before the two requests below, because their replies are posted
		// to it.
		handler=new Handler(this);
/////////////////////////////////////极光推送//////////////////////////////////	
		regiId = JPushInterface.getRegistrationID(this);
		Intent intent = getIntent();
		did = intent.getStringExtra("id");
		hobby=intent.getStringExtra("hobby");
//////////////////////////App注册到微信//////////////////////////////////
		msgApi = WXAPIFactory.createWXAPI(this, KeyLibs.weixin_appId);
		// WeChat registration has to happen before WeiXinAsyncTask calls msgApi.sendReq.
		msgApi.registerApp(KeyLibs.weixin_appId);

		String id = ShareUtils.getCachedId(this);
		http = new HttpServer();
		// Both requests return asynchronously, so the user may type a price before fwStr or
		// bagmoney is set.
		http.sendGetFw(handler);
		http.endGetBagMoney(handler, id);
		editPrice.addTextChangedListener(new MyText());
		// Checking one payment box unchecks the others; unchecking a box leaves the rest as they
		// are.
		zfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					zfb.setChecked(true);
					wx.setChecked(false);
					boxQianbao.setChecked(false);
				}

			}
		});
		wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					wx.setChecked(true);
					zfb.setChecked(false);
					boxQianbao.setChecked(false);
				}

			}
		});
		boxQianbao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// An empty balance would make Float.parseFloat below throw, so the box is
				// unchecked again instead.
				if (isChecked && TextUtils.isEmpty(bagmoney)) {
					// 钱包余额还没有返回（或请求失败），不能使用钱包
					boxQianbao.setChecked(false);
					Toast.makeText(PayActivity.this, "未获取到钱包余额！", Toast.LENGTH_SHORT).show();
				} else if (isChecked) {
					wx.setChecked(false);
					zfb.setChecked(false);
					boxQianbao.setChecked(true);
					// With allMoney 105 and a balance of 30, totleMoney becomes "75.0"; with a
					// balance of 200 it becomes "0".
					if (allMoney <= Float.parseFloat(bagmoney)) {
						totleMoney ="0";
					}else{
						totleMoney = String.valueOf(allMoney
								- Float.parseFloat(bagmoney) );
					}
					tvAll.setText(totleMoney+" 元");
				}else{
					// Unchecking the wallet shows the full fee-inclusive total again.
					tvAll.setText(String.valueOf(allMoney)+" 元");
				}

			}
		});

	}

	public class MyText implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Blank input, or a rate or balance that has not arrived yet, clears both totals
			// instead of calling showPrize.
			if (s.toString().equals("") || TextUtils.isEmpty(fwStr)||TextUtils.isEmpty(bagmoney)) {
				tv_zj.setText("");
				tvAll.setText("");
			}else {
				try {
					showPrize(s.toString());
				} catch (NumberFormatException e) { // 如只输入了小数点
					tv_zj.setText("");
					tvAll.setText("");
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}
	/**
	 * 显示金额
	 * @param s
	 */
	public void showPrize(String s) {
		// tvBag holds the balance text set by GET_MONEY, which the caller's bagmoney check makes
		// sure has arrived.
		String bag = tvBag.getText().toString();
		float serviceRate = Float.valueOf(fwStr);
		float money = Float.valueOf(s);
		// The rate is a percentage: a price of 100 at rate 5 gives a fee of 5 and allMoney 105.0.
		allMoney= (money * serviceRate) / 100 + money;
		float floatBag = Float.parseFloat(bag);

		Log.e("wwwww", "-----" + allMoney);
			// A wallet that covers the whole total leaves "0" due; otherwise only the difference
			// is due.
			if (boxQianbao.isChecked()) {
				if (floatBag >= allMoney) {
					totleMoney ="0";
				}else{
					totleMoney =String.valueOf(allMoney-floatBag);
				}
		}else{
			totleMoney =String.valueOf(allMoney);
		}
		tv_zj.setText(allMoney + " 元(包括服务费:"+(money * serviceRate) / 100+" 元)");
		tvAll.setText(totleMoney +"元");
	}

	/** 支付按钮 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.login:
			String year = editYear.getText().toString();
			String month = editMonth.getText().toString();
			String day = editDay.getText().toString();
			String shi = editShi.getText().toString();
			String jian = editShi2.getText().toString();
			// The pieces are joined in the "yyyy年MM月dd日HH:mm" layout that isValidDate parses.
			time =year+"年"+month+"月"+day+"日"+shi+":"+jian;
            if (!isValidDate(time)) {
				Toast.makeText(this, "时间格式错误，请重新输入！！", Toast.LENGTH_SHORT).show();
			}else {
				// 金额未算出（费率或余额未返回、不是数字）时不能支付
				if (editPrice.getText().toString().equals("") || tv_zj.getText().toString().equals("")) {
					Toast.makeText(this, "请输入金额！！", Toast.LENGTH_SHORT).show();
				}else {
					// A balance that covers allMoney pays the whole amount from the wallet; the
					// server's reply comes back as GET_CHONG.
					if (boxQianbao.isChecked()) {
						if (Float.parseFloat(bagmoney) >= allMoney) {
							totleMoney =String.valueOf(allMoney);
							http.sendChong(handler, id, totleMoney,1);

						} else if (wx.isChecked()) {
							// The whole balance is taken from the wallet and the remaining
							// totleMoney goes to WeChat Pay.
							http.sendChong(handler, id, bagmoney,1);
							if (!totleMoney.equals("")) {
								WeiXinAsyncTask wei = new WeiXinAsyncTask();
								wei.execute(totleMoney);
							}
						} else if (zfb.isChecked()) {
							// Same split as above, with the remainder paid through Alipay.
							http.sendChong(handler, id, bagmoney,1);
							if (!totleMoney.equals("")) {
								ZfbPay.getInstense().pay(PayActivity.this,handler,totleMoney);
							}
						}else {
							Toast.makeText(this, "钱包余额不足，请选择其他支付方式！", Toast.LENGTH_SHORT).show();
						}

					} 
					else {
						if (wx.isChecked()) {
							// totleMoney is reset to the full total here so that a value reduced
							// by an earlier wallet choice is not charged.
							totleMoney = String.valueOf(allMoney);
							if (!totleMoney.equals("")) {
								WeiXinAsyncTask wei = new WeiXinAsyncTask();
								wei.execute(totleMoney);
							}
						} else if (zfb.isChecked()) {
							totleMoney = String.valueOf(allMoney);
							if (!totleMoney.equals("")) {
								ZfbPay.getInstense().pay(PayActivity.this,handler,totleMoney);
							}
						}else {
							Toast.makeText(this, "请选择支付方式！", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			break;

		default:
			break;
		}

	}

	

	public static String getAllMoney() {
		return totleMoney;
	}

	/**
	 *	微信支付线程
	 */
	public class WeiXinAsyncTask extends AsyncTask<String, Void, String> {
		/**
		 * Set in doInBackground and read in onPostExecute; AsyncTask runs these two in that order.
		 */
		WeixinPay weiPay;
		
		@Override
		protected String doInBackground(String... params) {
			// Building the order and fetching the prepay id happen off the main thread.
			weiPay = new WeixinPay(PayActivity.this);
			String xml = weiPay.build(params[0]);
			String prepayId = weiPay.GetPrepayId(xml);
			Log.e("wwwww", "返回的订单id---" + prepayId);
			return prepayId;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The prepay id becomes a PayReq that the registered WeChat API opens, and
			// ShareUtils.savePay stores 2 as the chosen method.
			PayReq req = weiPay.BuildCallAppParams(result);
			msgApi.sendReq(req);
			ShareUtils.savePay(PayActivity.this, 2);
		}

	}

	/**
	 * 生成一个15位商户订单号
	 * 
	 * @return
	 */
	private String getOutTradeNo() {
		// The key is a ten-digit month-to-second timestamp followed by the text of a random int,
		// which can start with '-', cut to its first 15 characters.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key += r.nextInt();
		key = key.substring(0, 15);
		return key;
	}
	/**
	 * Non-lenient parsing rejects impossible values such as month 13 or a 30th of February; the
	 * result is true only when parse throws no ParseException.
	 */
	public static boolean isValidDate(String str) {
	      boolean convertSuccess=true;
	      // 指定日期格式为四位年、两位月份、两位日期加时和分，注意yyyy年MM月dd日HH:mm区分大小写；
	      SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
	      try {
	         // 设置lenient为false. 否则SimpleDateFormat会比较宽松地验证日期，比如2007/02/29会被接受，并转换成2007/03/01
	         format.setLenient(false);
	         format.parse(str);
	      } catch (ParseException e) {
	         // 解析失败说明格式不对
	         convertSuccess=false;
	      } 
	      return convertSuccess;
	}

	static class Handler extends MyHandler<PayActivity>{
		/**
		 * Read once when the handler is built, after the superclass constructor has run, and used
		 * by every case below.
		 */
		PayActivity pay = weak.get();
		public Handler(PayActivity client) {
			super(client);
		}
		 @Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			 // Every message handled here is expected to carry its reply as a String in obj.
			 String str = (String)msg.obj;
			 Log.e("wwwwwww", "wwwww>>>>>"+str);
			switch (msg.what) {
			// The balance goes into both bagmoney and tvBag, because showPrize parses the TextView
			// text.
			case Config.GET_MONEY:
				try {
					JSONObject json = new JSONObject(str);
					pay.bagmoney = json.optString("money");
					pay.tvBag.setText(pay.bagmoney);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Alipay result posted by ZfbPay.pay: "9000" sends the push and the payment report
			// with ZfbPay's order number, then closes the screen.
			case 1:
				 Log.e("wwwwww", "支付的返回 >>>>>>>----"+str);
					PayResult payResult = new PayResult(str);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						pay.http.sendJgTui(pay.handler, did, pay.nick+Config.USER_TO_MOTE, "android");
						pay.http.sendPayResult1(ShareUtils.getCachedId(pay), did, totleMoney, ZfbPay.getInstense().dingHao, "1", time, pay.handler);
						Toast.makeText(pay, "支付成功!!", Toast.LENGTH_SHORT).show();
						pay.finish();
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					} else if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(pay, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(pay, payResult.getMemo(), Toast.LENGTH_SHORT).show();
					}
				break;
			// Only the fee rate is stored here; totals are recomputed on the next edit of the
			// price.
			case Config.SHOUXUFEI:
				try {
					JSONObject json = new JSONObject(str);
					pay.fwStr = json.optString("poundage");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case Config.GET_CHONG:
				// A fresh order number is generated locally for each wallet-deduction reply.
				String ding = pay.getOutTradeNo();
				try {
					JSONObject json = new JSONObject(str);
					String type = json.optString("type");
					
					// Only a reply of type "b" leads to the payment report and the push; any other
					// type is ignored.
					if (type.equals("b")) { // 提交订单支付结果
						pay.http.sendPayResult1(pay.id, did, totleMoney, ding, "1", time, pay.handler);
						pay.http.sendJgTui(pay.handler, did, pay.nick+Config.USER_TO_MOTE, "android");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Only status 1 shows success and closes the screen; other statuses leave it open
			// without a message.
			case Config.PAY_RESULT:
				try {
					JSONObject json = new JSONObject(str);
					int status = json.optInt("status");
					if (status == 1) {
						Toast.makeText(pay, "支付成功！！", Toast.LENGTH_SHORT).show();
						pay.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
}
