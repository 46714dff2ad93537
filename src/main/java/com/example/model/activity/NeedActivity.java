/*
 * Lets the user publish a demand. On creation it asks the server for the demand categories and
 * fills the spinner from the JSON reply. When the user taps publish, isCheckInput copies every
 * form field into the string fields and checks them, and enroll then sends those same fields to
 * the server. The nested Handler receives both network replies and routes each by its message code
 * to onSucceedNeed1 or onEnrollSucceed. The date and time come from managed picker dialogs, and
 * the duration comes from a popup of radio buttons.
 */
package com.example.model.activity;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.example.model.App;
import com.example.model.BaseActivity;
import com.example.model.R;
import com.example.model.datautil.ShareUtils;
import com.example.model.net.Config;
import com.example.model.net.HttpServer;
import com.example.model.net.MyHandler;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.aty_need)
public class NeedActivity extends BaseActivity {
    // 日期与时间设置
    private static final int DATE_DIALOG = 0;
    private static final int TIME_DIALOG = 1;
    /**
     * Replaced each time a picker dialog is built; it only supplies the picker's starting values.
     */
    private Calendar calendar = null;
    private ArrayAdapter<String> adapter;
    // 网络请求接口
    HttpServer httpServer;
    // 网络请求传递的handler
    Handler handler;

    // 需求所在城市
    @ViewInject(R.id.et_need_city)
    private EditText edCity;
    //    需求日期
    @ViewInject(R.id.et_date)
    private EditText et_date;
    // 需求时间
    @ViewInject(R.id.et_time)
    private EditText et_time;

    //    需求描述
    @ViewInject(R.id.huodong_ms)
    private EditText etMs;
    // 预计花费酬金
    @ViewInject(R.id.et_money)
    private EditText etMoney;
    // 需求持续天数
    @ViewInject(R.id.et_day)
    private TextView etDay;
    //    详细地址
    @ViewInject(R.id.et_address)
    private EditText etAddress;

    /**
     * isCheckInput fills these from the form on every publish attempt; pay holds the duration
     * label from etDay, not an amount.
     */
    private String id, city, stime, time, ms, price, pay, addr, require;
    private ProgressDialog dialog;
    // 获取全部城市列表名
    private List<String> cityNames = new ArrayList();
    // 获取需求分类列表(仅分类)
    private List<String> need1 = new ArrayList();
    // 获取需求分类列表(分类和子分类)
    private List<String> need2 = new ArrayList();
    private Spinner mySpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the App singleton before any other setup.
        App.getInstence().addActivity(this);
        httpServer = new HttpServer();
        // The cached id is sent as the first argument of every publish request.
        id = ShareUtils.getCachedId(this);
        // The handler keeps the activity it is built with and passes each network reply back to
        // it.
        handler = new Handler(this);
        mySpinner = (Spinner) findViewById(R.id.need_spinner_1);
        // Passing false selects the first item without animating; the spinner has no adapter yet
        // at this point.
        mySpinner.setSelection(0, false);
        dialog = new ProgressDialog(this);
        dialog.setTitle("提示！");
        dialog.setMessage("正在加载中...");
        //  获取需求分类，并传递handlers
        httpServer.need1(handler);
    }

    /**
     * Empty or null responses leave the spinner without an adapter, and enroll then tells that
     * the category is missing.
     */
    public void onSucceedNeed1(String json) {
        // An empty reply skips the spinner setup entirely, so the progress dialog is never shown
        // for it.
        if (json != null && !json.equals("")) {
            dialog.show();
            // JSONAnalysis_need1 appends to need1 and returns that same list, so this assignment
            // keeps the existing instance.
            need1 = JSONAnalysis_need1(json);
            // The adapter wraps need1 itself, so later changes to that list show in the spinner
            // once the adapter is notified.
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, need1);
            adapter.setDropDownViewResource(R.layout.city_item);
            mySpinner.setAdapter(adapter);
            dialog.dismiss();
        }
    }

    /**
     * Dispatches by view id. No listener is registered here, so these views must be wired to this
     * method from outside, for example through the layout's onClick attribute.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_publish:
                enroll();
                break;
            case R.id.dateBtn:
                // showDialog builds each picker only once through onCreateDialog, so reopening it
                // shows the value the user last picked.
                showDialog(DATE_DIALOG);
                break;
            case R.id.timeBtn:
                showDialog(TIME_DIALOG);
                break;
            case R.id.et_day:
                showPop(v);
                break;
        }
    }

    // 显示持续时间
    private void showPop(View v) {
        View view = getLayoutInflater().inflate(R.layout.pop_item, null);
        RadioGroup radio = (RadioGroup) view.findViewById(R.id.radiogroup);
        // The width is a fixed 400 pixels; the height follows the radio group's content.
        int w = 400;
        int h = ActionBar.LayoutParams.WRAP_CONTENT;
        final PopupWindow pop = new PopupWindow(view, w, h, true);
        pop.setOutsideTouchable(true);
        // Setting a background lets touches outside the popup dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.showAtLocation(v, Gravity.CENTER, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pop.dismiss();
            }
        });
        // Preselection happens before the change listener is attached; otherwise it would trigger
        // the listener and close the popup at once.
        showXuan(etDay.getText().toString(), radio);
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.bt2:
                        etDay.setText("两小时");
                        break;
                    case R.id.bt3:
                        etDay.setText("半天");
                        break;
                    case R.id.bt4:
                        etDay.setText("一天");
                        break;
                    case R.id.bt5:
                        etDay.setText("一周");
                        break;
                }
                // Only a real change of selection reaches this point, so tapping the button that
                // is already checked leaves the popup open.
                pop.dismiss();
            }
        });
    }

    /**
     * The label that matches a button's text preselects it when the popup reopens.
     */
    private void showXuan(String text, RadioGroup radio) {
        RadioButton bt2, bt3, bt4, bt5;
        bt2 = (RadioButton) radio.findViewById(R.id.bt2);
        bt3 = (RadioButton) radio.findViewById(R.id.bt3);
        bt4 = (RadioButton) radio.findViewById(R.id.bt4);
        bt5 = (RadioButton) radio.findViewById(R.id.bt5);
        // Any text that matches none of the four labels, such as the empty initial field, leaves
        // every button unchecked.
        switch (text) {
            case "两小时":
                bt2.setChecked(true);
                break;
            case "半天":
                bt3.setChecked(true);
                break;
            case "一天":
                bt4.setChecked(true);
                break;
            case "一周":
                bt5.setChecked(true);
                break;
        }
    }

    // 发布需求
    private void enroll() {
        if (isCheckInput()) {
            showLoadingDialog();
            Log.e("wwwww", ">>>>>>>" + price);
            // The arguments go in this order (id, city, date, time, address, category,
            // description, money, duration), which differs from the order the fields are declared
            // in.
            httpServer.publish(id, city, stime, time, addr, require, ms, price, pay, handler);
        }
    }

    public void onEnrollSucceed(String json) {
        Log.e("wwwwww", "发布数据显示的结果---" + json);
        // The loading dialog is closed before parsing, so it also closes when the reply is empty
        // or invalid.
        dismissLoadingDialog();
        if (json != null && !json.equals("")) {
            try {
                // Only a status of 1 gives feedback. Any other status, or a reply without that
                // key, shows nothing to the user.
                if (new JSONObject(json).getInt("status") == 1) {
                    showShortToast("发布成功");
                    // A separate Handler instance is used only to delay finish by 1500 ms, which
                    // leaves time for the success toast to be read.
                    new Handler(this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1500);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 判断是否以输入
    private boolean isCheckInput() {
        // Fields are checked in a fixed order, and only the first empty one gets a toast. The
        // description is never checked and may be sent empty.
        boolean valid = false;
        city = edCity.getText().toString();
        stime = et_date.getText().toString();
        time = et_time.getText().toString();
        addr = etAddress.getText().toString();
        // A spinner with no categories has no selected item; that is told first.
        require = mySpinner.getSelectedItem() == null ? null : mySpinner.getSelectedItem().toString();
        ms = etMs.getText().toString();
        price = etMoney.getText().toString();
        pay = etDay.getText().toString();
        // A null category means the spinner has no items, which happens when the category reply
        // was empty or had no entries.
        if (require == null)
            Toast.makeText(this, "分类不能为空", Toast.LENGTH_SHORT).show();
        else if (city == null || city.equals(""))
            Toast.makeText(this, "城市不能为空", Toast.LENGTH_SHORT).show();
        else if (stime == null || stime.equals(""))
            Toast.makeText(this, "日期不能为空", Toast.LENGTH_SHORT).show();
        else if (time == null || time.equals(""))
            Toast.makeText(this, "时间不能为空", Toast.LENGTH_SHORT).show();
        else if (addr == null || addr.equals(""))
            Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
        else if (price == null || price.equals(""))
            Toast.makeText(this, "待遇不能为空", Toast.LENGTH_SHORT).show();
        else if (pay == null || pay.equals(""))
            Toast.makeText(this, "天数不能为空", Toast.LENGTH_SHORT).show();
        else
            valid = true;
        return valid;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // The date dialog and the time dialog each set calendar anew when first created, so each
        // starts from the moment it was first opened.
        switch (id) {
            case DATE_DIALOG:
                calendar = Calendar.getInstance();
                dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                        // Month is zero-based, hence the +1, and no part is zero-padded. For
                        // example, month index 2 and day 5 end in "-3-5".
                        et_date.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case TIME_DIALOG:
                calendar = Calendar.getInstance();
                dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Minutes are not padded either: 9 hours and 5 minutes become "9:5:00".
                        // Passing false makes the picker use the 12-hour display.
                        et_time.setText(hourOfDay + ":" + minute + ":00");
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
                break;
        }
        // An id other than the two constants returns null.
        return dialog;
    }

    /**
     * 根据传入的Json返回城市列表
     */
    public List<String> JSONAnalysis(String result) {
        JSONArray myJsonArray = null;
        try {
            myJsonArray = new JSONArray(result);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Each element's "name" is appended; optString gives an empty string for an element
        // without that key.
        for (int i = 0; i < myJsonArray.length(); i++) {
            JSONObject myjObject = myJsonArray.optJSONObject(i);
            String name = myjObject.optString("name");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", name);
            cityNames.add(name);
        }
        // The field list itself is returned, so repeated calls keep adding to the same city list.
        return cityNames;
    }

    /**
     * 根据传入的Json返回需求分类列表(仅分类)，即need1
     */
    public List<String> JSONAnalysis_need1(String result) {
        // A reply that is not an array leaves the list empty.
        JSONArray myJsonArray = new JSONArray();
        try {
            myJsonArray = new JSONArray(result);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Each element's "name" is appended to need1 in array order, and that order becomes the
        // spinner order.
        for (int i = 0; i < myJsonArray.length(); i++) {
            JSONObject myjObject = myJsonArray.optJSONObject(i);
            String name = myjObject.optString("name");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", name);
            need1.add(name);
        }
        return need1;
    }

    /**
     * 根据传入的Json返回需求分类列表(分类和子分类)，即need2
     */
    public List<String> JSONAnalysis_need2(String result) {
        JSONArray myJsonArray = null;
        try {
            myJsonArray = new JSONArray(result);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Appends into need2 the same way; as with the other parsers, each call adds to the
        // existing list instead of replacing it.
        for (int i = 0; i < myJsonArray.length(); i++) {
            JSONObject myjObject = myJsonArray.optJSONObject(i);
            String name = myjObject.optString("name");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", name);
            need2.add(name);
        }
        return need2;
    }

    /**
     * 网络请求回调
     */
    static class Handler extends MyHandler<NeedActivity> {

        /**
         * This initializer runs after the superclass constructor returns. It reads the activity
         * reference once, and every message afterwards goes to that same activity.
         */
        NeedActivity need = weak.get();

        public Handler(NeedActivity needActivity) {
            super(needActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message object is expected to be the reply text as a String; the cast fails for
            // any other type.
            String json = (String) msg.obj;
            switch (msg.what) {
                // Message codes Config.XQ_TYPE and Config.ADD must match the what values HttpServer
                // sends for the category request and for publishing; any other code is ignored.
                case Config.XQ_TYPE://  请求成功码（需求一级分类）
                    need.onSucceedNeed1(json);
                    break;
                case Config.ADD://  请求成功码（发布需求）
                    need.onEnrollSucceed(json);
                    break;
            }
        }
    }
}
