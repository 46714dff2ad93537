package com.example.model.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.model.R;
import com.example.model.adapter.UserPayCxAdapter;
import com.example.model.datautil.ShareUtils;
import com.example.model.net.Config;
import com.example.model.net.HttpServer;
import com.example.model.net.MyHandler;
import com.example.model.subclass.PayInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 交易明细 */
public class UserPayCXActivity extends Activity {
	Handler handler;
	ListView listView;
	List<PayInfo> list;
	RelativeLayout relativeLayout;
	TextView tvMoney;
	HttpServer http;
	String type,id,money,nick;
	public String soleId;
	UserPayCxAdapter adapter;
	EditText editText;
	RadioGroup radioGroup;
	String tiMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_pay_layout);
		list = new ArrayList<>();
		// Handler is the nested static class below, not android.os.Handler. Besides its weak
		// reference it keeps a strong field to this activity, taken when it is built.
		handler = new Handler(this);
		nick = ShareUtils.getNick(this);
		listView = (ListView) findViewById(R.id.user_pay_listview);
		tvMoney = (TextView) findViewById(R.id.tv_yu_money);
		relativeLayout = (RelativeLayout) findViewById(R.id.relative);
		http = new HttpServer();
		type = ShareUtils.getType(this);
		id = ShareUtils.getCachedId(this);
		// The request is sent before the type check below. Type "0" still loads the list but hides
		// the balance panel.
		http.sendGetUserPay(id, type, handler);

		// This throws if the cached type is null. Types other than "0" and "1" leave the panel in
		// its layout default.
		if (type.equals("0")) {
			relativeLayout.setVisibility(View.GONE);
		} else if (type.equals("1")) {
			money = getIntent().getStringExtra("money");
			relativeLayout.setVisibility(View.VISIBLE);
			tvMoney.setText("我的余额:" + money + "  元");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK){
			// adapter is only set once the Config.USER_PAY reply arrives. A result that comes back before then
			// would dereference null.
			adapter.result(requestCode,data);
		}
	}

	static class Handler extends MyHandler<UserPayCXActivity> {
		/**
		 * activity is taken once from the weak reference when the handler is built and is a strong
		 * reference from then on, so every case acts on this activity.
		 */
		UserPayCXActivity activity = weak.get();

		public Handler(UserPayCXActivity userPayCXActivity) {
			super(userPayCXActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String str = (String) msg.obj;
			Log.e("wwww", "-------" + str);

			switch (msg.what) {
				case Config.USER_PAY:
					activity.jsonStr(str);
					// jsonStr appends to list, so a second Config.USER_PAY reply would duplicate the rows.
					activity.adapter = new UserPayCxAdapter(activity.handler, activity, activity.list);
					activity.listView.setAdapter(activity.adapter);
					break;

				case Config.GETYES:
					Toast.makeText(activity, "确认订单成功！！！", Toast.LENGTH_SHORT).show();
					// soleId is the "sid" of the row whose order was just confirmed or cancelled.
					activity.http.sendJgTui(activity.handler, activity.soleId, activity.nick + Config.USER_QR_DING,
							"android");
					break;
				
				case Config.GETNO:
					Toast.makeText(activity, "取消订单成功！！！", Toast.LENGTH_SHORT).show();
					activity.http.sendJgTui(activity.handler, activity.soleId, activity.nick + Config.USER_DELECT_DING,
							"android");
					break;

				case Config.TIXIAN:
					try {
						JSONObject object = new JSONObject(str);
						int result = object.optInt("result");
						if(result == 1){
							Toast.makeText(activity,"申请提现成功!!", Toast.LENGTH_SHORT).show();
							// The displayed balance is worked out locally: money "100" minus
							// tiMoney "30" shows "70.0". Both values must parse as numbers or this
							// throws. activity.money keeps the new figure for the next withdrawal.
							String money = String.valueOf(Double.parseDouble(activity.money) - Double.parseDouble(activity.tiMoney));
							activity.money = money;
							activity.tvMoney.setText("我的余额:" + money + "  元");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}
		}
	}

	private void jsonStr(String str) {
		// This throws if str is null. An empty string or an empty array leaves list unchanged.
		if (!str.equals("")) {
			try {
				JSONArray array = new JSONArray(str);
				int len = array.length();
				if (len == 0) {
					return;
				} else {
					for (int i = 0; i < len; i++) {
						PayInfo info = new PayInfo();
						JSONObject object = array.getJSONObject(i);
						String buyId = object.optString("bid");
						// soleId is overwritten on every pass, so the field ends up holding the
						// last row's sid.
						soleId = object.optString("sid");
						Log.e("wwwww", ">>>>>>" + soleId);
						String money = object.optString("money");
						String bnick = object.optString("name1");
						String snick = object.optString("name2");
						String state = object.optString("sta");
						String reason = object.optString("reason");
						String orderNum = object.optString("orderNo");

						info.setStartTime(object.optString("starttime"));
						info.setPingState(object.optString("status"));

						info.setOrderNum(orderNum);
						info.setbNick(bnick);
						info.setsNick(snick);
						info.setMoney(money);
						info.setReason(reason);
						info.setState(state);
						info.setSid(soleId);
						info.setBid(buyId);
						list.add(info);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;

		case R.id.ti_bt:
			showPop();
			break;
		}
	}

	private void showPop() {
		View view = getLayoutInflater().inflate(R.layout.ti_money_pop_layout,null);
		editText = (EditText) view.findViewById(R.id.edit_money);
		radioGroup = (RadioGroup) view.findViewById(R.id.dao_group);
		new AlertDialog.Builder(this).setTitle("提现申请").setView(view)
				.setPositiveButton("确认",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tiMoney = editText.getText().toString();
						String daoWay = choose(radioGroup);
						// Only an empty amount is blocked. It is not checked against the balance
						// here, and daoWay may be null.
						if(!tiMoney.equals("")){
							http.sendTi(handler,id,tiMoney,daoWay);
						}
					}
				}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).show();
	}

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
