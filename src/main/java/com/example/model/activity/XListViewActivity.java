/*
 * Shows a paged list of offers for the city passed in the intent. onCreate requests page 1, and
 * each pull from the list end increments page and requests the next page. Replies arrive on the
 * nested handler as Config.GET_JOB, are parsed into maps and appended to list. The adapter is
 * created on the first reply and only notified after that. The refresh spinner closes after a
 * fixed delay rather than when a reply lands.
 */
package com.example.model.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.model.App;
import com.example.model.BaseActivity;
import com.example.model.R;
import com.example.model.adapter.OfferAdapter;
import com.example.model.net.Config;
import com.example.model.net.MyHandler;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.main)
public class XListViewActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.image_back)
	private ImageView btn_recede;
	/**
	 * list keeps the rows from every page loaded so far; nothing here clears it, so pages
	 * accumulate.
	 */
	private List<Map<String, Object>> list;
	private PullToRefreshListView mListView;
	private OfferAdapter adapter;
	/**
	 * page is the current page number, starting at 1. It is sent with every getoffer request.
	 */
	public int page = 1;
	String city;
	Handler handler;

	/** 刷新 */
	PullToRefreshBase.OnRefreshListener<ListView> listener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		// Pulling from the end asks for the next page. The refresh indicator is closed after 1000
		// ms whether or not the reply has arrived.
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			geneItems();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mListView.onRefreshComplete();
				}

			}, 1000);// 1s后加载完成
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstence().addActivity(this);
		// handler both receives the replies and runs the delayed close of the refresh indicator.
		handler = new Handler(this);
		list = new ArrayList<>();
		Intent intent = getIntent();
		city = intent.getStringExtra("city");
		// The first page is always requested with 1 directly, matching the initial value of page.
		mAWs.getoffer(handler, 1, city);
		mListView = (PullToRefreshListView) findViewById(R.id.xListView);
		mListView.setOnRefreshListener(listener);// 监听事件
		btn_recede.setOnClickListener(this);
		// Only pulling from the bottom is enabled, and the end loading layout gets the custom
		// labels.
		initListView(PullToRefreshBase.Mode.PULL_FROM_END, true);
	}

	static class Handler extends MyHandler<XListViewActivity> {
		public Handler(XListViewActivity xListViewActivity) {
			super(xListViewActivity);
		}

		/**
		 * activity is taken once from the weak reference when the handler is built and is a strong
		 * reference from then on.
		 */
		XListViewActivity activity = weak.get();

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String str = (String) msg.obj;
			switch (msg.what) {

			case Config.GET_JOB:
				activity.onWebserviceSucceed(str);
				break;
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void initListView(PullToRefreshBase.Mode mode, boolean isEnd) {
		mListView.setMode(mode);
		// The proxy covers only the end loading layout when isEnd is true; the start layout is
		// excluded.
		ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false,
				isEnd);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");
	}

	private void geneItems() {
		// page is advanced before the request, so it counts pages asked for rather than pages
		// received.
		page++;
		mAWs.getoffer(handler, page, city);
	}

	private void getUpData() {
		// Steps back one page but never below 1. From page 1 it goes to 0, shows the toast, resets
		// to 1 and requests page 1 again.
		page--;
		if (page < 1) {
			Toast.makeText(this, "没有更多数据", Toast.LENGTH_LONG).show();
			page = 1;
		}
		mAWs.getoffer(handler, page, city);
	}

	public void onRefresh() {
		getUpData();
		// The new adapter shows list as it stands right away; the reply then adds rows to it
		// through onWebserviceSucceed.
		adapter = new OfferAdapter(this, list);
		mListView.setAdapter(adapter);

	}

	public void onLoadMore() {
		geneItems();
		adapter = new OfferAdapter(this, list);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public void onWebserviceSucceed(String str) {
		// Both a null reply and the literal text "null" count as no more data.
		if (str != null && !str.equals("null")) {
			JSONAnalysis(str);
			// The adapter is set on the first page; later pages only notify it, so the list keeps
			// its scroll position.
			if (adapter == null) {
				adapter = new OfferAdapter(this, list);
				mListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(this, "没有更多数据!", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Each element becomes a map. "nikename" is stored under "nick" and the other keys keep their
	 * JSON names. A parse error stops the loop but keeps the rows already added.
	 */
	public void JSONAnalysis(String result) {
		try {
			JSONArray array = new JSONArray(result);
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject objectOne = array.optJSONObject(i);
				String id = objectOne.optString("id");
				String info = objectOne.optString("info");
				String idInfo = objectOne.optString("idinfo");
				String uid = objectOne.optString("uid");
				String logo = objectOne.optString("logo");
				String name = objectOne.optString("nikename");
				String state = objectOne.optString("state");
				String re = objectOne.optString("requir");
				Map<String, Object> map = new HashMap<>();
				map.put("idinfo", idInfo);
				map.put("id", id);
				map.put("info", info);
				map.put("uid", uid);
				map.put("logo", logo);
				map.put("nick", name);
				map.put("requir", re);
				map.put("state", state);
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		}
	}
}
