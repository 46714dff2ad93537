/*
 * Keeps small pieces of app state in three SharedPreferences files and opens the ShareSDK share
 * dialog. USER ("model") holds login data: password, phone, id, logo, nickname, login type, vip
 * and isopen; APP ("app") holds the token, update flag, pay state and city; STATE ("state") holds
 * the work, part-time, first-login, weihong and p flags. Every setter is a static write followed
 * by apply, and every getter reads the same key with a fixed default, so a value shows up only
 * after its matching setter has run.
 */
package com.example.model.datautil;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.model.subclass.ShareInfo;

public class ShareUtils {

	/**
	 * Key names inside the USER file; ID equals the literal "id" used by CachedId, getCachedId and
	 * clearId.
	 */
	public static final String KEY_PSW="psw";//保存密码
	public static final String KEY_PHONE_NUM="phone";//保存手机号
	public static final String CHARSET = "UTF-8";
	public static final String USER="model";//保存用户信息的sp文件名
	public static final String ID="id";//保存id的键
	public static final String APP="app";//保存APP的sp文件名
	public static final String STATE = "state";///保存用户状态的sp文件名

	//清除缓存
	public static void clearUser(Context context){
		// Clears only the USER file, so the token, update flag, pay state and city in APP and all
		// STATE flags survive a clear.
		SharedPreferences sp=context.getSharedPreferences(USER, Context.MODE_PRIVATE);
		Editor ed=sp.edit();
		ed.clear();
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// getter called right after already sees the new value.
		ed.apply();
	}
	public static void cachedpsw(Context context,String psw){
		SharedPreferences sp=context.getSharedPreferences(USER, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putString(KEY_PSW, psw);
		editor.apply();

	}
	public static String getCachedpsw(Context context){
		SharedPreferences sp=context.getSharedPreferences(USER, Context.MODE_PRIVATE);
		// null means no password has been saved.
		return sp.getString(KEY_PSW, null);

	}
	public static void CachedPhoneNum(Context context,String PhoneNum){
		SharedPreferences sp=context.getSharedPreferences(USER, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putString(KEY_PHONE_NUM, PhoneNum);
		editor.apply();

	}
	public static String getCachedPhone(Context context){
		SharedPreferences sp=context.getSharedPreferences(USER, Context.MODE_PRIVATE);
		return sp.getString(KEY_PHONE_NUM, null);

	}
	//保存用户id
	public static void CachedId(Context context,String id,String logo,String nick){
		// Writes id, logo and nick in one apply; nick is the same key that saveNick and getNick
		// use.
		SharedPreferences sp=context.getSharedPreferences(USER, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putString("id", id);
		editor.putString("logo", logo);
		editor.putString("nick", nick);
		editor.apply();

	}
	public static String getCachedId(Context context){
		SharedPreferences sp=context.getSharedPreferences(USER, Context.MODE_PRIVATE);
		return sp.getString("id", null);

	}
	public static String getLogo(Context context){
		SharedPreferences sp=context.getSharedPreferences(USER, Context.MODE_PRIVATE);
		return sp.getString("logo", null);

	}
	//保存token
	public static void saveToken(Context context, String token){
		SharedPreferences sp=context.getSharedPreferences(APP, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putString("token", token);
		editor.apply();
	}	
	public static String getToken(Context context){
		SharedPreferences sp=context.getSharedPreferences(APP, Context.MODE_PRIVATE);
		return sp.getString("token", null);		
	}
	//保存是否更新的状态
	public static void saveUpState(Context context,boolean up){
		SharedPreferences sp=context.getSharedPreferences(APP, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putBoolean("up", up);
		editor.apply();
	}
	public static boolean getUp(Context context){
		SharedPreferences sp=context.getSharedPreferences(APP, Context.MODE_PRIVATE);
		// false until saveUpState has run.
		return sp.getBoolean("up", false);
	}
	//清除id
	public static void clearId(Context context){
		// Removes only the id key; logo, nick and the other user values stay.
		SharedPreferences sp=context.getSharedPreferences(USER, Context.MODE_PRIVATE);
		Editor ed=sp.edit();
		ed.remove("id");
		ed.apply();
	}


	//保存是谁登陆
	public static void saveType(Context context,String type){
		SharedPreferences sp=context.getSharedPreferences(USER, Context.MODE_PRIVATE);
		Editor ed=sp.edit();
		ed.putString("type", type);
		ed.apply();
	}
	public static String getType(Context context){
		SharedPreferences sp=context.getSharedPreferences(USER, Context.MODE_PRIVATE);
		return sp.getString("type", null);		
	}
	//保存是否购买
	public static void savePay(Context context,int state){
		SharedPreferences sp=context.getSharedPreferences(APP, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putInt("pay", state);
		editor.apply();
	}	
	public static int getPayState(Context context){
		SharedPreferences sp=context.getSharedPreferences(APP, Context.MODE_PRIVATE);
		// -1 means no pay state has been saved yet; getVip and getPosition use the same default.
		return sp.getInt("pay", -1);		
	}
	//获取当前城市
	public static String getCity(Context context){
		SharedPreferences	sp = context.getSharedPreferences(APP, Context.MODE_PRIVATE);
		// An empty string, not null, means no city is saved, unlike the other string getters here.
		return sp.getString("city", "");
	}
	public static void saveCity(Context context,String city){
		SharedPreferences sp=context.getSharedPreferences(APP, Context.MODE_PRIVATE);
		Editor ed=sp.edit();
		ed.putString("city", city);
		ed.apply();
	}
	//保存vip
	public static void saveVip(Context context,int num){
		SharedPreferences sp=context.getSharedPreferences(USER, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putInt("vip", num);
		editor.apply();
	}	
	/**
	 * vip is stored as an int here, while DataJson hands vip over as a string.
	 */
	public static int getVip(Context context){
		SharedPreferences sp=context.getSharedPreferences(USER, Context.MODE_PRIVATE);
		return sp.getInt("vip", -1);
		
	}
	//保存昵称
	public static void saveNick(Context context,String nick){
		SharedPreferences sp=context.getSharedPreferences(USER, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putString("nick", nick);
		editor.apply();
	}	
	public static String getNick(Context context){
		SharedPreferences sp=context.getSharedPreferences(USER, Context.MODE_PRIVATE);
		return sp.getString("nick", null);
		
	}
	public static void saveIsOpen(Context context,boolean isOpen){
		SharedPreferences sp=context.getSharedPreferences(USER, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putBoolean("isopen", isOpen);
		editor.apply();
	}	
	public static boolean getIsOpen(Context context){
		SharedPreferences sp=context.getSharedPreferences(USER, Context.MODE_PRIVATE);
		// Defaults to true, the only boolean here that does so before its first save.
		return sp.getBoolean("isopen", true);
		
	}

	//我是末时
	public static void saveChaWork(Context context,boolean isWork){
		// saveChaWork and getKanWork share the iswork key, so this setter and that getter belong
		// together despite their names.
		SharedPreferences sp=context.getSharedPreferences(STATE, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putBoolean("iswork", isWork);
		editor.apply();
	}	
	public static boolean getKanWork(Context context){
		SharedPreferences sp=context.getSharedPreferences(STATE, Context.MODE_PRIVATE);
		return sp.getBoolean("iswork", false);
	}
	//我有兼职
	public static void savePart(Context context,boolean isPart){
		SharedPreferences sp=context.getSharedPreferences(STATE, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putBoolean("ispart", isPart);
		editor.apply();
	}	
	public static boolean getPart(Context context){	
		SharedPreferences sp=context.getSharedPreferences(STATE, Context.MODE_PRIVATE);
		return sp.getBoolean("ispart", false);		
	}

	public static void saveIfFirstLogin(Context context,boolean isFirstLogin){
		SharedPreferences sp=context.getSharedPreferences(STATE, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putBoolean("isFirstLogin", isFirstLogin);
		editor.apply();
	}
	public static boolean getIsFirstLogin(Context context){
		// Opened with MODE_APPEND while other methods use MODE_PRIVATE; the file is looked up by
		// name, so both reach the same state preferences.
		SharedPreferences sp=context.getSharedPreferences(STATE, Context.MODE_APPEND);

		return sp.getBoolean("isFirstLogin", false);
	}
	public static boolean getWeiHong(Context context){
		SharedPreferences  sp=context.getSharedPreferences(STATE, Context.MODE_APPEND);

		return sp.getBoolean("isweihong", false);
	}
	public static void saveWeiHong(Context context,boolean wei){
		SharedPreferences sp=context.getSharedPreferences(STATE, Context.MODE_APPEND);
		Editor editor=sp.edit();
		editor.putBoolean("isweihong", wei);
		editor.apply();
	}

	public static void showShareNoCallBack( Context context, final ShareInfo info) {
		// The SDK is initialised on each call before the share dialog is built.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// Picks the text, title, image and links for each platform by its name; Sina Weibo uses
		// XiNaText as both title and text, and WeChat and WeChat Moments get the same WeiXin
		// fields, while other platforms receive nothing from info.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				String name=platform.getName();
				if(name.equals(QZone.NAME)){
					paramsToShare.setText(info.getQztext());
					paramsToShare.setTitle(info.getQzTitle());
					paramsToShare.setImagePath(info.getQzPic());
				}else if (name.equals(QQ.NAME)){
					paramsToShare.setText(info.getQQtext());
					paramsToShare.setTitle(info.getQQtitle());
					paramsToShare.setImagePath(info.getQQImageUrl());
					paramsToShare.setTitleUrl(info.getQQtitleUrl());

				}else if (name.equals(SinaWeibo.NAME)){
					paramsToShare.setTitle(info.getXiNaText());
					paramsToShare.setText(info.getXiNaText());
					paramsToShare.setImagePath(info.getXiNaPic());

				}else if (name.equals(Wechat.NAME)){
					paramsToShare.setText(info.getWeiXinText());
					paramsToShare.setTitleUrl(info.getWeiXinUrl());
					paramsToShare.setTitle(info.getWeiXinText());
					paramsToShare.setImagePath(info.getWeiXinImage());

				}else if (name.equals(WechatMoments.NAME)){
					paramsToShare.setText(info.getWeiXinText());
					paramsToShare.setTitleUrl(info.getWeiXinUrl());
					paramsToShare.setTitle(info.getWeiXinText());
					paramsToShare.setImagePath(info.getWeiXinImage());
				}
			}
		});
		// show opens the platform picker; no result callback is attached, so the outcome of the
		// share is not reported back.
		oks.show(context);

	}
	//保存p
	public static void saveP(Context context,int p){
		// saveP and getPosition share the key p; -1 means nothing has been saved.
		SharedPreferences sp=context.getSharedPreferences(STATE, Context.MODE_APPEND);
		Editor ed=sp.edit();
		ed.putInt("p", p);
		ed.apply();
	}
	public static int getPosition(Context context){
		SharedPreferences sp=context.getSharedPreferences(STATE, Context.MODE_APPEND);
		return sp.getInt("p", -1);
	}
	
}
