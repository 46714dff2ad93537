/*
 * Lists the signed-in user's favourites from the server and opens a model's page on tap. onResume
 * requests the list, and the handler parses the reply with DataJson and passes it to show. show
 * keeps the users in collList and builds two-line rows of name and city. Item clicks look up
 * collList by row position.
 */
package com.example.model.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.model.BaseActivity;
import com.example.model.R;
import com.example.model.datautil.DataJson;
import com.example.model.datautil.ShareUtils;
import com.example.model.net.Config;
import com.example.model.net.MyHandler;
import com.example.model.subclass.UserInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 */
@ContentView(R.layout.coll_activity)
public class CollActivity extends BaseActivity {
	@ViewInject(R.id.coll_list)
	private ListView listView;
	Handler handler;
	List<UserInfo> collList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// HomeItemActivity reads its id, name and logo from exactly these extras.
				UserInfo user = collList.get(position);
				Intent intent = new Intent(CollActivity.this, HomeItemActivity.class);
				intent.putExtra("id", user.getId());
				intent.putExtra("name", user.getName());
				intent.putExtra("logo", user.getLogo());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 回来时刷新，取消的收藏不再显示
		mAWs.sendAllCollection(handler, ShareUtils.getCachedId(this));
	}

	private void show(List<UserInfo> list) {
		// Rows are built in the same order as this list, so a clicked row position indexes
		// straight into it.
		collList = list;
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (UserInfo user : list) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", user.getName());
			map.put("city", user.getCity());
			rows.add(map);
		}
		listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "city" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		// An empty result still replaces the adapter, so rows from an earlier load disappear, and
		// a toast explains the empty list.
		if (list.size() == 0) {
			showShortToast("暂无收藏");
		}
	}

	static class Handler extends MyHandler<CollActivity> {
		/**
		 * Read once when the handler is built. Field initializers run after super(collActivity)
		 * returns, so this sees what that constructor stored.
		 */
		CollActivity activity = weak.get();

		public Handler(CollActivity collActivity) {
			super(collActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Config.ALLCOLLECTION:// 全部收藏
				activity.show(DataJson.getInstence().jsonColl((String) msg.obj));
				break;
			}
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}
}
