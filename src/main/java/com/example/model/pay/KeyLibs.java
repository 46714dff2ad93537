package com.example.model.pay;

/**
 * 支付用的账号和密钥（填入商户自己的）
 */
public class KeyLibs {
	// 微信开放平台的AppID
	public static final String weixin_appId = "YOUR_WEIXIN_APP_ID";
	// 微信商户号
	public static final String weixin_mchId = "YOUR_WEIXIN_MCH_ID";
	// 微信商户平台的API密钥
	public static final String weixin_key = "YOUR_WEIXIN_API_KEY";

	// 支付宝合作身份者ID
	public static final String zfb_partner = "YOUR_ZFB_PARTNER";
	// 支付宝收款账号
	public static final String zfb_seller = "YOUR_ZFB_SELLER_ID";
	// 商户私钥，pkcs8格式
	public static final String zfb_rsa_private = "YOUR_ZFB_RSA_PRIVATE_KEY";
}
