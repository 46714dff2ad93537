/*
 * Shows a paged grid for the city passed in the intent extra "city", and can replace it with
 * search results for typed text. Page requests go through mAWs.model_List with an empty second
 * argument and the city, and searches go through sendSouSuo. Both replies land on the nested
 * Handler, which tells them apart by msg.what. GET_MODEL rows from DataJson.jsonMore go to the
 * adapter's notify, while SOUSUO rows get a new adapter set on the grid.
 */
package com.example.model.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.model.App;
import com.example.model.BaseActivity;
import com.example.model.R;
import com.example.model.adapter.HomeAdapter;
import com.example.model.datautil.DataJson;
import com.example.model.net.Config;
import com.example.model.net.MyHandler;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *更多
 */
@ContentView(R.layout.home_img_more)
public class HomeImgMoreActivity extends BaseActivity implements
		OnRefreshListener {
	@ViewInject(R.id.but_msg_back)
	private ImageButton but_msg_back;
	@ViewInject(R.id.content_view)
	private PullToRefreshGridView gridView;
	@ViewInject(R.id.et_sousuo)
	private EditText edSou;
	
	HomeAdapter adapter;
	private List<Map<String, Object>> mData;
	DataJson data;
	Handler handler;
	String city;
	/**
	 * getItems raises this before each pull-up request. The handler lowers it when the reply is
	 * "null", so the next pull asks for that page again.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstence().addActivity(this);
		mData = new ArrayList<Map<String, Object>>();
		city  = getIntent().getStringExtra("city");
		handler = new Handler(this);
		data = DataJson.getInstence();
		gridView.setOnRefreshListener(this);
		// Both label sets are written, but the mode allows only pull-from-end, so only the footer
		// labels are seen and onRefresh runs only on a pull-up.
		initListView(Mode.PULL_FROM_END, true, true);
		initViews();
		adapter = new HomeAdapter(this, mData);
		gridView.setAdapter(adapter);

	}

	private void initListView(Mode mode, boolean isStart, boolean isEnd) {
		gridView.setMode(mode);

		// (isStart, false) selects the header layouts; the later call with (false, isEnd) selects
		// the footer ones.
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
		mAWs.model_List(1, "", city, handler);
	}

	/* 下拉刷新 */

	private void RefreshItem() {
		// Example: page 1 drops to 0, the toast shows and page is put back to 1, so the request
		// repeats page 1.
		page--;
		if (page < 1) {
			Toast.makeText(HomeImgMoreActivity.this, "没有更多数据", Toast.LENGTH_LONG)
					.show();
			page = 1;
		}
		mAWs.model_List(page, "", city, handler);
	}

	/* 上拉刷新 */

	private void getItems() {
		page++;
		mAWs.model_List(page, "", city, handler);
	}

	/**
	 * Handles both the back button and the sou_bt search button by view id.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.but_msg_back:
			finish();
			break;
		case R.id.sou_bt:
			// 搜索
			String name = edSou.getText().toString();
			// The search reply arrives as Config.SOUSUO on the same handler.
			mAWs.sendSouSuo(handler, name);
			break;
		}
	}

	static class Handler extends MyHandler<HomeImgMoreActivity> {
		/**
		 * Field initializers run after super(...), so the MyHandler reference is read once, when
		 * the handler is built.
		 */
		HomeImgMoreActivity activity = weak.get();

		public Handler(HomeImgMoreActivity homeImgMoreActivity) {
			super(homeImgMoreActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String str = (String) msg.obj;
			// Logs every reply, of either kind, before it is dispatched.
			Log.e("wwww", ">>>>>" + str);
			switch (msg.what) {
			case Config.GET_MODEL:
				if(str.equals("null")){
					activity.page--;
					activity.showLongToast("没有更多数据");
					break;
				}
				// mData is pointed at this page only; notify appends it to the adapter's own list,
				// so the grid keeps the pages shown before.
				activity.mData = activity.data.jsonMore(str);
				activity.adapter.notify(activity.mData);
				break;
			case Config.SOUSUO:
				if(str.equals("null")){
					Toast.makeText(activity, "没有查询到信息", Toast.LENGTH_SHORT).show();
				}else{
					// clear() empties the list mData currently points to, before the field is
					// pointed at the parsed search rows.
					activity.mData.clear();
					activity.mData = activity.data.jsonMore(str);
					// A new adapter over the search rows replaces the old one, so the grid shows
					// only the results. page is left as it was.
					activity.adapter = new HomeAdapter(activity, activity.mData);
					activity.gridView.setAdapter(activity.adapter);
				}
				break;
			}

		}
	};

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		getItems();
		// Called as soon as the request is sent, so the indicator closes before the reply arrives.
		gridView.onRefreshComplete();
	}

}
