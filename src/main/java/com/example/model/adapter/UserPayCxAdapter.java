/*
 * Renders payment records as list rows whose wording and buttons depend on whether the stored user
 * type is "0" or another value, and lets the user confirm, cancel or rate an order from its row.
 * Confirm and cancel send a request through HttpServer with the shared Handler, then rewrite the
 * row's state locally through update so the list redraws at once. The rate button opens
 * FaSongActivity for a result with request code 111. The hosting activity is expected to hand that
 * result to result, which marks the row as rated.
 */
package com.example.model.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.model.R;
import com.example.model.activity.FaSongActivity;
import com.example.model.activity.UserPayCXActivity;
import com.example.model.datautil.ShareUtils;
import com.example.model.net.HttpServer;
import com.example.model.subclass.PayInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class UserPayCxAdapter extends ParentAdapter<PayInfo> {

	/**
	 * Passed to every HttpServer request made from a row's buttons.
	 */
	Handler handler;
	HttpServer http;
	String type;
	Activity activity;

	public UserPayCxAdapter(Handler handler, Context context,
			List<PayInfo> list) {
		super(context, list);
		this.handler = handler;
		http = new HttpServer();
		// Read once here, so a later change to the stored type is not seen by an adapter already
		// built.
		type = ShareUtils.getType(context);
		// The cast requires the context to be an Activity; the confirm and cancel handlers narrow
		// it further to UserPayCXActivity.
		activity = (Activity) context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PayInfo info = list.get(position);
		ViewHolder hoder;
		// Inflates and looks up the seven views only for a new row; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_pay_item, null);
			hoder = new ViewHolder();
			hoder.tvSnick = (TextView) convertView
					.findViewById(R.id.jie_item_nick);
			hoder.tvMoney = (TextView) convertView.findViewById(R.id.item_money);
			hoder.tvState = (TextView) convertView.findViewById(R.id.item_state);
			hoder.tvPingjia = (TextView) convertView.findViewById(R.id.pingjia);
			hoder.tvQR = (TextView) convertView.findViewById(R.id.item_qr);
			hoder.tvTui = (TextView) convertView.findViewById(R.id.item_tui);
			hoder.tvYiPing = (TextView) convertView.findViewById(R.id.yi_pingjia);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHolder) convertView.getTag();
		}
		String reason = info.getReason();
		String nick,money;
		// Type "0" shows the other party from getsNick with payment wording; any other type shows
		// getbNick with receivable wording. In both branches reason "3" switches to the
		// alternative label.
		if (type.equals("0")) {
			nick = "收款人:  " + info.getsNick();
			if(reason.equals("3")){
				money = "付款红包: " + info.getMoney() + " 元";
			} else {
				money = "付款金额: " + info.getMoney() + " 元";
			}
			hoder.tvMoney.setText(money, TextView.BufferType.SPANNABLE);
		} else {
			nick = "付款人: " + info.getbNick();
			if(reason.equals("3")){
				money = "应收红包: " + info.getMoney() + " 元";
			} else {
				money = "应收金额: " + info.getMoney() + " 元";
			}
			hoder.tvMoney.setText(money, TextView.BufferType.SPANNABLE);
		}
		hoder.tvSnick.setText(nick);
		final String state = info.getState();
		String payState = "状态:" + state;
		Log.e("wwwww", "type>>>>>" + payState);
		// Listeners are reattached on every bind so that a recycled view carries this row's
		// position and order, not those of the row it showed before.
		hoder.tvPingjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FaSongActivity.class);
				// "index" is read back in result to find the rated row. The id extra is the seller
				// id for type "0", the buyer id for type "1", and absent for any other type.
				intent.putExtra("index", position);
				intent.putExtra("order", info.getOrderNum());
				if (type.equals("0")) {
					intent.putExtra("id", info.getSid());
				} else if (type.equals("1")) {
					intent.putExtra("id", info.getBid());
				}
				activity.startActivityForResult(intent, 111);
			}
		});
		// Views are recycled, so every state branch sets each button's visibility. A payer row
		// whose state is not "完成", "交易取消" or "交易中" shows no button.
		if (type.equals("0")) {
			if (state.equals("完成") || state.equals("交易取消")) {

				hoder.tvQR.setVisibility(View.GONE);
				hoder.tvTui.setVisibility(View.GONE);

				// pingState "0" means already rated, so the rated label replaces the rate button.
				// update sets "1" and result sets "0".
				if (info.getPingState().equals("0")) {
					hoder.tvPingjia.setVisibility(View.GONE);
					hoder.tvYiPing.setVisibility(View.VISIBLE);
				} else {
					hoder.tvPingjia.setVisibility(View.VISIBLE);
					hoder.tvYiPing.setVisibility(View.GONE);
				}
			} else if (state.equals("交易中")) {
				hoder.tvQR.setVisibility(View.VISIBLE);
				hoder.tvTui.setVisibility(View.VISIBLE);
				hoder.tvPingjia.setVisibility(View.GONE);
				hoder.tvYiPing.setVisibility(View.GONE);
			} else {
				hoder.tvQR.setVisibility(View.GONE);
				hoder.tvTui.setVisibility(View.GONE);
				hoder.tvPingjia.setVisibility(View.GONE);
				hoder.tvYiPing.setVisibility(View.GONE);
			}
		} else {
			hoder.tvQR.setVisibility(View.GONE);
			hoder.tvTui.setVisibility(View.GONE);
			if (state.equals("交易中")) {
				hoder.tvPingjia.setVisibility(View.GONE);
				hoder.tvYiPing.setVisibility(View.GONE);
			} else {
				if (info.getPingState().equals("0")) {
					hoder.tvPingjia.setVisibility(View.GONE);
					hoder.tvYiPing.setVisibility(View.VISIBLE);
				} else {
					hoder.tvYiPing.setVisibility(View.GONE);
					hoder.tvPingjia.setVisibility(View.VISIBLE);
				}
			}
		}
		hoder.tvState.setText(payState);
		final String orderNum = info.getOrderNum();
		final String time = info.getStartTime();
		Log.e("wwwwww", "order-----" + orderNum);

		hoder.tvQR.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((UserPayCXActivity) activity).soleId = info.getSid();
				// This cast fails unless the adapter was built with a UserPayCXActivity; the
				// seller id is stored on it before the request is sent.
				http.sendGetYes(orderNum, handler);
				// The row turns "完成" locally right after the request is sent, without waiting for
				// its reply, and update sets pingState "1" so the rate button shows.
				update(position, "完成");
			}
		});
		hoder.tvTui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Cancelling goes ahead only when time(time) holds; otherwise only a toast appears
				// and no request is sent.
				if (time(time) == true) {
					((UserPayCXActivity) activity).soleId = info.getSid();
					http.sendGetNo(orderNum, handler);
					update(position, "交易取消");
				} else {
					Toast.makeText(context, "请在12小时外取消订单，您已超过该时间！", Toast.LENGTH_SHORT).show();
				}
			}
		});



		return convertView;
	}
	/**
	 * True only when the start time lies at least twelve hours after now. A start 13 hours ahead
	 * gives 46,800,000 ms, which is at least 43,200,000, so true; a start in the past gives a
	 * negative difference and false.
	 */
	public boolean time(String time){
		long now = System.currentTimeMillis();
		Log.e("wwww", "-----" + time);
		long startMillis = getStringToDate(time);
		// 43,200,000 fits in an int, so the int product is exact before it is widened to long.
		long twelveHours = 12*60*60*1000;
		Log.e("wwwww", ">>>开始时间--" + startMillis + "---当前时间--" + now
				+ "--12小时--" + twelveHours);
		return startMillis - now >= twelveHours ? true:false; 
	}

	/**
	 * Parses with the device's default time zone. On a ParseException it prints the trace and
	 * returns 0, which makes time return false.
	 */
	private static long getStringToDate(String dateString) {
		Calendar c = Calendar.getInstance();
		long millis = 0;
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.US);
		try {
			c.setTime(sdf.parse(dateString));
			millis = c.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return millis;
	}

	private class ViewHolder {
		TextView tvSnick, tvMoney, tvState, tvPingjia, tvYiPing,
				tvQR, tvTui;
	}

	/**
	 * Sets the row's state and pingState "1", then notifyDataSetChanged makes the list rebind so
	 * getView picks the matching buttons. position must be a valid index into list.
	 */
	private void update(int position, String state) {
		PayInfo info = list.get(position);
		// Removing and re-adding at the same index keeps the same object in the same place, so the
		// order of the list does not change.
		list.remove(position);
		info.setState(state);
		info.setPingState("1");
		list.add(position, info);
		notifyDataSetChanged();
	}

	/**
	 * Only request code 111 is handled. The "index" extra must be the one put by the rate button
	 * so that list.get finds the same row.
	 */
	public void result(int requestCode, Intent data) {
		if (requestCode == 111) {
			int index = data.getIntExtra("index", -1);
			PayInfo info = list.get(index);
			list.remove(index);
			info.setPingState("0");
			list.add(index, info);
			notifyDataSetChanged();
		}
	}
}
