/*
 * Pays through the Alipay SDK: builds a quoted key=value order string, signs it with the RSA
 * private key from KeyLibs, and runs PayTask on a new thread, posting the raw result string to the
 * handler under what 1, where PayResult can split it. One shared instance keeps the order number
 * of the latest pay call in dingHao.
 */
package com.example.model.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.example.model.net.Config;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 支付宝支付，结果字符串用what 1(msg.obj)交给handler
 */
public class ZfbPay {
	private static final int SDK_PAY_FLAG = 1;
	private static ZfbPay zfbPay;
	// 本次支付的商户订单号
	public String dingHao;

	public static ZfbPay getInstense() {
		if (zfbPay == null) {
			zfbPay = new ZfbPay();
		}
		return zfbPay;
	}

	/**
	 * 支付，money单位为元
	 */
	public void pay(final Activity activity, final Handler handler, String money) {
		// Must come before getOrderInfo, which reads dingHao into out_trade_no.
		dingHao = getOutTradeNo();
		String orderInfo = getOrderInfo("约拍", "约拍支付", money);
		String sign = sign(orderInfo);
		try {
			// URL-encoded because Base64 output can contain +, / and =.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The signature covers orderInfo exactly as built, so sign and sign_type are appended
		// after it and nothing inside it may change after signing.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		new Thread(new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				// pay blocks until the Alipay flow returns, which is why it runs off the main
				// thread.
				String result = alipay.pay(payInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 订单信息
	 */
	private String getOrderInfo(String subject, String body, String price) {
		String orderInfo = "partner=" + "\"" + KeyLibs.zfb_partner + "\"";
		orderInfo += "&seller_id=" + "\"" + KeyLibs.zfb_seller + "\"";
		orderInfo += "&out_trade_no=" + "\"" + dingHao + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		// price is passed through as given, in yuan, unlike the fen that WeixinPay sends.
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		orderInfo += "&notify_url=" + "\"" + Config.BASE_URL + "/notify" + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";
		return orderInfo;
	}

	/**
	 * RSA签名，私钥不可用时签名为空
	 */
	private String sign(String content) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(KeyLibs.zfb_rsa_private, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 signature on one line.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any key-loading or signing error ends here, giving an empty signature.
		return "";
	}

	private String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		// Same 18-character form as WeixinPay's order numbers: a 14-digit timestamp plus four
		// random digits.
		return format.format(new Date()) + (new Random().nextInt(9000) + 1000);
	}
}
