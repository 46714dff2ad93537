/*
 * Logs a user in from a phone number and password form and routes them once the server answers.
 * The login view validates both fields, shows a loading dialog and passes the values and this
 * activity's handler to mAWs.login. The handler's Config.LOGIN case gives the reply body to
 * onWebserviceSucceed, which caches the account through ShareUtils and then, after a delay, opens
 * a profile editor or the tab menu and finishes.
 */
package com.example.model.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.model.BaseActivity;
import com.example.model.R;
import com.example.model.datautil.ShareUtils;
import com.example.model.net.Config;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.aty_login)
public class LoginActivity extends BaseActivity{

	@ViewInject(R.id.et_phone)
	private EditText mETPhone;
	@ViewInject(R.id.et_pwd)
	private EditText mETPwd;
	@ViewInject(R.id.login)
	private TextView login_tv;
	@ViewInject(R.id.enroll_tv)
	private TextView enroll_tv;

	private String phone;
	private String pwd;

	String regId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		regId= JPushInterface.getRegistrationID(getApplicationContext());
	};




	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			Login();
			break;

		case R.id.enroll_tv:
			Intent intent = new Intent(this, EnrollActivity.class);
			startActivity(intent);
			break;
		}
	}


	private void Login() {

		if (isCheckInput()) {
			showLoadingDialog();
			mAWs.login(phone, pwd, handler);

		}

	}

	/**
	 * Stores the trimmed field values into phone and pwd as a side effect, which Login then sends.
	 * It shows a toast for the first rule that fails and returns false.
	 */
	private boolean isCheckInput() {
		boolean ischeck = false;
		phone = mETPhone.getText().toString().trim();
		pwd = mETPwd.getText().toString().trim();
		// The phone must be exactly 11 digits starting with 13, 14, 15, 17 or 18: "13812345678"
		// passes, but "12812345678" and "1381234567" fail. The password must then be 6 to 16 ASCII
		// letters or digits, so "abc12" fails and "abc123" passes.
		if (null == phone
				|| !phone.matches("(13[0-9]|14[0-9]|15[0-9]|18[0-9]|17[0-9])\\d{8}")) {
			showShortToast("手机号码格式错误");
		} else if (null == pwd || !pwd.matches("^[0-9a-zA-Z]{6,16}$")) {
			showShortToast("密码格式错误");
		} else {
			ischeck = true;
		}
		return ischeck;
	}

	/**
	 * This handler is built with the activity on the main thread, so replies are handled on the UI
	 * thread, where the dialog and toasts can be touched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String body = (String) msg.obj;
			
			switch (msg.what) {
			case Config.LOGIN:
				Log.e("wwwww", "=====" + body);
				onWebserviceSucceed(body);
				break;
			}
		}
	};

	public void onWebserviceSucceed(String body) {
		// The dialog is dismissed before any parsing, so an empty body or a JSON error still
		// closes it; in those cases no message is shown.
		dismissLoadingDialog();
		if (body != null && !body.equals("")) {

			try {
				JSONObject json = new JSONObject(body);
				int result = json.getInt("result");
				Log.i("res", "=====" + result);
				// A result of 1 means success and 2 shows a network error; any other value is
				// reported as a missing account or wrong password.
				if (result == 1) {

					String id = json.optString("id");
					final String logo = json.optString("logo");
					final String type = json.optString("type");
					String nick = json.optString("nikename");
					int vip = json.optInt("vip");

					ShareUtils.saveVip(LoginActivity.this, vip);

					Log.e("wwwwlogo", ">>>>>----"+logo);

					ShareUtils.CachedPhoneNum(LoginActivity.this, mETPhone.getText().toString());
					ShareUtils.cachedpsw(LoginActivity.this, mETPwd.getText().toString());
					ShareUtils.CachedId(LoginActivity.this, id, logo, nick);
					ShareUtils.saveType(LoginActivity.this, type);
					showShortToast("登陆成功");
					
					// Waits 2000 ms after the success toast. On a first login, type "0" opens
					// SheEditActivity and "1" opens EditDataActivity, each with isFirst set, and
					// clears the first-login flag; other types open nothing. Every path then
					// finishes this activity.
					new Handler().postDelayed(new Runnable() {
						public void run() {	
							if (ShareUtils.getIsFirstLogin(LoginActivity.this)) {
								if (type.equals("0")) {
									Intent intent = new Intent(LoginActivity.this, SheEditActivity.class);
									intent.putExtra("isFirst", true);
									startActivity(intent);
									
									ShareUtils.saveIfFirstLogin(LoginActivity.this, false);
								} else if (type.equals("1")) {
									Intent intent = new Intent(LoginActivity.this, EditDataActivity.class);
									intent.putExtra("isFirst", true);
									startActivity(intent);
									
									ShareUtils.saveIfFirstLogin(LoginActivity.this, false);
								}
							} else {
								Intent intent = new Intent(LoginActivity.this, MenuTabActivity.class);
								startActivity(intent);
							}
							finish();
						}
					}, 2000);
				} else if(result==2){
					showShortToast("网络异常,请稍后再试！！");
				} else {
					showShortToast("账号不存在或者密码错误");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
