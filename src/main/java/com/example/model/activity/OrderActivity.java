/*
 * Shows a fixed set of hobby labels in a grid. Tapping one stores it in static state, opens the
 * payment screen with that label and the id from the starting intent, and closes this screen. The
 * labels come from splitting the pipe-separated hobby string.
 */
package com.example.model.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.model.R;
import com.example.model.adapter.YaoAdapter;
import com.example.model.subclass.IndexInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends Activity {
    GridView gridView;
    //    显示的汉字内容
    static List<String> list;
    //    显示的数字内容
    static List<IndexInfo> indexArr;
    //    可选的喜好，以 | 分隔
    public static String hobby = "约饭|看电影|外拍|旅行拍摄|私房拍摄|商业活动";
    TextView edMoney;
    public static String checkHobby;
    String mid;

    /**
     * Returns the label most recently tapped in any instance, or null before the first tap.
     */
    public static String getCheckHobby() {
        return checkHobby;
    }

    public void setCheckHobby(String checked) {
        checkHobby = checked;
    }

    /**
     * Appends a "|" after every entry, whether or not it is visible. For example, entries (index
     * 1, visible 0) and (index 0, visible 1) give "看电影||".
     */
    public static String getTextContent() {
        StringBuffer sb = new StringBuffer();
        int len = indexArr.size();
        for (int i = 0; i < len; i++) {
            IndexInfo info = indexArr.get(i);
            if (info.getVisible() == 0) {
                sb.append(list.get(info.getIndex()));
            }
            sb.append("|");
        }
        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_order);
        list = new ArrayList<String>();
        indexArr = new ArrayList<IndexInfo>();
        gridView = (GridView) findViewById(R.id.order_grid);
        Intent intent = getIntent();
        // Passed through unchanged to PayActivity along with the chosen label.
        mid = intent.getStringExtra("id");
        tiqu(hobby);
        YaoAdapter adapter = new YaoAdapter(this, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view,
                                    int position, long id) {
                String selectedHobby = (String) adapter.getItemAtPosition(position);
                setCheckHobby(selectedHobby);
                Intent intent = new Intent(OrderActivity.this, PayActivity.class);
                intent.putExtra("hobby", selectedHobby);
                intent.putExtra("id", mid);
                startActivity(intent);
                finish();
            }
        });
    }

    // 获取喜好
    private void tiqu(String mhobby) {
        if (mhobby != null) {
            // The pipe is escaped because split takes a regular expression; the default hobby
            // string yields six labels.
            String[] hobbies = mhobby.split("\\|");
            int len = hobbies.length;
            Log.e("wwww", "hobby---" + mhobby + "---------" + len);
            for (int i = 0; i < len; i++) {
                list.add(hobbies[i]);
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            default:
                break;
        }
    }
}
