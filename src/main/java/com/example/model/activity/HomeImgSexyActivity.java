/*
 * Shows a paged grid of list items with pull-up loading and a back button. onCreate builds the
 * data helper and a message handler before asking for page 1, and any pull-up raises page and asks
 * for that page. Each response comes back through the nested Handler, which parses the JSON string
 * and gives the rows to the adapter. A "null" reply rolls page back by one.
 */
package com.example.model.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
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
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * @desc 首页性感美女
 */
@ContentView(R.layout.home_img_sexy)
public class HomeImgSexyActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<GridView> {

	@ViewInject(R.id.content_view)
	private PullToRefreshGridView gridView;
	@ViewInject(R.id.but_msg_back)
	private ImageButton but_msg_back;
	
	private HomeAdapter adapter;
	String city;
	Handler handler;
	/**
	 * Page number of the most recent request, starting at 1; raised on pull-up, and lowered again
	 * when a reply says there is no more data.
	 */
	public int page = 1;
	DataJson data;
	private List<Map<String, Object>> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstence().addActivity(this);
		mData = new ArrayList<Map<String, Object>>();
		data = DataJson.getInstence();
		// The handler must exist before initViews sends the first request, since the request is
		// given this handler for its reply.
		handler = new Handler(this);
		gridView.setOnRefreshListener(this);
		// Only pulling up from the end of the grid is enabled, so the labels are set on the end
		// loading layout.
		initListView(PullToRefreshBase.Mode.PULL_FROM_END, true);
		initViews();
		initEvents();
		
		adapter = new HomeAdapter(this, mData);
		gridView.setAdapter(adapter);
	}

	// 初始化views
	public void initViews() {
		// The first request asks for page 1, matching the starting value of page.
		mAWs.model_List(1, "1","", handler);
	}

	// 初始化Events
	public void initEvents() {
		but_msg_back.setOnClickListener(this);
	}

	/**
	 * 初始化上拉加载的提示文字
	 */
	private void initListView(PullToRefreshBase.Mode mode, boolean isEnd) {
		gridView.setMode(mode);
		ILoadingLayout endLabels = gridView.getLoadingLayoutProxy(false, isEnd);
		endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
	}

	// 刷新数据
	private void RefreshItems() {
		// Steps back one page but never below 1; at page 1 it shows a toast and requests page 1
		// again.
		page--;
		if (page < 1) {
			Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
			page = 1;
		}
		Log.e("wwwww", "i的值----" + page);
		mAWs.model_List(page, "1","", handler);
	}

	// 加载数据
	private void geneItems() {
		page++;
		mAWs.model_List(page, "1","", handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_msg_back:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		adapter.notifyDataSetChanged();
		geneItems();
		// Completes the pull animation right after the request is sent, without waiting for the
		// reply.
		gridView.onRefreshComplete();
	}
	
	
	/**
	 * Handler内部类，防止内存泄漏
	 */
		static class Handler extends MyHandler<HomeImgSexyActivity>{
			
			/**
			 * Read once, when the handler is built, right after the MyHandler constructor returns.
			 */
			HomeImgSexyActivity activity = weak.get();
			public Handler(HomeImgSexyActivity homeImgSexyActivity) {
				super(homeImgSexyActivity);
			}
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Config.GET_MODEL carries the list response as a String in obj.
				case Config.GET_MODEL:
					String str = (String) msg.obj;
					Log.e("-------", ">>>>>>>>>" + str);
					if (!str.equals("null")) {
						List<Map<String, Object>> arr = activity.data.jsonMoteList(str);
						activity.adapter.notify(arr);
					} else {
						// Undoes the increment from geneItems, so if page 3 returns "null", page
						// drops back to 2 and the next pull asks for 3 again.
						activity.page--;
						Toast.makeText(activity, "没有更多数据！", Toast.LENGTH_SHORT).show();
					}
					break;
					
				}
			}
		
	}

}
