/*
 * Drives the booking and payment flow on Robolectric against the test backend. A model and a user
 * are registered, and the user picks an entry on the order grid or opens the payment screen
 * directly, fills in an amount and a date, and pays from the wallet, WeChat or Alipay. Results are
 * checked on the screen text and the toasts, then on the backend through api calls for orders, the
 * wallet balance and pushes. The static testPaid flags on PayTask and WXAPIFactory decide whether
 * the outside payments answer paid; they are shared by every test, so they rely on the reset after
 * each test. Screens are awaited through private fields read by reflection, because the fee rate
 * and the wallet arrive asynchronously.
 */
package com.example.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.backend.Backend;
import com.example.model.activity.OrderActivity;
import com.example.model.activity.PayActivity;
import com.example.model.datautil.ShareUtils;
import com.example.model.net.Config;
import com.example.model.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Booking a model (OrderActivity, PayActivity), its checks and the outside payments. */
public class BookTest extends AppCase {
	/**
	 * Runs after every test, passed or failed, so a true flag set by the outside-payment test
	 * cannot make a later test's WeChat or Alipay payment succeed.
	 */
	@After
	public void unpaid() {
		PayTask.testPaid = false;
		WXAPIFactory.testPaid = false;
	}

	@Test
	public void bookingPaidFromTheWalletMakesTheOrder() throws Exception {
		User model = register("1");
		User me = signIn(register("0"));
		// Puts 500 in the user's wallet; the money_bag field checked below shows it.
		api("wallet", "id", me.id, "money", "500", "type", "2");
		OrderActivity order = open(OrderActivity.class, new Intent(context(), OrderActivity.class).putExtra("id", model.id));
		GridView grid = (GridView) order.findViewById(R.id.order_grid);
		assertEquals("外拍", grid.getItemAtPosition(2));
		// Position 2 is the entry checked just above; clicking it closes the order screen and
		// starts the payment screen.
		grid.performItemClick(null, 2, 2);
		assertTrue(order.isFinishing());
		PayActivity pay = payScreen(shadowOf(order).getNextStartedActivity());
		assertEquals("500", text(pay, R.id.money_bag));
		type(pay, R.id.et_prize, "100");
		// An amount of 100 gives a total of 110.0, because a service fee of 10.0 is added and the
		// screen shows it inside the total.
		assertEquals("110.0 元(包括服务费:10.0 元)", text(pay, R.id.tv_zj));
		assertEquals("110.0元", text(pay, R.id.tv_hai));
		date(pay, "2030", "5", "6", "10", "30");
		pay.findViewById(R.id.cb_check).performClick();
		// Ticking the wallet sets the 500 balance against the 110.0 total, so nothing is left to
		// pay.
		assertEquals("0 元", text(pay, R.id.tv_hai));
		pay.findViewById(R.id.login).performClick();
		// Paying goes through the backend, so the test waits for the screen to close before it
		// reads the toast.
		await(() -> pay.isFinishing());
		assertEquals("支付成功！！", ShadowToast.getTextOfLatestToast());
		JSONObject o = orders(me).getJSONObject(0);
		assertEquals(model.id, o.getString("sid"));
		// The order stores the numeric total with the fee included, not the screen's text with its
		// unit.
		assertEquals("110.0", o.getString("money"));
		assertEquals("2030-05-06 10:30:00", o.getString("starttime"));
		// 500 - 110 = 390: the whole total, fee included, is taken from the wallet.
		assertEquals("390", new JSONObject(api("wallet", "id", me.id)).getString("money"));
		// The model is told by a push whose text is the fixed Config.USER_TO_MOTE.
		await(() -> Config.USER_TO_MOTE.equals(lastPush(model.id)));
	}

	/** The checks in their order: the date (isValidDate), the amount, a way to pay, a wallet too small. */
	@Test
	public void checksDateAmountMethodAndWallet() throws Exception {
		User me = signIn(register("0"));
		api("wallet", "id", me.id, "money", "50", "type", "2");
		PayActivity pay = payScreen(new Intent(context(), PayActivity.class).putExtra("id", register("1").id));
		// 30 February does not exist, so the date check is the first to fail.
		date(pay, "2030", "2", "30", "10", "30");
		pay.findViewById(R.id.login).performClick();
		assertEquals("时间格式错误，请重新输入！！", ShadowToast.getTextOfLatestToast());
		// 2028 is a leap year, so 29 February passes and the next check, the empty amount, fails.
		date(pay, "2028", "2", "29", "23", "59");
		pay.findViewById(R.id.login).performClick();
		assertEquals("请输入金额！！", ShadowToast.getTextOfLatestToast());
		// A lone decimal point counts as no amount.
		type(pay, R.id.et_prize, ".");
		pay.findViewById(R.id.login).performClick();
		assertEquals("请输入金额！！", ShadowToast.getTextOfLatestToast());
		type(pay, R.id.et_prize, "100");
		pay.findViewById(R.id.login).performClick();
		assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
		// With 50 in the wallet, the 110.0 total leaves 60.0 to pay, shown with a space before the
		// unit.
		pay.findViewById(R.id.cb_check).performClick();
		assertEquals("60.0 元", text(pay, R.id.tv_hai));
		pay.findViewById(R.id.login).performClick();
		assertEquals("钱包余额不足，请选择其他支付方式！", ShadowToast.getTextOfLatestToast());
		// None of the refused attempts saved an order.
		assertEquals(0, orders(me).length());
		// 2027 is not a leap year; month 13, hour 24 and minute 60 are out of range; the last one
		// has the separators with no digits.
		for (String bad : new String[] { "2027年2月29日10:00", "2030年13月1日10:00", "2030年1月1日24:00",
				"2030年1月1日10:60", "年月日:" }) {
			assertFalse(bad, PayActivity.isValidDate(bad));
		}
		// Zero-padded fields and midnight are accepted.
		assertTrue(PayActivity.isValidDate("2030年01月01日00:00"));
		// No wallet balance comes back: the amount is not priced and the wallet cannot be ticked.
		String wallet = Config.GET_CHONG_URL;
		// Config is static and shared by every test, so the finally block puts the real address
		// back even if an assertion fails.
		Config.GET_CHONG_URL = Config.BASE_URL + "/none";
		try {
			PayActivity early = open(PayActivity.class, new Intent(context(), PayActivity.class).putExtra("id", me.id));
			// Only fwStr is awaited here, because bagmoney never arrives and payScreen would wait
			// for both.
			await(() -> field(early, "fwStr") != null);
			type(early, R.id.et_prize, "100");
			early.findViewById(R.id.cb_check).performClick();
			assertEquals("未获取到钱包余额！", ShadowToast.getTextOfLatestToast());
			// The refused tick leaves the box unchecked.
			assertFalse(((CheckBox) early.findViewById(R.id.cb_check)).isChecked());
			date(early, "2030", "5", "6", "10", "30");
			early.findViewById(R.id.login).performClick();
			// Without a balance the amount is not priced, so even with a valid date the amount
			// check still fails.
			assertEquals("请输入金额！！", ShadowToast.getTextOfLatestToast());
		} finally {
			Config.GET_CHONG_URL = wallet;
		}
	}

	/** WeChat and Alipay answer unpaid: nothing recorded; set paid, each records the numeric total. */
	@Test
	public void outsidePaymentsRecordTheNumericTotalOnlyWhenPaid() throws Exception {
		User model = register("1");
		User me = signIn(register("0"));
		// The unpaid round runs first; only the paid round should add orders, two in all.
		for (boolean paid : new boolean[] { false, true }) {
			WXAPIFactory.testPaid = paid;
			PayActivity pay = filledPayScreen(model);
			pay.findViewById(R.id.ck_weixin).performClick();
			pay.findViewById(R.id.login).performClick();
			await(() -> shadowOf(pay).peekNextStartedActivity() != null);
			// Choosing WeChat stores pay state 2 before the WeChat screen starts.
			assertEquals(2, ShareUtils.getPayState(context()));
			// The WeChat result screen is opened by hand from the intent the payment screen
			// started.
			WXPayEntryActivity wx = open(WXPayEntryActivity.class, shadowOf(pay).getNextStartedActivity());
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(paid ? "支付成功" : "用户取消", shadowOf(d).getMessage().toString());
			// In the paid round the wait also requires the success toast; in the unpaid round the
			// screen closing is enough.
			await(() -> wx.isFinishing() && (!paid || "支付成功！！".equals(ShadowToast.getTextOfLatestToast())));
			// Clears the earlier toasts so the Alipay wait below can only be met by a toast shown
			// after this point.
			ShadowToast.reset();
			PayTask.testPaid = paid;
			PayActivity ali = filledPayScreen(model);
			ali.findViewById(R.id.ck_zhifubao).performClick();
			ali.findViewById(R.id.login).performClick();
			await(() -> ShadowToast.showedToast(paid ? "支付成功!!" : "用户取消"));
		}
		// One order for each provider from the paid round, and none from the unpaid one.
		await(() -> orders(me).length() == 2);
		for (int i = 0; i < 2; i++) {
			// Both providers record 110.0 for an amount of 100, the same total as a wallet
			// payment.
			assertEquals("110.0", orders(me).getJSONObject(i).getString("money"));
		}
	}

	private PayActivity filledPayScreen(User model) {
		// Each call opens a new payment screen for the model, ready to pay 100 on a fixed 2030
		// date; the caller chooses the way to pay.
		PayActivity pay = payScreen(new Intent(context(), PayActivity.class).putExtra("id", model.id).putExtra("hobby", "约饭"));
		type(pay, R.id.et_prize, "100");
		date(pay, "2030", "5", "6", "10", "30");
		return pay;
	}

	/** PayActivity once the fee rate and the wallet have arrived. */
	private static PayActivity payScreen(Intent intent) {
		PayActivity pay = open(PayActivity.class, intent);
		// Both fields are filled by asynchronous replies; checks made before they arrive would see
		// an unpriced amount or no wallet.
		await(() -> field(pay, "fwStr") != null && field(pay, "bagmoney") != null);
		return pay;
	}

	private static void date(PayActivity pay, String... ymdhm) {
		// The values go in the order year, month, day, hour, minute; fewer than five throw
		// ArrayIndexOutOfBoundsException.
		int[] ids = { R.id.et_year, R.id.et_month, R.id.et_day, R.id.et_time1, R.id.et_time2 };
		for (int i = 0; i < ids.length; i++) {
			type(pay, ids[i], ymdhm[i]);
		}
	}

	private static void type(PayActivity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(PayActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static JSONArray orders(User u) throws Exception {
		return new JSONArray(api("userpay", "id", u.id));
	}

	private static String lastPush(String to) {
		String last = null;
		for (Map<String, String> p : Backend.pushes()) {
			// Each match overwrites the previous one, so the last push to that id wins; the result
			// is null when there is none.
			last = to.equals(p.get("id")) ? p.get("content") : last;
		}
		return last;
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, not its superclasses, and throws
		// NoSuchFieldException for a name it does not find.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
