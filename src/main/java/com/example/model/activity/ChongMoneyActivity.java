/*
 * Lets the user enter a recharge amount and pay it by one of two routes, chosen with a pair of
 * checkboxes. The WeChat route runs WeiXinAsyncTask, which builds an order and gets a prepay id
 * off the UI thread, then sends a PayReq through the WeChat API registered in onCreate. The other
 * route goes through ZfbPay, whose result comes back to the nested Handler as an SDK_PAY_FLAG
 * message. On status 9000 the handler reports the recharge to the server through
 * HttpServer.sendChong and closes the screen.
 */
package com.example.model.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.model.R;
import com.example.model.datautil.ShareUtils;
import com.example.model.net.Config;
import com.example.model.net.HttpServer;
import com.example.model.net.MyHandler;
import com.example.model.pay.KeyLibs;
import com.example.model.pay.PayResult;
import com.example.model.pay.WeixinPay;
import com.example.model.pay.ZfbPay;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ChongMoneyActivity extends AppCompatActivity {
    private static final int SDK_PAY_FLAG = 1;
    EditText edMoney;
    CheckBox boxWeixin, boxZfb;
    TextView tvTitle;
    /**
     * Static so getDid can return the value without an instance; onCreate sets it from the "did"
     * intent extra, so it holds whatever the most recently created screen received.
     */
    static String did;
    String id;
    int num;
    /**
     * Static so the nested Handler can read the amount when the payment result arrives; it holds
     * the raw text from edMoney, unparsed.
     */
    public static String chongMoney;
    IWXAPI msgApi;
    Handler handler;
    HttpServer http;

    public static String getDid() {
        return did;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_add_layout);
        handler = new Handler(this);
        edMoney = (EditText) findViewById(R.id.chongzhi);
        boxWeixin = (CheckBox) findViewById(R.id.ck_weixin);
        boxZfb = (CheckBox) findViewById(R.id.ck_zhifubao);
        tvTitle = (TextView) findViewById(R.id.title);
        // The WeChat API must be created and registered with the app id before WeiXinAsyncTask can
        // send a request through msgApi.
        msgApi = WXAPIFactory.createWXAPI(this, KeyLibs.weixin_appId);
        msgApi.registerApp(KeyLibs.weixin_appId);
        http = new HttpServer();
        Intent intent = getIntent();
        did = intent.getStringExtra("did");
        num = intent.getIntExtra("num", 0);
        id = ShareUtils.getCachedId(this);
        // Together the two listeners make the boxes exclusive: ticking one unticks the other,
        // while unticking does nothing, so both can end up unchecked.
        boxZfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    boxZfb.setChecked(true);
                    boxWeixin.setChecked(false);
                }

            }
        });
        boxWeixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    boxWeixin.setChecked(true);
                    boxZfb.setChecked(false);
                }
            }
        });


    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.zf:
                chongMoney = edMoney.getText().toString();
                // Only an empty string is rejected; any other text, numeric or not, goes on as the
                // amount. If neither box is ticked, the tap does nothing.
                if (chongMoney.equals("")) {
                    Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
                } else {
                    if (boxWeixin.isChecked()) {
                        WeiXinAsyncTask wei = new WeiXinAsyncTask();
                        wei.execute(chongMoney);
                    }
                    if (boxZfb.isChecked()) {
                        ZfbPay.getInstense().pay(this, handler, chongMoney);
                    }
                }
                break;
        }
    }


    //微信支付
    public class WeiXinAsyncTask extends AsyncTask<String, Void, String> {


        WeixinPay weiPay = new WeixinPay(ChongMoneyActivity.this);

        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread: weiPay builds the order XML from the amount and
            // exchanges it for a prepay id, which onPostExecute then receives on the UI thread.
            String xml = weiPay.build(params[0]);

            return weiPay.GetPrepayId(xml);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The client request is built from the prepay id and sent to the WeChat app, and 1 is
            // saved through ShareUtils.savePay at once, before any payment result is known.
            PayReq req = weiPay.BuildCallAppParams(s);
            msgApi.sendReq(req);
            ShareUtils.savePay(ChongMoneyActivity.this, 1);
        }
    }


    static class Handler extends MyHandler<ChongMoneyActivity> {
        /**
         * weak.get() is read once when the handler is constructed, so every message works with
         * that one activity reference.
         */
        ChongMoneyActivity activity = weak.get();

        public Handler(ChongMoneyActivity chongMoneyActivity) {
            super(chongMoneyActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = (String) msg.obj;
            Log.e("wwwwww", "支付的返回 >>>>>>>----"+str);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult(str);
                    String resultInfo = payResult.getResult();

                    Log.e("wwwww", "支付宝返回信息---" + resultInfo);

                    String resultStatus = payResult.getResultStatus();
                    // Status 9000 counts as success: the amount is reported with sendChong and the
                    // screen closes. 8000 only shows a pending notice, and any other status shows
                    // the memo from PayResult.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        activity.http.sendChong(activity.handler, activity.id, ChongMoneyActivity.chongMoney, 2);
                        Toast.makeText(activity, "支付宝付款成功", Toast.LENGTH_SHORT).show();
                        activity.finish();
                    } else if (TextUtils.equals(resultStatus, "8000"))
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(activity, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                    break;
                case Config.GET_CHONG:
                    // Only a GET_CHONG reply whose text is exactly "b" shows the success toast;
                    // other replies are ignored.
                    if(str.equals("b")){
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
