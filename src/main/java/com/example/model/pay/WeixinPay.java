/*
 * Prepares a WeChat Pay app payment in three steps. build makes a signed unifiedorder XML and
 * records a new order number, GetPrepayId posts it and pulls prepay_id from the reply, and
 * BuildCallAppParams signs a PayReq for the WeChat app with that id. Both signatures go through
 * the same sign method over a TreeMap, whose sorted keys give the key order. The order number is
 * static, so getDingHao returns the last one built by any instance.
 */
package com.example.model.pay;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.example.model.net.Config;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 微信支付：统一下单，得到prepay_id后生成调起微信的PayReq
 * 下单接口地址可用系统属性photobooking.wxpay.url设置
 */
public class WeixinPay {
	Context context;
	// 最近一次下单的商户订单号
	private static String dingHao;

	public WeixinPay(Context context) {
		this.context = context;
	}

	/**
	 * 商户订单号
	 */
	public static String getDingHao() {
		return dingHao;
	}

	/**
	 * 生成签名的统一下单xml，money单位为元
	 */
	public String build(String money) {
		// Set before the map is filled, so the order number in the XML matches the one getDingHao
		// returns.
		dingHao = getOutTradeNo();
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appid", KeyLibs.weixin_appId);
		params.put("body", "约拍");
		params.put("mch_id", KeyLibs.weixin_mchId);
		params.put("nonce_str", getNonceStr());
		params.put("notify_url", Config.BASE_URL + "/notify");
		params.put("out_trade_no", dingHao);
		params.put("spbill_create_ip", "127.0.0.1");
		// 金额单位为分
		params.put("total_fee", String.valueOf(Math.round(Double.parseDouble(money) * 100)));
		params.put("trade_type", "APP");
		// Signed before "sign" is added, so the signature covers all the other fields; the XML
		// then lists every key in sorted order, sign included.
		params.put("sign", sign(params));
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append("<" + e.getKey() + ">" + e.getValue() + "</" + e.getKey() + ">");
		}
		sb.append("</xml>");
		return sb.toString();
	}

	/**
	 * 提交统一下单，返回prepay_id（网络请求，不能在主线程调用）
	 */
	public String GetPrepayId(String xml) {
		// The public unifiedorder endpoint is used unless the system property is set.
		String url = System.getProperty("photobooking.wxpay.url", "https://api.mch.weixin.qq.com/pay/unifiedorder");
		try {
			Request post = new Request.Builder().url(url)
					.post(RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), xml)).build();
			// Blocking OkHttp call, hence the rule against calling this on the main thread.
			Response response = new OkHttpClient().newCall(post).execute();
			String str = response.body().string();
			Log.e("wwwww", "统一下单返回---" + str);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(str));
			int event = parser.getEventType();
			// Returns the text of the first prepay_id element; a reply without one, or any network
			// or parse error, yields null, so callers must check before BuildCallAppParams.
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG && "prepay_id".equals(parser.getName())) {
					return parser.nextText();
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 调起微信支付的参数
	 */
	public PayReq BuildCallAppParams(String prepayId) {
		PayReq req = new PayReq();
		req.appId = KeyLibs.weixin_appId;
		req.partnerId = KeyLibs.weixin_mchId;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = getNonceStr();
		// Seconds, not milliseconds.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// The signature for the app uses its own lowercase keys such as noncestr, partnerid and
		// prepayid, not the field names of the order XML.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appid", req.appId);
		params.put("noncestr", req.nonceStr);
		params.put("package", req.packageValue);
		params.put("partnerid", req.partnerId);
		params.put("prepayid", req.prepayId);
		params.put("timestamp", req.timeStamp);
		req.sign = sign(params);
		return req;
	}

	/**
	 * 签名：按参数名排序拼成key=value&...&key=API密钥，MD5后转大写
	 */
	private String sign(TreeMap<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// With two entries a=1 and b=2, the string "a=1&b=2&key=" plus the API key is hashed
			// and then upper-cased.
			sb.append(e.getKey() + "=" + e.getValue() + "&");
		}
		sb.append("key=" + KeyLibs.weixin_key);
		return md5(sb.toString()).toUpperCase(Locale.US);
	}

	private String getNonceStr() {
		// MD5 of a random number below 100000 joined with the current milliseconds, giving 32 hex
		// characters.
		return md5(String.valueOf(new Random().nextInt(100000)) + System.currentTimeMillis());
	}

	private static String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		// 14 digits of local time followed by a random number from 1000 to 9999, 18 characters in
		// all.
		return format.format(new Date()) + (new Random().nextInt(9000) + 1000);
	}

	private String md5(String str) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masks each byte to 0-255 and pads it to two lowercase hex digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// An empty string is returned on failure, which sign still upper-cases and uses.
			return "";
		}
	}
}
