/*
 * Shows a paged grid filled by mAWs.model_List requests whose second argument is "2", and loads
 * more when the user pulls up. Replies come back as GET_MODEL messages on the nested Handler,
 * which parses them with DataJson.jsonMoteList and passes the rows to the adapter's notify. The
 * page field is shared by the pull path and the reply path.
 */
package com.example.model.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 短片推荐
 */
@ContentView(R.layout.home_img_dew)
public class HomeImgActivity extends BaseActivity implements
		OnClickListener,OnRefreshListener<GridView>  {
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
	 * Last page requested. It starts at 1 because onCreate asks for page 1.
	 */
	public int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstence().addActivity(this);
		data = DataJson.getInstence();
		mData = new ArrayList<Map<String, Object>>();
		// Built before initViews, so the first request already has a handler to receive its reply.
		handler = new Handler(this);
		gridView.setOnRefreshListener(this);
		// Only pull-from-end is enabled, so onRefresh fires only on a pull-up.
		initListView(Mode.PULL_FROM_END, true);
		initViews();
		initEvents();
		// The GET_MODEL branch calls notify on this adapter, so it must be set before any reply is
		// handled.
		adapter = new HomeAdapter(this, mData);
		gridView.setAdapter(adapter);
		
	}
	
	private void initListView(Mode mode, boolean isEnd) {
		gridView.setMode(mode);
		// (false, isEnd) selects only the footer loading layouts, so these labels appear on the
		// pull-up indicator.
		ILoadingLayout endLabels = gridView
				.getLoadingLayoutProxy(false, isEnd);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");

	}

	public void initViews() {
		mAWs.model_List(1, "2", "", handler);
	}
	
	public void initEvents() {
		but_msg_back.setOnClickListener(this);
	}

	/* 下拉刷新 */
	

	private void RefreshItems() {
		// Example: page 1 drops to 0, fails the check, shows the toast and is put back to 1, so
		// page 1 is requested again. Page 3 would drop to 2 and request page 2.
		page--;
		if(page<1){
			Toast.makeText(HomeImgActivity.this, "没有更多数据", Toast.LENGTH_LONG).show();
			page = 1;
		}
		mAWs.model_List(page>=1?page:1, "2", "", handler);
	}

	/* 上拉刷新 */

	private void geneItems() {
		// Advances before the request; if that page is empty, the handler steps page back so the
		// next pull asks for the same page again.
		page++;
			mAWs.model_List(page, "2", "", handler);
	}

	static class Handler extends MyHandler<HomeImgActivity> {
		/**
		 * Field initializers run after super(activity), so this reads the MyHandler reference
		 * once, when the handler is built.
		 */
		HomeImgActivity activity = weak.get();

		public Handler(HomeImgActivity activity) {
			super(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String str = (String) msg.obj;
			switch (msg.what) {
			// 模块列表
			case Config.GET_MODEL:
				// The literal string "null" marks an empty page; any other reply is parsed into
				// rows.
				if(!str.equals("null")){
				List<Map<String, Object>> arr = activity.data.jsonMoteList(str);
				activity.adapter.notify(arr);
				}else {
					activity.page--;
					Toast.makeText(activity, "没有更多数据！", Toast.LENGTH_SHORT).show();
				}
				break;

			}
		};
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
		geneItems();
		// Runs right after the request is sent, so the pull indicator closes without waiting for
		// the reply.
		gridView.onRefreshComplete();
	}

}
