/*
 * Shows the signed-in user's wallet and lets them ask to withdraw money from it. onCreate fills
 * the avatar, nickname and balance from intent extras and requests the withdrawal history. The
 * anonymous handler receives that history and the result of any withdrawal request. Taps go
 * through click, which checks the bound payment accounts before opening the withdrawal dialog.
 * showTi builds that dialog and sends the request through the same handler.
 */
package com.example.model.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.model.R;
import com.example.model.adapter.TiMoneyAdapter;
import com.example.model.datautil.DataJson;
import com.example.model.datautil.ImageLoad;
import com.example.model.datautil.ShareUtils;
import com.example.model.net.Config;
import com.example.model.net.HttpServer;
import com.example.model.subclass.TiInfo;
import com.example.model.tool.MyCircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 钱包 */
public class UserMoneyActivity extends AppCompatActivity {

    MyCircleImageView image;
    TextView textMoney, textNick;
    HttpServer http;
    ListView listView;
    /**
     * editMoney and radioGroup are bound again each time showTi inflates a new dialog, and are
     * read only by that dialog's confirm button.
     */
    EditText editMoney;
    RadioGroup radioGroup;
    DataJson data ;
    /**
     * allmon is the balance string shown in the label and checked against the amount asked for;
     * zfb and weixin decide whether the withdrawal dialog may open.
     */
    String allmon,zfb,weixin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_money_layout);
        http = new HttpServer();
        // data is the shared parser that turns the history reply into TiInfo rows.
        data = DataJson.getInstence();
        image = (MyCircleImageView) findViewById(R.id.icon_show);
        textNick = (TextView) findViewById(R.id.tv_name);
        textMoney = (TextView) findViewById(R.id.tv_yu_money);
        listView = (ListView) findViewById(R.id.ti_listview);
        Intent intent = getIntent();
        String logo = intent.getStringExtra("logo");
        String nick = intent.getStringExtra("nick");
        allmon = intent.getStringExtra("money");
        zfb = intent.getStringExtra("zfb");
        weixin = intent.getStringExtra("weixin");
        String money;
        // A missing "money" extra only changes the label; allmon stays null and counts as 0 when a
        // withdrawal is confirmed.
        if (allmon == null) {
            money = "可用余额: 0";
        } else {
            money = "可用余额:" + allmon;
        }

        // The avatar is loaded from the "logo" extra into the circular image view.
        ImageLoad load = new ImageLoad(logo, image);
        load.load();
        textNick.setText(nick);
        textMoney.setText(money);
        // The reply arrives on handler with what Config.CHA_TIXIAN and fills the withdrawal history list.
        http.sendGetTiMoney(handler, ShareUtils.getCachedId(this));
    }

    /**
     * Replies are matched by msg.what: Config.TIXIAN is the withdrawal request result and
     * Config.CHA_TIXIAN is the withdrawal history. Any other code is ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is cast to String for every reply, so each sender must put a String there.
            String str = (String) msg.obj;
            Log.e("wwwwww", ">>>>>>" + str);
            switch (msg.what) {

                case Config.TIXIAN:
                    try {
                        JSONObject object = new JSONObject(str);
                        // optInt gives 0 when "result" is missing or not a number, so only an
                        // explicit 1 shows the success toast; any other reply passes silently.
                        int result = object.optInt("result");
                        if(result == 1){
                            Toast.makeText(UserMoneyActivity.this,"申请提现成功，请等待审核！",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case Config.CHA_TIXIAN:
                    List<TiInfo> list;
                    // Each history reply builds a new adapter that replaces the previous list
                    // contents rather than appending to them.
                    list = data.jsonTiXian(str);
                    TiMoneyAdapter adapter = new TiMoneyAdapter(UserMoneyActivity.this,list);
                    listView.setAdapter(adapter);

            }
        }
    };

    /**
     * Dispatches on the tapped view's id; other ids do nothing.
     */
    public void click(View view) {
        Intent intent ;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.chongzhi:
                intent = new Intent(this,ChongMoneyActivity.class);
                startActivity(intent);
                break;

            case R.id.shenqing_ti:
                // Both extras must be present. For example, zfb "abc" with weixin null still shows
                // the bind prompt.
                if(zfb == null || weixin == null){
                    Toast.makeText(UserMoneyActivity.this,"请绑定支付宝或者微信！",Toast.LENGTH_SHORT).show();
                    return;
                }
                // With both present, one non-empty account is enough to open the dialog; two empty
                // strings are refused.
                if(zfb.equals("") && weixin.equals("")){
                    Toast.makeText(UserMoneyActivity.this,"请绑定支付宝或者微信！",Toast.LENGTH_SHORT).show();
                    return;
                }
                showTi();
                break;
        }
    }

    private void showTi() {
        // The dialog layout is inflated fresh on every call, so the fields it rebinds always point
        // at the dialog now showing.
        View view = getLayoutInflater().inflate(R.layout.user_ti,null);
        editMoney = (EditText) view.findViewById(R.id.edit_money);
        radioGroup = (RadioGroup) view.findViewById(R.id.dao_group);

        new AlertDialog.Builder(this).setTitle("申请提现").setView(view)
                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A missing allmon counts as the 0 the label shows; an amount that is not a
                        // number only gets a toast, and the dialog closes without sending anything.
                        float allMoney = TextUtils.isEmpty(allmon) ? 0 : Float.parseFloat(allmon);
                        float amount;
                        try {
                            amount = Float.parseFloat(editMoney.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(UserMoneyActivity.this,"请输入提现金额！",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The comparison is on floats and allows the full balance. With allmon
                        // "50", an amount of 50 is sent and 50.5 gets the insufficient-balance
                        // toast.
                        if(allMoney >= amount){
                            // daoWay is null when neither option is checked, and it is passed to
                            // sendTi unchanged.
                            String daoWay = choose(radioGroup);
                            Log.e("wwwww", ">>>>>" + daoWay);
                            // The amount is sent as the parsed float's text, so input "50" goes
                            // out as "50.0".
                            http.sendTi(handler, ShareUtils.getCachedId(UserMoneyActivity.this), String.valueOf(amount), daoWay);
                        }else{
                            Toast.makeText(UserMoneyActivity.this,"余额不足！！",Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Maps the checked radio button to its payment-method label. Any other id, including the -1
     * returned when nothing is checked, yields null.
     */
    public String choose(RadioGroup group) {
        String dao_way = null;
        switch (group.getCheckedRadioButtonId()) {
            case R.id.cb_dao_zfb:
                dao_way = "支付宝";
                break;
            case R.id.cb_dao_weixin:
                dao_way = "微信";
                break;
        }
        return dao_way;
    }

}
