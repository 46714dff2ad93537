package com.example.model.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.example.model.R;
import com.example.model.adapter.PjAdapter;
import com.example.model.net.Config;
import com.example.model.net.HttpServer;
import com.example.model.subclass.PlInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comment list for the id passed in the intent. It refreshes from the server each time the screen
 * resumes.
 */
public class PjActivity extends Activity {
	ListView listView;
	HttpServer http;
	PjAdapter adapter ;
	List<PlInfo> list ;
	List<String> arr;
	String id ;
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String str = (String) msg.obj;
			Log.e("wwwww", "------" + str);
			switch (msg.what) {
			// Code Config.GET_PING carries the comment JSON array. A new adapter is made over the refilled
			// list.
			case Config.GET_PING:
				parseComments(str);
				adapter = new PjAdapter(PjActivity.this, list);
				listView.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pj_layout);
		listView = (ListView) findViewById(R.id.ping_listView);
		id = getIntent().getStringExtra("id");
		http = new HttpServer();
		list = new ArrayList<PlInfo>();
		arr = new ArrayList<String>();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The list is cleared before each request so repeated resumes don't append duplicates,
		// and its adapter is told so the view never shows more rows than the list holds.
		list.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		http.sendGetPing(id,handler);
	}
	
	/**
	 * 点击响应
	 * @param v
	 */
	public void click(View v){
		
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 解析评论
	 * @param json
	 */
	private void parseComments(String json) {
		try {
			JSONArray array = new JSONArray(json);
			int len = array.length();
			if (len != 0) {
				for (int i = 0; i < len; i++) {
					PlInfo info = new PlInfo();
					// optJSONObject returns null for an element that is not an object, and the
					// next line then throws.
					JSONObject object = array.optJSONObject(i);
					info.setContent(object.optString("content"));
					info.setNick(object.optString("name"));
					info.setLogo(object.optString("logo"));
					info.setTime(object.optString("date"));
					list.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
