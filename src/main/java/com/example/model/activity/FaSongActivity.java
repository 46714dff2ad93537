/*
 * Posts a rating and a written review for the other party of one order, using the order number,
 * the reviewed user's id and a list index passed in by the caller. When the server replies with a
 * status of 1, the screen finishes with RESULT_OK and hands that same index back in the result.
 */
package com.example.model.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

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
 * 作用：评价一笔交易的对方(评分和内容)，成功后把 index 返回给交易列表
 */
@ContentView(R.layout.fa_song_layout)
public class FaSongActivity extends BaseActivity {
	@ViewInject(R.id.fa_rating)
	private RatingBar ratingBar;// 评分
	@ViewInject(R.id.fa_content)
	private EditText edContent;// 评价内容
	int index;// 交易列表中的位置
	String order, id;// 订单号, 被评价人
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
		Intent intent = getIntent();
		// Holds -1 when the caller sent no index; the value is returned unchanged on success
		// either way.
		index = intent.getIntExtra("index", -1);
		order = intent.getStringExtra("order");
		id = intent.getStringExtra("id");
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.fa_back:
			finish();
			break;
		case R.id.fa_send:// 发表评价
			String content = edContent.getText().toString();
			if (content.equals("")) {
				showShortToast("请填写评价内容！");
			} else {
				// The rating is cast to int, so half stars are dropped; for example, 3.5 is sent
				// as "3".
				mAWs.sendFaPing(ShareUtils.getCachedId(this), id, order,
						String.valueOf((int) ratingBar.getRating()), content, handler);
			}
			break;
		}
	}

	static class Handler extends MyHandler<FaSongActivity> {

		public Handler(FaSongActivity reference) {
			super(reference);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FaSongActivity activity = weak.get();
			// Replies of any other kind are ignored, as are any that arrive after the activity is
			// gone.
			if (activity == null || msg.what != Config.FASONG_PING) {
				return;
			}
			try {
				// optInt gives 0 when status is missing, which counts as failure.
				if (new JSONObject((String) msg.obj).optInt("status") == 1) {
					activity.showShortToast("评价成功");
					Intent data = new Intent();
					data.putExtra("index", activity.index);
					activity.setResult(RESULT_OK, data);
					activity.finish();
				} else {
					activity.showShortToast("评价失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
