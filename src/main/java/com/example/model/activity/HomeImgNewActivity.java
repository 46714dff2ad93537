/*
 * Shows a grid filled by model_List requests whose second argument is "3". Pulling down reloads
 * from page 1 and pulling up loads the next page. Each pull waits 2000 ms on the main thread,
 * sends its request, refreshes the adapter and closes the indicator. The reply arrives later as a
 * GET_MODEL message and goes to onWebserviceSucceed, which appends rows to mData and creates the
 * adapter on the first reply.
 */
package com.example.model.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageButton;

import com.example.model.BaseActivity;
import com.example.model.R;
import com.example.model.adapter.HomeAdapter;
import com.example.model.net.Config;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新
 * 
 */
@ContentView(R.layout.home_img_new)
public class HomeImgNewActivity extends BaseActivity implements OnClickListener,OnRefreshListener2<GridView> {
	/**
	 * 返回
	 */
	@ViewInject(R.id.but_msg_back)
	private ImageButton but_msg_back;
	/**
	 * 列表
	 */
	@ViewInject(R.id.content_view)
	private PullToRefreshGridView gridView;
	private HomeAdapter adapter;
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * Created in a field initializer while the activity is built, so its messages are handled on
	 * the main thread. Only GET_MODEL is acted on.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			/**
			 * 短片/图片最新
			 */
			case Config.GET_MODEL:
				onWebserviceSucceed((String) msg.obj);
				break;
			}
		};
	};
	/**
	 * Page for pull-up; pull-down reloads page 1 and starts the count again from it.
	 */
	public int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Mode.BOTH enables both pulls, which OnRefreshListener2 routes to onPullDownToRefresh and
		// onPullUpToRefresh.
		initListView(Mode.BOTH, true, true);
		gridView.setOnRefreshListener(this);
		// No adapter is set here; onWebserviceSucceed creates it when the first page arrives.
		initViews();
		initEvents();

	}

	private void initListView(Mode mode, boolean isStart, boolean isEnd) {
		gridView.setMode(mode);

		ILoadingLayout startLabels = gridView.getLoadingLayoutProxy(isStart,
				false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在载入...");
		startLabels.setReleaseLabel("放开刷新...");

		ILoadingLayout endLabels = gridView.getLoadingLayoutProxy(false, isEnd);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");

	}

	public void initViews() {
		mAWs.model_List(1, "3", "", handler);
	}

	public void initEvents() {
		but_msg_back.setOnClickListener(this);
	}

	/* 下拉刷新 */

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Clearing first means the page-1 rows from the reply go into an empty list rather
				// than after the old rows.
				mData.clear();
				RefreshItems();
				// Runs before the async reply, so here it only reflects the cleared or unchanged
				// list; before the first reply there is no adapter yet.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				gridView.onRefreshComplete();
			}
		}, 2000);
	}

	private void RefreshItems() {
		// Resetting the counter here makes the next pull-up ask for page 2.
		page = 1;
		mAWs.model_List(1, "3", "", handler);
	}

	/* 上拉刷新 */

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				geneItems();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				gridView.onRefreshComplete();
			}
		}, 2000);
		
	}

	private void geneItems() {
		// Example: after the first load page is 1, so a pull-up asks for page 2, and its rows are
		// appended after the page-1 rows.
		page++;
		mAWs.model_List(page, "3", "", handler);
	}


	/**
	 * Expects a JSON array of objects with string fields id, nikename and logo. Each becomes a row
	 * keyed id, name and logo and is appended to mData. A JSONException stops the loop, but rows
	 * added before it stay and the adapter is still notified. An empty string does nothing, and
	 * null shows a toast.
	 */
	public void onWebserviceSucceed(String str) {
		String id,name;
		if (str != null && !str.equals("")) {
			try {

				JSONArray jsonArray = new JSONArray(str);
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					id = item.getString("id");
					name = item.getString("nikename");
					String logo = item.getString("logo");
					Map<String, Object> row = new HashMap<String, Object>();
					row.put("id", id);
					row.put("name", name);
					row.put("logo", logo);
					mData.add(row);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The adapter is set on the first reply; later pages only notify it, so the grid keeps
			// its scroll position.
			if (adapter == null) {
				adapter = new HomeAdapter(this, mData);
				gridView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
		} else if (str==null) {
			showShortToast("没有数据可以显示了");
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_msg_back:
			finish();
			break;
		}

	}
}
