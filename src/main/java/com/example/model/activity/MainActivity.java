/*
 * Routes app start-up: it registers itself with App, starts push, hides the soft keyboard and then
 * picks the next screen from the cache. If a phone number and password are both cached, it opens
 * the tab menu with the "logon" extra so that screen logs in again; otherwise it opens the login
 * screen, and it finishes either way. Its handler parses a Config.LOGIN reply: on success it saves
 * the vip level, opens the tab menu and caches id, logo and nickname; on result 2 it clears the
 * cached id and closes after two seconds.
 */
package com.example.model.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.model.App;
import com.example.model.BaseActivity;
import com.example.model.datautil.ShareUtils;
import com.example.model.net.Config;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

	String phoneNum;
	String psw;

	public String type = "";
	public String logo;
	public String name;
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String body = (String) msg.obj;
			Log.e("wwwww", ">>>>>>----" + body);
			switch (msg.what) {

			case Config.LOGIN:
				if (body != null && !body.equals("")) {

					try {
						JSONObject json = new JSONObject(body);
						int result = json.getInt("result");

						if (result == 1) {

							String id = json.optString("id");

							logo = json.optString("logo");
							name = json.optString("nikename");
							type = json.optString("type");
							Log.e("wwwwww", "type----"+type);
							int vip = json.optInt("vip");

							ShareUtils.saveVip(MainActivity.this, vip);

							Intent intent = new Intent(MainActivity.this, MenuTabActivity.class);
							startActivity(intent);
							ShareUtils.CachedId(MainActivity.this, id, logo,name);
							finish();
						} else if(result==2){
							Toast.makeText(MainActivity.this, "账号被限制登陆，请稍后再试！！", Toast.LENGTH_LONG).show();
							ShareUtils.clearId(MainActivity.this);
							
							new Handler().postDelayed(new Runnable() {
								public void run() {
									finish();
								}
							}, 2000);
						}
						}catch (JSONException e) {
							e.printStackTrace();
					}
				}

				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstence().addActivity(this);
		JPushInterface.init(getApplicationContext());
		JPushInterface.getRegistrationID(getApplicationContext());
		
		TelephonyManager tel = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE); 
		// getDeviceId needs the phone-state permission on Android; the value is only logged.
		String imei = tel.getDeviceId(); 
		Log.e("wwwww", ">>>>>"+imei);



		// 去除软件本身的键盘弹出
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		phoneNum = ShareUtils.getCachedPhone(this);
		psw = ShareUtils.getCachedpsw(this);
		// A stored login counts only when both values are non-null; empty strings still pass this
		// check.
		if (psw != null && phoneNum != null) {

			Intent intent = new Intent(MainActivity.this, MenuTabActivity.class);
			intent.putExtra("logon", true);
			startActivity(intent);

			finish();
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}


	}

	/**
	 * Starts MainActivity from another activity with no extras, so onCreate picks the route from
	 * the cache alone.
	 */
	public static void invoke(Activity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
	}

}
