/*
 * Home tab: shows the saved city and opens each list screen. Tapping the city asks the server for
 * the city list; the handler turns the reply into an array and shows a chooser. The chosen city is
 * saved through ShareUtils and displayed. Some list screens are opened with the current city as an
 * extra and others without it.
 */
package com.example.model.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.model.BaseActivity;
import com.example.model.R;
import com.example.model.datautil.AndroidUtil;
import com.example.model.datautil.DataJson;
import com.example.model.datautil.ShareUtils;
import com.example.model.net.Config;
import com.example.model.net.MyHandler;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 首页（第一个标签）：当前城市，各个列表和发布入口
 */
@ContentView(R.layout.home_activity)
public class HomeActivity extends BaseActivity {
	@ViewInject(R.id.tv_city)
	private TextView tvCity;
	Handler handler;
	String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
		// Read from preferences only here. Later changes come through the chooser, which updates
		// both this field and the stored value.
		city = ShareUtils.getCity(this);
		showCity();
	}

	private void showCity() {
		// An empty city shows a prompt instead. openWithCity still passes the empty string in that
		// case.
		if (city.equals("")) {
			tvCity.setText("选择城市");
		} else {
			tvCity.setText(city);
		}
	}

	/**
	 * 城市列表返回后弹出选择框
	 */
	private void showCityDialog(final String[] items) {
		AndroidUtil.getListDialogBuilder(this, items, "选择城市",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// items is the same array the dialog shows, so which indexes straight into
						// it.
						city = items[which];
						ShareUtils.saveCity(HomeActivity.this, city);
						showCity();
					}
				}).show();
	}

	static class Handler extends MyHandler<HomeActivity> {
		HomeActivity activity = weak.get();

		public Handler(HomeActivity homeActivity) {
			super(homeActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String str = (String) msg.obj;
			switch (msg.what) {
			case Config.GETCITYLIST:// 城市列表
				List<String> arr = DataJson.getInstence().jsonCity(str);
				// A new dialog is built for every reply, so each tap on the city fetches the list
				// again.
				activity.showCityDialog(arr.toArray(new String[arr.size()]));
				break;
			}
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_city:
			mAWs.city(handler);
			break;
		case R.id.home_sexy:
			startActivity(new Intent(this, HomeImgSexyActivity.class));
			break;
		case R.id.home_dew:
			startActivity(new Intent(this, HomeImgActivity.class));
			break;
		case R.id.home_new:
			startActivity(new Intent(this, HomeImgNewActivity.class));
			break;
		case R.id.home_new_person:
			openWithCity(HomeImgNewPersonActivity.class);
			break;
		case R.id.home_recommend:
			openWithCity(HomeImgRecommendActivity.class);
			break;
		case R.id.home_more:
			openWithCity(HomeImgMoreActivity.class);
			break;
		case R.id.home_work:
			openWithCity(XListViewActivity.class);
			break;
		case R.id.home_part:
			openWithCity(MyPartActivity.class);
			break;
		case R.id.home_need:
			startActivity(new Intent(this, NeedActivity.class));
			break;
		case R.id.home_mote_need:
			startActivity(new Intent(this, MoteNeedActivity.class));
			break;
		}
	}

	/**
	 * 这些列表按当前城市查询
	 */
	private void openWithCity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		// Passes the field as it stands when tapped, so a city chosen earlier on this screen is
		// used.
		intent.putExtra("city", city);
		startActivity(intent);
	}
}
