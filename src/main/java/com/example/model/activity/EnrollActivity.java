/*
 * Registers a new account as either a client or a model. The two type checkboxes act as a radio
 * pair, and the register tap needs a type and the terms checkbox. enroll then runs isCheckInput
 * for phone, password and confirmation before sending the request through mAWs with the
 * verification and invite codes. The code button starts a request and a MyThread countdown whose
 * ticks come back through the Handler to relabel the button. Config.REGISTER replies reach
 * JsonRegister, which finishes the screen on success.
 */
package com.example.model.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.model.BaseActivity;
import com.example.model.R;
import com.example.model.datautil.ShareUtils;
import com.example.model.net.Config;
import com.example.model.net.MyHandler;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用：注册用户或者模特
 */
@ContentView(R.layout.aty_enroll)
public class EnrollActivity extends BaseActivity{
	@ViewInject(R.id.phone_et)
	private EditText mETPhone;// 手机号码输入框
	@ViewInject(R.id.pwd_et)
	private EditText mETPwd;// 密码输入框
	@ViewInject(R.id.pwd_et_to)
	private EditText mETPwd_to;// 确认密码输入框
	@ViewInject(R.id.tv_login)
	private TextView tvLogin;// 登录
	@ViewInject(R.id.rule_box)
	private CheckBox box;// 同意使用协议
	@ViewInject(R.id.et_yan)
	private EditText tvYan;//验证码输入框
	Thread thread;
	@ViewInject(R.id.bt_yan)
	private Button button;//触发验证码
	/**
	 * "0" for a client and "1" for a model, set in isCheckInput; it stays null only if neither box
	 * is checked.
	 */
	private String lx;//注册类型
	@ViewInject(R.id.mote_box)
	private CheckBox moteBox;//模特注册
	@ViewInject(R.id.user_box)
	private CheckBox userBox;//用户注册
	String phone,pwd,pwdTo,yan;
	@ViewInject(R.id.et_yao)
	private EditText etYao;
	/**
	 * Receives both the register reply and the countdown ticks.
	 */
	Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
		SpannableString loginText = new SpannableString("已经有账号了   请登录");
        // The text is 6 characters, then 3 spaces, so indices 9 to 11 are 请登录 and only that part
        // is blue.
        loginText.setSpan(new TextAppearanceSpan(this, R.style.textcolorBlue), 9, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLogin.setText(loginText, TextView.BufferType.SPANNABLE);
        initEvents();
		
	}
	
    public void initEvents() {
        moteBox.setOnCheckedChangeListener(listener);
        userBox.setOnCheckedChangeListener(listener);
    }

    //多选监听器
    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checking one box unchecks the other; unchecking does nothing, so both can end up
			// unchecked, which the register tap rejects.
			switch(buttonView.getId()){
				case R.id.mote_box://选择模特注册
					if (isChecked) {
						moteBox.setChecked(true);
	            		userBox.setChecked(false);
					}
					break;
				case R.id.user_box://选择用户注册
					if (isChecked) {
						moteBox.setChecked(false);
	                	userBox.setChecked(true);
					}
					break;
			}
		}       	
    };

	public void click(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bt_yan:
			String phoneText=mETPhone.getText().toString();
			String buttonText=button.getText().toString();
			if (!phoneText.equals("")) {
				// While counting, the button shows a seconds label instead, so repeat taps send no
				// new request until the countdown ends.
				if(buttonText.equals("获取验证码")){
					thread = new MyThread(handler);
					mAWs.sendGetYan(handler, phoneText);
					thread.start();
				}
			}else {
				Toast.makeText(this, "请输入电话号码！", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.tv_t:
			Intent intent3=new Intent(this,TiaoTextActivity.class);
			startActivity(intent3);
			break;
		case R.id.enroll_tv:
			if(moteBox.isChecked()||userBox.isChecked()){
				if (box.isChecked()) {//如果条款已经选中
					enroll();
				}else {
					Toast.makeText(this, "请同意使用条款！！", Toast.LENGTH_LONG).show();
				}
			}else {
				Toast.makeText(this, "请选择注册类型！！", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.tv_login:
			finish();
			break;
		}
	}

	/**
	 * Validation runs first; the loading dialog shows only when a request is sent, and
	 * JsonRegister closes it.
	 */
	private void enroll() {
		if (isCheckInput()) {
			String inviteCode=etYao.getText().toString();
			yan=tvYan.getText().toString();
			if(!yan.equals("")){
				showLoadingDialog();
				mAWs.register(lx, phone, pwd,inviteCode,yan, handler);
			}else {
				Toast.makeText(this, "请输入验证码！！", Toast.LENGTH_LONG).show();
			}
			Log.e("wwwwww", "确认用户注册类型----"+lx);
		}
	}

	/**
	 * Trims phone and passwords, then checks phone, password format and confirmation in that
	 * order, showing only the first failure.
	 */
	private boolean isCheckInput() {
		phone = mETPhone.getText().toString().trim();
		pwd = mETPwd.getText().toString().trim();
		pwdTo = mETPwd_to.getText().toString().trim();
		yan=tvYan.getText().toString();
		boolean isCorrect = false;
		//0：用户注册;1:模特注册
		if (userBox.isChecked()) {
			lx = 0 + "";
		}else if (moteBox.isChecked()) {
			lx = 1 + "";
		}
		// Needs 11 digits starting 13, 14, 15, 17 or 18, e.g. 13812345678.
		if (null != phone
				&& phone.matches("(13[0-9]|14[0-9]|15[0-9]|18[0-9]|17[0-9])\\d{8}")) {
			// 6 to 16 ASCII letters or digits; the confirmation must match exactly.
			if (null != pwd && pwd.matches("^[0-9a-zA-Z]{6,16}$")) {
				if (null != pwdTo && pwd.equals(pwdTo)) {
					isCorrect = true;
				} else {
					showShortToast("确认密码错误");
				}
			} else {
				showShortToast("密码格式错误");
			}
		} else {
			showShortToast("手机号码格式错误");
		}
		return isCorrect;
	}
	
	/**
	 * Shows the server's message for result 0 or 1; on 1 it also sets the first-login flag and
	 * finishes.
	 */
	public void JsonRegister(String str) {
		dismissLoadingDialog();
		if (str != null && !str.equals("")) {
			try {
				JSONObject json = new JSONObject(str);
				int result = json.getInt("result");
				String message = json.optString("message");
				if (result == 1) {
					showShortToast(message);
					ShareUtils.saveIfFirstLogin(this, true);
					finish();
				}else if (result == 0) {
					showShortToast(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends what=111 ticks with arg1 counting down one per second.
	 */
	public class MyThread extends Thread {
        Handler handler;

        public MyThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            super.run();
            // 61 ticks, from 60 down to 0.
            for (int i = 60; i >= 0; i--) {
                Message msg = handler.obtainMessage();
                msg.arg1 = i;
                msg.what = 111;
                handler.sendMessage(msg);
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }
	
    String ACCOUNT_SID="YOUR_ACCOUNT_SID";
    String AUTH_TOKEN="YOUR_AUTH_TOKEN";
    String AppId="YOUR_APP_ID";
    String smsId = "YOUR_SMS_TEMPLATE_ID";
    
	
	/**
	 * Runs on the UI thread and reaches the activity through a weak reference.
	 */
	static class Handler extends MyHandler<EnrollActivity>{
		EnrollActivity activity=weak.get();
		public Handler(EnrollActivity reference) {
			super(reference);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Config.REGISTER:
				activity.JsonRegister((String) msg.obj);
				break;
			// Tick 0 restores the original label, which enables a new request in click.
			case 111:
				int secondsLeft = msg.arg1;
                if (secondsLeft == 0) {
                    // MyThread sleeps once more after sending tick 0; this interrupt cuts that last
                    // sleep short.
                    activity.thread.interrupt();
                    activity.button.setText("获取验证码");
                } else {
                    activity.button.setText(secondsLeft + "秒后重新发送");
                }
				break;
			}
		}
		
	}
}
