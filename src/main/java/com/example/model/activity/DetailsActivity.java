/*
 * Shows one activity's details and lets the user sign up or chat with its publisher. onCreate
 * fires two separate requests, one for the details and one for the service-fee rate, and their
 * replies can reach the handler in either order. show fills the views and stores money and
 * startTime, and the fee reply stores fwStr. The sign-up button forwards these values, together
 * with the id and the publisher's uid, to PayHongAndMoteActivity.
 */
package com.example.model.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.model.BaseActivity;
import com.example.model.R;
import com.example.model.adapter.PartImgAdapter;
import com.example.model.net.Config;
import com.example.model.net.MyHandler;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情：报名付款、私聊发布者
 */
@ContentView(R.layout.details_activity)
public class DetailsActivity extends BaseActivity {
	@ViewInject(R.id.part_name)
	private TextView tvName;
	@ViewInject(R.id.part_time)
	private TextView tvTime;
	@ViewInject(R.id.part_addr)
	private TextView tvAddr;
	@ViewInject(R.id.part_money)
	private TextView tvMoney;
	@ViewInject(R.id.part_people)
	private TextView tvPeople;
	@ViewInject(R.id.part_content)
	private TextView tvContent;
	@ViewInject(R.id.part_grid)
	private GridView gridView;
	Handler handler;
	String id, uid, nick;
	/**
	 * These stay null until their replies arrive. The sign-up click relies on that to tell whether
	 * both requests have come back.
	 */
	String money, startTime, fwStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		uid = intent.getStringExtra("uid");
		nick = intent.getStringExtra("nick");
		mAWs.getActivityDetails(id, handler);
		// 服务费比例
		mAWs.sendGetFw(handler);
	}

	private void show(JSONObject json) {
		tvName.setText(json.optString("name"));
		startTime = json.optString("stime");
		tvTime.setText("时间: " + startTime + "  " + json.optString("pay"));
		tvAddr.setText("地点: " + json.optString("city") + json.optString("addr"));
		money = json.optString("pay_money");
		tvMoney.setText("费用: ￥" + money + " 元");
		tvPeople.setText("人数: " + json.optString("people") + " 人");
		tvContent.setText(json.optString("hdzt") + "\n" + json.optString("jianjie"));
		List<String> pics = new ArrayList<String>();
		// When the pic array is missing, the grid gets an empty list. Each entry is an object
		// whose img string is added as a picture address.
		JSONArray array = json.optJSONArray("pic");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				pics.add(array.optJSONObject(i).optString("img"));
			}
		}
		gridView.setAdapter(new PartImgAdapter(this, pics));
	}

	static class Handler extends MyHandler<DetailsActivity> {
		DetailsActivity activity = weak.get();

		public Handler(DetailsActivity detailsActivity) {
			super(detailsActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String str = (String) msg.obj;
			switch (msg.what) {
			case Config.SPORT:// 活动详情
				try {
					activity.show(new JSONObject(str));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case Config.SHOUXUFEI:
				try {
					// Kept as the raw poundage string and passed unchanged to the payment screen.
					activity.fwStr = new JSONObject(str).optString("poundage");
				} catch (JSONException e) {
					e.printStackTrace();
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
		case R.id.part_chat:
			// uid and nick come from the opening intent, not from the details reply, so chat works
			// before the details load.
			RongIM.getInstance().startPrivateChat(this, uid, nick);
			break;
		// State 2 marks the sign-up path; HomeItemActivity opens the same screen with state 1.
		// Until both replies have arrived, a tap here does nothing and shows no message.
		case R.id.part_sign:
			// 详情和服务费都返回后才能报名
			if (money != null && fwStr != null) {
				Intent intent = new Intent(this, PayHongAndMoteActivity.class);
				intent.putExtra("state", 2);
				intent.putExtra("id", id);
				intent.putExtra("money", money);
				intent.putExtra("starttime", startTime);
				intent.putExtra("moteId", uid);
				intent.putExtra("fwStr", fwStr);
				startActivity(intent);
			}
			break;
		}
	}
}
