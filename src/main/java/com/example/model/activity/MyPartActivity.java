/*
 * Shows the activities a user has taken part in, fetched page by page from a web service through
 * mAWs.activity for the city passed in the Intent. Each reply comes back as a Config.GET_PART
 * message to the nested Handler, which passes the JSON text to onWebserviceSucceed. JSONAnalysis
 * turns each element into a map and appends it to the same list the adapter shows. Pulling up at
 * the end of the list asks for the next page, and the refresh indicator is hidden after one second
 * whether or not the reply has arrived.
 */
package com.example.model.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.example.model.BaseActivity;
import com.example.model.R;
import com.example.model.adapter.PartAdapter;
import com.example.model.net.Config;
import com.example.model.net.MyHandler;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我参与的活动
 */

public class MyPartActivity extends BaseActivity {
    private PullToRefreshListView mListView;
    private PartAdapter adapter;
    /**
     * Shared with PartAdapter; JSONAnalysis appends to this same object and returns it, so the
     * reassignment in onWebserviceSucceed keeps the instance the adapter holds.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    /**
     * Number of the last page requested; it starts at 1 to match the first request sent in
     * onCreate.
     */
    public int page = 1;
    Handler handler;
    String city;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_activity);
        handler = new Handler(this);
        city = getIntent().getStringExtra("city");
        // The first page is requested before the list view is looked up; its reply is handled
        // later through the handler, once the view exists.
        mAWs.activity("1", handler,city);
        mListView = (PullToRefreshListView) findViewById(R.id.xListView);
        //设置list的上下拉刷新的形式
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        //上拉加载
        ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                geneItems();
                // The adapter is built here only if no page has arrived yet; the new page arrives
                // later through the handler, which notifies it.
                if (adapter == null) {
                    adapter = new PartAdapter(MyPartActivity.this, list);
                    mListView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
                Handler handler = new Handler(MyPartActivity.this);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        mListView.onRefreshComplete();
                    }
                }, 1000);
            }
        });
    }

    private void geneItems() {
        // Increments before the request, so after the first page the first pull asks for "2"; the
        // number goes up even if that page comes back empty.
        page = page + 1;
        mAWs.activity(String.valueOf(page), handler, city);
    }

    private void RefreshItems() {
        // At page 1 the decrement gives 0, which shows a toast and resets to 1, so page 1 is
        // requested again.
        page = page - 1;
        if (page < 1) {
            Toast.makeText(this, "没有更多数据", Toast.LENGTH_LONG).show();
            page = 1;
        }
        mAWs.activity(String.valueOf(page), handler, city);
    }

    public void onWebserviceSucceed(String result) {
        // An empty or null reply leaves the list as it was and shows a toast instead.
        if (result != null && !result.equals("")) {
            list = JSONAnalysis(result);
            if (adapter == null) {
                adapter = new PartAdapter(this, list);
                mListView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "没有更多数据!", Toast.LENGTH_SHORT).show();
        }
    }

    public List<Map<String, Object>> JSONAnalysis(String result) {
        JSONArray array = null;
        try {
            // If the text is not a JSON array, array stays null and the list is returned with
            // nothing added.
            array = new JSONArray(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (array != null) {
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject objectOne = array.optJSONObject(i);
                String id = objectOne.optString("id");
                String info = objectOne.optString("info");
                String uid = objectOne.optString("uid");
                String logo = objectOne.optString("logo");
                String name = objectOne.optString("name");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", id);
                map.put("info", info);
                map.put("uid", uid);
                map.put("logo", logo);
                map.put("name", name);
                // The value kept under "nickname" comes from the JSON key "nikename".
                map.put("nickname", objectOne.optString("nikename"));
                map.put("state", objectOne.optString("state"));
                list.add(map);
            }
        }
        return list;
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
        }
    }


    static class Handler extends MyHandler<MyPartActivity> {
        MyPartActivity my;

        public Handler(MyPartActivity activity) {
            super(activity);
            // Gets the activity from the weak reference once and uses that reference for every
            // message.
            my = weak.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any what value other than Config.GET_PART are ignored.
            switch (msg.what) {
                // What Config.GET_PART carries is the raw JSON reply for one page, as a String in obj.
                case Config.GET_PART:
                    String result = (String) msg.obj;
                    my.onWebserviceSucceed(result);
                    break;
            }
        }
    }
}
