/*
 * Hosts the three main tabs (home, conversation list, person) and ties the signed-in user to the
 * push and chat services. onCreate reads the cached account, runs the login again when started
 * with the "logon" extra, asks for a chat token when an id is cached, builds the tabs and sets the
 * push alias to that id. Both replies reach handler. A token with code 200 is saved, installs a
 * listener that turns incoming messages into notifications, and starts the chat connection, which
 * on success publishes the user's name and logo. Pressing back twice within two seconds exits the
 * app.
 */
package com.example.model.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.model.App;
import com.example.model.ConversationListActivity;
import com.example.model.R;
import com.example.model.datautil.ShareUtils;
import com.example.model.net.Config;
import com.example.model.net.HttpServer;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MenuTabActivity extends TabActivity {

	private View tab1;
	private View tab2;
	private View tab3;

	public TabHost tab_host;
	HttpServer http;
	String id;
	String logo;
	String uname;

	private long mExitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home_tab);

		App.getInstence().addActivity(this);
		http = HttpServer.getInstance();

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


		tab_host = getTabHost();

		id = ShareUtils.getCachedId(this);
		logo = ShareUtils.getLogo(this);
		uname = ShareUtils.getNick(this);
		final String pwd = ShareUtils.getCachedpsw(this);
		final String phone = ShareUtils.getCachedPhone(this);

		boolean logon = getIntent().getBooleanExtra("logon", false);

		if (logon) {
			// handler is a field set at construction, so it exists before onCreate uses it here,
			// even though it is declared further down.
			http.login(phone, pwd, handler);
		}
		// With no cached id, no token is requested and the chat connection is never made; the push
		// alias below is still set, with that null id.
		if (id != null) {
			http.token(id, logo, uname, handler);
		}

		initialTabHost();
		JPushInterface.setAlias(getApplicationContext(), id,mAliasCallback);
	}


	private void initialTabHost() {

		tab1 = LayoutInflater.from(this).inflate(R.layout.home_tab_1, null);
		tab_host.addTab(tab_host.newTabSpec("tab1").setIndicator(tab1)
				.setContent(new Intent(this, HomeActivity.class)));

		tab2 = LayoutInflater.from(this).inflate(R.layout.home_tab_2, null);
		
		tab_host.addTab(tab_host.newTabSpec("tab2").setIndicator(tab2)
				.setContent(new Intent(this, ConversationListActivity.class)));

		Intent intent = new Intent(this, PersonActivity.class);
		tab3 = LayoutInflater.from(this).inflate(R.layout.home_tab_3, null);
		
		tab_host.addTab(tab_host.newTabSpec("tab3").setIndicator(tab3)
				.setContent(intent));
	}

	private class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

		@Override
		public boolean onReceived(io.rong.imlib.model.Message message, int left) {
			Log.e("wwwww", "----->>>>"+left);
			// Stays null if the content cannot be decoded or parsed; the notification below is
			// posted anyway, with that null text.
			String content = null;
			try {
				// The message content is encoded to bytes and read back as UTF-8 JSON, and its
				// "content" field becomes the notification text.
				String str = new String(message.getContent().encode(), "utf-8");
				Log.e("wwwww", ">>>>>>>>"+str);
				JSONObject json;
				try {
					json = new JSONObject(str);
					content = json.optString("content");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Log.e("wwwww", ">>>>>>>>"+content);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					MenuTabActivity.this.getApplicationContext());
			builder.setSmallIcon(R.drawable.app);
			builder.setWhen(System.currentTimeMillis());
			builder.setPriority(android.app.Notification.PRIORITY_DEFAULT);
			builder.setDefaults(android.app.Notification.DEFAULT_VIBRATE);
			builder.setContentTitle("消息");
			builder.setContentText(content);
			builder.setAutoCancel(true);
			builder.setWhen(System.currentTimeMillis());

			Intent intent = new Intent(MenuTabActivity.this, ConversationListActivity.class);
			PendingIntent pi = PendingIntent.getActivity(MenuTabActivity.this, 0,
					intent, 0);
			builder.setContentIntent(pi);
			NotificationManager mNotificationManager = (NotificationManager) MenuTabActivity.this
					.getSystemService(NOTIFICATION_SERVICE);
			// The fixed id 0 makes each new message replace the previous notification. Tapping it
			// opens the conversation list, and auto-cancel then removes it.
			mNotificationManager.notify(0, builder.build());
			
			return true;
		}
	}

	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String body=(String)msg.obj;
			switch (msg.what) {
			case Config.LOGIN:

				if (body != null && !body.equals("")) {

					try {
						JSONObject json = new JSONObject(body);
						int result = json.getInt("result");

						// Only logo is kept from a successful reply. Result 2 shows a toast,
						// clears the cached id and closes the tab host.
						if (result == 1) {

							String id = json.optString("id");

							logo = json.optString("logo");
							String name = json.optString("nikename");
							String type = json.optString("type");
							
						} else if(result==2){
							Toast.makeText(MenuTabActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_LONG).show();
							ShareUtils.clearId(MenuTabActivity.this);
							finish();
						}
						}catch (JSONException e) {
							e.printStackTrace();
					}
				}

				break;
			case Config.GET_TOKEN:
				JsonToken(body);
				break;
				}
		}

	};

	
	public void JsonToken(String body){
		if(body!=null&&!body.equals("")){
			try {
				JSONObject json=new JSONObject(body);
				// Any code other than 200, an empty body or a JSON error leaves the token unsaved,
				// and no connection is attempted.
				int code=json.getInt("code");
				if(code==200){
					String token=json.optString("token");
					ShareUtils.saveToken(MenuTabActivity.this, token);
					RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
					Log.e("eeeee", "------");
					connect(token);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	private void connect(String token)
	{
		 
		// Connects only in the app's main process, whose name equals the package name; any other
		// process of the app skips the connection.
		if (getApplicationInfo().packageName.equals(App.getCurProcessName(getApplicationContext())))
		{

			RongIM.connect(token, new RongIMClient.ConnectCallback() {
				
				@Override
				public void onTokenIncorrect() {
					Toast.makeText(MenuTabActivity.this, "成功", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					Toast.makeText(MenuTabActivity.this, "连接聊天服务器失败", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onSuccess(String userId) {
					if (RongIM.getInstance() != null) {
						// Uses the uname and logo fields read from the cache in onCreate, or a
						// logo updated by a later login reply.
						RongIM.getInstance().setCurrentUserInfo(new UserInfo(userId,uname,Uri.parse(logo)));
					}
					RongIM.getInstance().setMessageAttachedUserInfo(true); 
					Toast.makeText(MenuTabActivity.this, "连接聊天服务器成功", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	

	/**
	 * 
	 * 返回监听
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled;
		// mExitTime starts at 0, so the first back press always shows the hint. For example, a
		// press at time t records t; a second press at t+1500 ms exits through App, while one at
		// t+2500 ms shows the hint again and restarts the window.
		long now = System.currentTimeMillis();

		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {

			if ((now - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = now;
			} else {
				App.getInstence().exit();
			}

			// Back key-down events are consumed in both branches; all other events go to the
			// default dispatch.
			handled = true;
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	
	/**
	 * The alias callback only logs the result code and alias from setAlias; no retry is made.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

	    public void gotResult(int code, String alias, Set<String> tags) {
	        Log.e("wwwww", "----是否成功---"+code+"-----"+alias);
	    }

	};

}
