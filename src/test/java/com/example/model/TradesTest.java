/*
 * Tests the trade list (UserPayCXActivity) from both sides. The payer confirms, cancels and rates
 * orders; the payee withdraws; a cancellation must come 12 hours or more before the start. Orders
 * are seeded through api() with a start time relative to now, so the 12-hour rule can be probed
 * one minute on either side of it. Confirm and cancel are read from toasts, from the last recorded
 * push and from both users' wallets. The rating screen's result is handed back to the list by hand
 * with receiveResult before the list is checked.
 */
package com.example.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.backend.Backend;
import com.example.model.activity.FaSongActivity;
import com.example.model.activity.PersonActivity;
import com.example.model.activity.UserPayCXActivity;
import com.example.model.adapter.UserPayCxAdapter;
import com.example.model.subclass.PayInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Trades (confirm, cancel, rate, withdraw). */
public class TradesTest extends AppCase {
	/**
	 * One hour in milliseconds; the L suffix makes products such as 48 * HOUR long arithmetic.
	 */
	private static final long HOUR = 3600 * 1000L;

	@Test
	public void payerConfirmsCancelsAndRates() {
		User u = signIn(register("0"));
		User mei = register("1"), li = register("1");
		api("yhzl", "id", mei.id, "nikename", "小美");
		api("yhzl", "id", li.id, "nikename", "小丽");
		// Both orders start 48 hours ahead, well past the 12-hour limit, so either may be
		// cancelled.
		order(u, mei, "100", 48 * HOUR);
		order(u, li, "80", 48 * HOUR);
		final UserPayCXActivity x = open(UserPayCXActivity.class);
		final ListView list = (ListView) x.findViewById(R.id.user_pay_listview);
		await(() -> list.getChildCount() == 2);
		assertTrue(texts(x).contains("收款人:  小美\n付款金额: 100 元\n状态:交易中"));

		// Confirming row 0 (小美, 100) pays the payee; cancelling row 1 (小丽, 80) refunds the payer.
		// Each step waits for a push to that payee as well as for the toast.
		list.getChildAt(0).findViewById(R.id.item_qr).performClick();
		await(() -> pushTo(mei) && "确认订单成功！！！".equals(ShadowToast.getTextOfLatestToast()));
		list.getChildAt(1).findViewById(R.id.item_tui).performClick();
		await(() -> pushTo(li) && "取消订单成功！！！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("{\"money\":\"100\"}", api("wallet", "id", mei.id));
		// The payer's wallet holds only the refunded 80, and 小美's holds the confirmed 100.
		assertEquals("{\"money\":\"80\"}", api("wallet", "id", u.id));
		assertTrue(texts(x).contains("状态:完成\n确认完成\n取消订单\n评价\n"));

		list.getChildAt(0).findViewById(R.id.pingjia).performClick();
		// Rating starts FaSongActivity for a result; its finish is fed back below with
		// receiveResult so the list marks row 0 as rated.
		Intent rate = shadowOf(x).getNextStartedActivityForResult().intent;
		final FaSongActivity f = open(FaSongActivity.class, rate);
		f.findViewById(R.id.fa_send).performClick();
		assertEquals("请填写评价内容！", ShadowToast.getTextOfLatestToast());
		((RatingBar) f.findViewById(R.id.fa_rating)).setRating(4);
		((TextView) f.findViewById(R.id.fa_content)).setText("很专业");
		f.findViewById(R.id.fa_send).performClick();
		await(() -> f.isFinishing());
		shadowOf(x).receiveResult(rate, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
		await(() -> list.getChildAt(0).findViewById(R.id.yi_pingjia).getVisibility() == View.VISIBLE);
		// The 4-star rating becomes the model's score.
		assertTrue(api("moteinfo", "id", mei.id).contains("\"score\":\"4\""));
	}

	@Test
	public void modelWithdrawsTwiceAndSeesTheBalanceLeft() {
		User m = signIn(register("1"));
		api("yhzl", "id", m.id, "nikename", "小美");
		// 100 in the wallet; withdrawing 30 and then 20 shows 70.0 and then 50.0 on the screen,
		// and the backend keeps "50".
		api("wallet", "id", m.id, "money", "100", "type", "2");
		final PersonActivity p = open(PersonActivity.class);
		await(() -> texts(p).contains("小美"));
		p.findViewById(R.id.layout_jiaoyi).performClick();
		final UserPayCXActivity x = open(UserPayCXActivity.class, shadowOf(p).getNextStartedActivity());
		assertTrue(texts(x).contains("我的余额:100  元"));
		withdraw(x, "30");
		await(() -> texts(x).contains("我的余额:70.0  元"));
		withdraw(x, "20");
		await(() -> texts(x).contains("我的余额:50.0  元"));
		assertEquals("{\"money\":\"50\"}", api("wallet", "id", m.id));
	}

	@Test
	public void cancellingNeedsTwelveHoursBeforeTheStart() {
		User u = signIn(register("0"));
		User m = register("1");
		// 1 minute under 12 hours is refused, and 1 minute over is allowed; the refusal is a toast
		// shown at once, with no request.
		order(u, m, "100", 12 * HOUR - 60000);
		order(u, m, "90", 12 * HOUR + 60000);
		final UserPayCXActivity x = open(UserPayCXActivity.class);
		final ListView list = (ListView) x.findViewById(R.id.user_pay_listview);
		await(() -> list.getChildCount() == 2);
		list.getChildAt(0).findViewById(R.id.item_tui).performClick();
		assertEquals("请在12小时外取消订单，您已超过该时间！", ShadowToast.getTextOfLatestToast());
		list.getChildAt(1).findViewById(R.id.item_tui).performClick();
		await(() -> "取消订单成功！！！".equals(ShadowToast.getTextOfLatestToast()));
		String orders = api("orderuser", "id", u.id, "type", "0");
		// The backend keeps the refused order as 交易中 and marks the allowed one as 交易取消.
		assertTrue(orders, orders.matches(".*\"money\":\"100\".*\"sta\":\"交易中\".*\"money\":\"90\".*\"sta\":\"交易取消\".*"));
		PayInfo other = new PayInfo(); // a state the payer can neither confirm nor cancel, on the first row's view
		other.setState("待付款");
		other.setReason("1");
		// Passing the first row as the convertView checks that getView hides both buttons even on
		// a row that showed them.
		View row = new UserPayCxAdapter(null, x, Collections.singletonList(other)).getView(0, list.getChildAt(0), list);
		assertEquals(View.GONE, row.findViewById(R.id.item_qr).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.item_tui).getVisibility());
	}

	private static void order(User payer, User payee, String money, long fromNow) {
		// The start time uses the backend's "yyyy-MM-dd HH:mm:ss" form with Locale.US, so the
		// digits do not depend on the default locale.
		String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
				.format(new Date(System.currentTimeMillis() + fromNow));
		// orderNo joins the payer id and amount, so orders of one payer differ only when their
		// amounts do.
		api("orderinfo", "bid", payer.id, "sid", payee.id, "money", money, "orderNo",
				payer.id + "-" + money, "reason", "1", "starttime", start);
	}

	private static boolean pushTo(User u) {
		List<Map<String, String>> pushes = Backend.pushes();
		// True only when the newest push of all went to this user; false if none was sent.
		return !pushes.isEmpty() && pushes.get(pushes.size() - 1).get("id").equals(u.id);
	}

	private static void withdraw(Activity x, String money) {
		// The withdraw button opens a dialog; the amount is typed into it and confirmed with the
		// positive button.
		x.findViewById(R.id.ti_bt).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) d.findViewById(R.id.edit_money)).setText(money);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}
}
