/*
 * Shows the details of one job, with its id, poster uid and poster name taken from the intent.
 * onCreate requests the details, and the nested handler fills the time, address, price and
 * requirement views from the reply. The private-chat button opens a one-to-one conversation with
 * the poster and is hidden for user type "0". invoke is a static helper that starts another
 * activity, passing an optional bundle.
 */
package com.example.model.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.model.BaseActivity;
import com.example.model.R;
import com.example.model.datautil.ShareUtils;
import com.example.model.net.Config;
import com.example.model.net.MyHandler;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.aty_work_details)
public class WorkDetailsActivity extends BaseActivity {
	/**
	 * Although it is bound to tv_ID, tvAddress shows the city followed by the address.
	 */
	@ViewInject(R.id.tv_ID)
	private TextView tvAddress;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_price)
	private TextView tv_price;
	@ViewInject(R.id.tv_need)
	private TextView tv_need;
	@ViewInject(R.id.tv_siliao)
	private TextView tvSiliao;
	private String stime, addr, pay, require;
	Handler handler;
	String uid, id,nick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		uid = intent.getStringExtra("uid");
		nick = intent.getStringExtra("name");
		Log.i("wwwww", "-----" + id);
		// The reply arrives with what Config.WORK and fills the detail views.
		mAWs.woke_details(id, handler);

		// User type "0" gets no private-chat button.
		if(ShareUtils.getType(this).equals("0")){
			tvSiliao.setVisibility(View.GONE);
		}
	}

	static class Handler extends MyHandler<WorkDetailsActivity> {

		public Handler(WorkDetailsActivity workDetailsActivity) {
			super(workDetailsActivity);
		}

		/**
		 * work is read from weak once, when the handler is built, and is held strongly after that.
		 */
		WorkDetailsActivity work = weak.get();

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case Config.WORK:

				String str = (String) msg.obj;
				Log.e("wwwww", "具体的要求-----" + str);
				// A null or empty reply leaves every detail view untouched.
				if (str == null || str.equals("")) {
					return;
				}
				try {
					JSONObject json = new JSONObject(str);
					work.stime = json.optString("stime");
					work.tv_time.setText(work.stime);
					work.addr = json.optString("addr");
					String city = json.optString("city");
					// City and address are joined with no separator.
					work.tvAddress.setText(city + work.addr);
					work.pay = json.optString("pay");
					String prize = json.optString("prize");
					// With prize "200" and pay "日结", the price line reads "￥200 元 日结".
					work.tv_price.setText("￥" + prize + " 元 " + work.pay);
					work.tv_need.setText(json.optString("xqms"));

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * The bundle is nested under the key "bundle", not merged into the extras. When isfinish is
	 * true, the caller is finished before the new activity starts.
	 */
	public static void invoke(Activity fromActivity, Class<?> toClass,
			Bundle bundle, boolean isfinish) {
		Intent intent = new Intent(fromActivity, toClass);
		if (bundle != null) {
			intent.putExtra("bundle", bundle);
		}
		if (isfinish) {
			fromActivity.finish();
		}
		fromActivity.startActivity(intent);
	}

	public void click(View v) {
		switch (v.getId()) {

		case R.id.iv_back:
			finish();
			break;

		// Opens a private conversation in which uid is the target id and nick is the title.
		case R.id.tv_siliao:
			RongIM.getInstance().startConversation(this,
					Conversation.ConversationType.PRIVATE,uid,nick);
			break;
		}
	}

}
