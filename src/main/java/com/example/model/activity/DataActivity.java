/*
 * Shows the signed-in user's profile and photo grid, with the layout switched by the user type
 * cached in ShareUtils. onCreate shows the name and logo passed in the intent, then requests the
 * full profile through mAWs: type "1" uses moteData, and any other type uses Data. The nested
 * Handler parses the reply with DataJson, stores it in user and calls show. show fills the text
 * fields, the star rating and the grid adapter. Long-pressing a photo asks before deleting it; on
 * confirm it sends the delete request and removes the photo from the grid at once, while the
 * server's DELETE_PIC reply only produces a toast.
 */
package com.example.model.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.model.BaseActivity;
import com.example.model.R;
import com.example.model.adapter.MyImgAdapter;
import com.example.model.datautil.DataJson;
import com.example.model.datautil.ImageLoad;
import com.example.model.datautil.ShareUtils;
import com.example.model.net.Config;
import com.example.model.net.MyHandler;
import com.example.model.subclass.PicInfo;
import com.example.model.subclass.UserInfo;
import com.example.model.tool.ScrollGridView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.aty_data)
public class DataActivity extends BaseActivity {
    @ViewInject(R.id.item_xing1)
    private ImageView item_xing1;
    @ViewInject(R.id.item_xing2)
    private ImageView item_xing2;
    @ViewInject(R.id.item_xing3)
    private ImageView item_xing3;
    @ViewInject(R.id.item_xing4)
    private ImageView item_xing4;
    @ViewInject(R.id.item_xing5)
    private ImageView item_xing5;
    @ViewInject(R.id.show_xing)//根据pingfen的分数显示评价的星星
    private LinearLayout linearLayout;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.lv_Gallery)
    private ScrollGridView gridView;
    @ViewInject(R.id.linear_data)
    private LinearLayout linear;
    @ViewInject(R.id.show_xing)
    private RelativeLayout relativeLayout;
    @ViewInject(R.id.image_back)
    private ImageView btn_recede;
    @ViewInject(R.id.Icon_show)
    private ImageView imageHead;
    @ViewInject(R.id.tvJiaoYiNum)
    private TextView tvJiao;
    @ViewInject(R.id.city)
    private TextView tvCity;
    @ViewInject(R.id.xiaofeiPrize)
    private TextView tvMoney;
    @ViewInject(R.id.ll_data)
    private LinearLayout ll_data;
    @ViewInject(R.id.tv_hui_pinjia)
    private TextView tvPinjiaShow;
    @ViewInject(R.id.tv_height)
    private TextView tv_height;
    @ViewInject(R.id.tv_Weight)
    private TextView tv_Weight;
    @ViewInject(R.id.tv_bra)
    private TextView tv_bra;
    @ViewInject(R.id.tv_Girdle)
    private TextView tv_Girdle;
    String ImageUrl = Config.PUBLIC_URL;
    String id, type;
    Handler handler;
    DataJson data;
    /**
     * Null until a GET_USER or GET_MOTEUSER reply arrives; click passes it to the edit screens, so
     * a tap before then sends null.
     */
    UserInfo user;
    private String logo;
    MyImgAdapter adapter;
    /**
     * show replaces this with the list from the parsed user; the grid click listener reads the
     * field at click time, so it sees the latest list.
     */
    ArrayList<PicInfo> picList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picList = new ArrayList<>();
        handler = new Handler(this);
        id = ShareUtils.getCachedId(this);
        type = ShareUtils.getType(this);
        data = DataJson.getInstence();
        // initViews must run after type is read, since type decides which sections are visible.
        initViews(type);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        logo = intent.getStringExtra("logo");
        tv_name.setText(name);

        // The header image comes from the logo URL given in the intent, not from the later profile
        // reply.
        ImageLoad load = new ImageLoad(logo, imageHead);

        load.load();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DataActivity.this, ShowPhotoActivity.class);
                // All picture URLs are collected in grid order and the tapped position is passed
                // as "id", so tapping the third thumbnail passes 2.
                ArrayList<String> arr = new ArrayList<String>();
                for (PicInfo pic : picList) {
                    arr.add(pic.getPicImage());
                }
                intent.putStringArrayListExtra("image", arr);
                intent.putExtra("id", position);
                startActivity(intent);
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The item is taken when the press happens, so the confirm button deletes the
                // picture that was pressed by its id.
                final PicInfo picInfo = (PicInfo) parent.getItemAtPosition(position);
                new AlertDialog.Builder(DataActivity.this).setMessage("删除图片？？").setPositiveButton("确认",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picture leaves the grid at once, without waiting for the server to
                        // confirm; the reply is handled under DELETE_PIC.
                        mAWs.sendDelectImage(handler,picInfo.getPicId());
                        adapter.remove(position);
                    }
                }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
                return true;
            }
        });
        // Type "0" and unknown types both load through Data; only type "1" uses moteData.
        if (type.equals("1")) {
            mAWs.moteData(id, handler);
        } else if (type.equals("0")) {
            mAWs.Data(id, handler);
        } else {
            mAWs.Data(id, handler);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void show(UserInfo user) {
        if (type.equals("1")) {
            // Body details are shown only for type "1"; other types show the spending amount
            // instead, matching the sections that initViews made visible.
            String height = user.getShengao() + "cm";
            tv_height.setText(height);
            String Weight = user.getTizhong() + "kg";
            tv_Weight.setText(Weight);
            String bra = user.getZaoBei();
            tv_bra.setText(bra);
            String sanWei = user.getSanWei();
            if (!sanWei.equals("")) {
                //使用|作为分隔符的时候，应使用\\|
                String parts[] = sanWei.split("\\|", -1);
                // The limit -1 keeps empty fields, so "90||88" still gives three parts. The string
                // must hold at least two separators: "86|60|90" becomes "86cm  60cm  90cm".
                String sizeText = parts[0] + "cm" + "  " + parts[1] + "cm" + "  " + parts[2] + "cm";
                tv_Girdle.setText(sizeText);
            }
        } else {
            String money = "消费金额: " + user.getYiJiaoMoney();
            tvMoney.setText(money);
        }
        String city = user.getCity();
        tvCity.setText(city);

        String jiaoNum = user.getSum();
        // An empty count from the server is shown as 0.
        if (jiaoNum.equals("")) {
            tvJiao.setText("交易次数: 0");
        } else {
            tvJiao.setText("交易次数: " + jiaoNum);
        }
        double scoreNum = user.getScore();
        Log.e("wwww", ">>>>>" + scoreNum);
        // A score of exactly 0 means no rating, so the placeholder text replaces the stars. Any
        // other score is cut to whole stars, so 3.8 gives 3.
        if (scoreNum == 0) {
            tvPinjiaShow.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
        } else {
            tvPinjiaShow.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            Evaluate((int) scoreNum);
        }
        picList = (ArrayList<PicInfo>) user.getPicInfoList();
       // A new adapter is built for each reply, replacing the grid's previous content.
       adapter = new MyImgAdapter(this, picList);
        gridView.setAdapter(adapter);
    }


    public void initViews(String type) {
        Log.e("wwwww", "type>>>>>" + type);
        // Only type "1" shows the body data sections ll_data and linear; "0" and any other value
        // show the spending amount instead.
        if (type.equals("0")) {
            ll_data.setVisibility(View.GONE);
            tvMoney.setVisibility(View.VISIBLE);
            linear.setVisibility(View.GONE);
        } else if (type.equals("1")) {
            ll_data.setVisibility(View.VISIBLE);
            linear.setVisibility(View.VISIBLE);
            tvMoney.setVisibility(View.GONE);
        } else {
            ll_data.setVisibility(View.GONE);
            tvMoney.setVisibility(View.VISIBLE);
            linear.setVisibility(View.GONE);
        }
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.image_back: //返回键
                finish();
                break;
            case R.id.xiugai:
                if (type.equals("1")) {
                    // Type "1" edits through EditDataActivity and every other type through
                    // SheEditActivity; both get the logo URL and the loaded user.
                    Intent intent = new Intent(this, EditDataActivity.class);
                    intent.putExtra("logo", logo);
                    intent.putExtra("user", user);
                    startActivity(intent);
                } else if (type.equals("0")) {
                    Intent intent = new Intent(this, SheEditActivity.class);
                    intent.putExtra("logo", logo);
                    intent.putExtra("user", user);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SheEditActivity.class);
                    intent.putExtra("logo", logo);
                    intent.putExtra("user", user);
                    startActivity(intent);
                }
                break;
            case R.id.tv_my_pingjia:
                Intent intent = new Intent(this, PjActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Hides each star above xing, so 2 hides stars 3 to 5, and 5 or more hides none. It never
     * makes a star visible again, so it relies on all five starting visible.
     */
    public void Evaluate(int xing) {
        if (xing == 1) {
            item_xing5.setVisibility(View.GONE);
            item_xing4.setVisibility(View.GONE);
            item_xing3.setVisibility(View.GONE);
            item_xing2.setVisibility(View.GONE);
        } else if (xing == 2) {
            item_xing5.setVisibility(View.GONE);
            item_xing4.setVisibility(View.GONE);
            item_xing3.setVisibility(View.GONE);
        } else if (xing == 3) {
            item_xing5.setVisibility(View.GONE);
            item_xing4.setVisibility(View.GONE);
        } else if (xing == 4) {
            item_xing5.setVisibility(View.GONE);
        }
    }
/*
* 按所有子项的高度设置ListView的高度
* */

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter != null) {
            // Each row is built from the adapter and measured at unspecified size to sum the
            // heights, then one divider per gap is added. Three rows of 100 px with a 2 px divider
            // give 300 + 2 * 2 = 304 px.
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            // Fixing the height to the full content height makes the list show every row without
            // scrolling on its own.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }
    }

    static class Handler extends MyHandler<DataActivity> {
        /**
         * weak.get() is read once when the handler is constructed, so every message uses that same
         * activity reference.
         */
        DataActivity activity = weak.get();

        public Handler(DataActivity o) {
            super(o);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = (String) msg.obj;
            Log.e("wwwww", "-------" + str);
            switch (msg.what) {
                case Config.GET_USER:
                    // Both profile replies end in show; GET_USER is parsed with jsonUser and
                    // GET_MOTEUSER with jsonMote.
                    activity.user = activity.data.jsonUser(str);
                    activity.show(activity.user);

                    break;
                case Config.GET_MOTEUSER:
                    activity.user = activity.data.jsonMote(str);
                    activity.show(activity.user);
                    break;
                case Config.DELETE_PIC://删除图片
                    try {
                        JSONObject jo = new JSONObject(str);
                        // optInt gives 0 when status is missing, so only an explicit 1 shows the
                        // toast. Other statuses give no feedback, and the picture stays out of the
                        // grid.
                        int status = jo.optInt("status");
                        if(status == 1){
                            Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

}
