/*
 * Shows a job publisher's profile and opens a private chat with them. The id and logo come from
 * the intent, and the logo loads at once while mAWs.Data fetches the profile. The handler parses
 * that reply with DataJson, and show then fills the name, city, trade count and photo grid.
 */
package com.example.model.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.model.BaseActivity;
import com.example.model.R;
import com.example.model.adapter.MyImgAdapter;
import com.example.model.datautil.DataJson;
import com.example.model.datautil.ImageLoad;
import com.example.model.net.Config;
import com.example.model.net.MyHandler;
import com.example.model.subclass.UserInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;

/**
 * 需求发布者的资料，可私聊
 */
@ContentView(R.layout.fa_work_user_activity)
public class FaWorkUserActivity extends BaseActivity {
	@ViewInject(R.id.user_logo)
	private ImageView imgLogo;
	@ViewInject(R.id.user_name)
	private TextView tvName;
	@ViewInject(R.id.user_city)
	private TextView tvCity;
	@ViewInject(R.id.user_sum)
	private TextView tvSum;
	@ViewInject(R.id.user_grid)
	private GridView gridView;
	Handler handler;
	String id, name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		ImageLoad load = new ImageLoad(intent.getStringExtra("logo"), imgLogo);
		load.load();
		mAWs.Data(id, handler);
	}

	private void show(UserInfo user) {
		// name is set only here. A chat started before the profile arrives therefore passes null
		// as the name.
		name = user.getName();
		tvName.setText(name);
		tvCity.setText(user.getCity());
		tvSum.setText("交易次数: " + user.getSum());
		gridView.setAdapter(new MyImgAdapter(this, user.getPicInfoList()));
	}

	static class Handler extends MyHandler<FaWorkUserActivity> {
		/**
		 * Read once at construction, after the MyHandler constructor has run.
		 */
		FaWorkUserActivity activity = weak.get();

		public Handler(FaWorkUserActivity faWorkUserActivity) {
			super(faWorkUserActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String str = (String) msg.obj;
			switch (msg.what) {
			case Config.GET_USER:// 发布者资料
				UserInfo user = DataJson.getInstence().jsonUserData(str);
				// A null user from jsonUserData leaves the views as they were.
				if (user != null) {
					activity.show(user);
				}
				break;
			}
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.user_chat:
			// id is the publisher id from the intent, so a chat can start before the profile
			// loads.
			RongIM.getInstance().startPrivateChat(this, id, name);
			break;
		}
	}
}
