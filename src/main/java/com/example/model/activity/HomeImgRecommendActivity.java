/*
 * Shows a paged grid for the city in the intent extra "city", requested through model_List with
 * second argument "4" and extended by pulling up. onCreate sends page 1, and each pull-up advances
 * page and asks again. GET_MODEL replies on the nested Handler are parsed by DataJson.jsonMoteList
 * and passed to the adapter's notify, while a "null" reply steps page back and shows a toast.
 */
package com.example.model.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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
 * 官方推荐
 * 
 */
@ContentView(R.layout.home_img_recommend)
public class HomeImgRecommendActivity extends BaseActivity implements
		OnClickListener,OnRefreshListener {
	@ViewInject(R.id.but_msg_back)
	private ImageButton but_msg_back;
	@ViewInject(R.id.content_view)
	private PullToRefreshGridView gridView;
	private HomeAdapter adapter;
	private List<Map<String, Object>> mData;
	Handler handler;
	DataJson data;
	String city;
	/**
	 * getItems raises this before each request, and the handler lowers it on a "null" reply, so
	 * the next pull asks for the same page.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstence().addActivity(this);
		data = DataJson.getInstence();
		mData = new ArrayList<Map<String, Object>>();
		handler = new Handler(this);
		// Read before initViews, which sends the city with the first request.
		city = getIntent().getStringExtra("city");
		gridView.setOnRefreshListener(this);
		// Only pull-from-end is enabled, so onRefresh runs only on a pull-up and only footer
		// labels are set.
		initListView(Mode.PULL_FROM_END, true);
		initViews();
		initEvents();
		// The GET_MODEL branch calls notify on this adapter, so it must exist before a reply is
		// handled.
		adapter = new HomeAdapter(this, mData);
		gridView.setAdapter(adapter);
	}
	
	private void initListView(Mode mode, boolean isEnd) {
		gridView.setMode(mode);
		ILoadingLayout endLabels = gridView
				.getLoadingLayoutProxy(false, isEnd);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");

	}

	public void initViews() {
		mAWs.model_List(1, "4", city, handler);
	}
	
	public void initEvents() {
		but_msg_back.setOnClickListener(this);
	}

	/* 下拉刷新 */
	

	private void RefreshItem() {
		// Example: page 2 drops to 1 and page 1 is requested. Page 1 drops to 0, shows the toast
		// and is reset to 1.
		page--;
		if(page<1){
			Toast.makeText(HomeImgRecommendActivity.this, "没有更多数据", Toast.LENGTH_LONG).show();
			page = 1;
		}
		mAWs.model_List(page, "4", city, handler);
	}

	/* 上拉刷新 */

	private void getItems() {
		page++;
		mAWs.model_List(page, "4", city, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_msg_back:
			finish();
			break;
		}
	}

	static class Handler extends MyHandler<HomeImgRecommendActivity> {
		/**
		 * Field initializers run after super(...), so the MyHandler reference is read once, when
		 * the handler is built.
		 */
		HomeImgRecommendActivity activity = weak.get();

		public Handler(HomeImgRecommendActivity homeImgRecommendActivity) {
			super(homeImgRecommendActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String str = (String) msg.obj;
			switch (msg.what) {
			// 模块列表
			case Config.GET_MODEL:
				// Any reply other than the string "null" is treated as a list of rows.
				if(!str.equals("null")){
				List<Map<String, Object>> arr = activity.data.jsonMoteList(str);
				activity.adapter.notify(arr);
				}else{
					activity.page--;
					Toast.makeText(activity, "没有更多数据!", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	}
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		getItems();
		// The indicator closes right after the request is sent, without waiting for the reply.
		gridView.onRefreshComplete();
	}

}
