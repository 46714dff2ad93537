/*
 * Tests PayHongAndMoteActivity in its two modes: state 1 pays a red packet that unlocks a model's
 * photo, and state 2 pays an activity fee. Each mode is paid from the wallet, through WeChat or
 * through Alipay. The tests also cover WXPayEntryActivity, which records a WeChat payment
 * according to the pay state that ShareUtils has saved. The static testPaid flags on the payment
 * SDK classes decide whether a payment succeeds. Tests set them, and @After clears them. Each test
 * builds the model's photo or activity through api(), signs in the payer and opens the pay screen
 * with an intent shaped like its caller's. It then checks the backend: photo status, wallets,
 * orders and pushes.
 */
package com.example.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.example.backend.Backend;
import com.example.model.activity.ChongMoneyActivity;
import com.example.model.activity.PayHongAndMoteActivity;
import com.example.model.activity.UserLevelActivity;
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

/** Red packet and activity fee (PayHongAndMoteActivity), WeChat's pay result. */
public class RedPacketTest extends AppCase {
	/**
	 * testPaid is static and outlives a test in the same JVM; without this reset a paid flag would
	 * make later tests' payments succeed.
	 */
	@After
	public void unpaid() {
		WXAPIFactory.testPaid = false;
		PayTask.testPaid = false;
	}

	@Test
	public void redPacketAndActivityFeeFromTheWallet() throws Exception {
		User model = register("1");
		String pic = lockedPhoto(model);
		User me = signIn(register("0"));
		// 200 in the wallet covers the 5 yuan red packet and the 110 yuan fee (100 plus 10
		// service), leaving 200 - 5 - 110 = 85.
		api("wallet", "id", me.id, "money", "200", "type", "2");
		PayHongAndMoteActivity hong = open(PayHongAndMoteActivity.class, redPacket(model, pic));
		assertTrue(texts(hong).contains("需要支付的红包金额:5 元"));
		pay(hong, R.id.ck_qianbao);
		await(() -> hong.isFinishing());
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(hong).getResultCode());
		// The result intent carries num 1 back to the caller.
		assertEquals(1, shadowOf(hong).getResultIntent().getIntExtra("num", 0));
		// The show query answers status 1 for this payer, model and picture once the red packet is
		// paid.
		assertEquals("{\"status\":1}", api("show", "cameristid", me.id, "moteid", model.id, "picsid", pic));
		assertEquals("5", wallet(model));

		String part = activity(model);
		PayHongAndMoteActivity fee = open(PayHongAndMoteActivity.class, fee(model, part));
		// The fee screen shows the 100 from the money extra and the 10.0 service charge parsed
		// from fwStr "10".
		assertTrue(texts(fee).contains("需要支付的金额:100 元\n应付服务费: 10.0 元"));
		pay(fee, R.id.ck_qianbao);
		await(() -> fee.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// Index 1 is the second order, the fee, after the red packet; its money 110.0 is the 100
		// fee plus the 10 service charge.
		JSONObject o = orders(me).getJSONObject(1);
		assertEquals("2", o.getString("reason"));
		assertEquals(part, o.getString("hid"));
		assertEquals("110.0", o.getString("money"));
		assertEquals("85", wallet(me));
		// The model is pushed a message ending with USER_TO_MOTE_PART.
		assertTrue(lastPush(model.id).endsWith(Config.USER_TO_MOTE_PART));
	}

	@Test
	public void walletTooSmallForRedPacketOrFee() throws Exception {
		User model = register("1");
		String pic = lockedPhoto(model);
		User me = signIn(register("0"));
		// 4 yuan is below both the 5 yuan packet and the 110 yuan fee. Each mode refuses with its
		// own toast, keeps its screen open, records no order and leaves the wallet at 4.
		api("wallet", "id", me.id, "money", "4", "type", "2");
		PayHongAndMoteActivity hong = open(PayHongAndMoteActivity.class, redPacket(model, pic));
		pay(hong, R.id.ck_qianbao);
		await(() -> "余额不足请充值！！".equals(ShadowToast.getTextOfLatestToast()));
		PayHongAndMoteActivity fee = open(PayHongAndMoteActivity.class, fee(model, activity(model)));
		pay(fee, R.id.ck_qianbao);
		await(() -> "余额不足，请到我的钱包充值".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(hong.isFinishing() || fee.isFinishing());
		assertEquals(0, orders(me).length());
		assertEquals("4", wallet(me));
	}

	@Test
	public void redPacketPaidByWeChatUnlocksThePhoto() throws Exception {
		User model = register("1");
		String pic = lockedPhoto(model);
		User me = signIn(register("0"));
		WXAPIFactory.testPaid = true;
		// The position extra 3 must reach ShareUtils, which WXPayEntryActivity reads together with
		// pay state 5 saved for a red packet.
		PayHongAndMoteActivity hong = open(PayHongAndMoteActivity.class, redPacket(model, pic).putExtra("position", 3));
		WXPayEntryActivity wx = open(WXPayEntryActivity.class, weChat(hong));
		assertEquals(5, ShareUtils.getPayState(context()));
		assertEquals(3, ShareUtils.getPosition(context()));
		assertEquals("支付成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		await(() -> wx.isFinishing());
		assertTrue(ShareUtils.getWeiHong(context()));
		assertEquals("{\"status\":1}", api("show", "cameristid", me.id, "moteid", model.id, "picsid", pic));
		assertEquals("5", wallet(model));
		// The payer's wallet stays 0, because the packet was paid through WeChat, yet the model's
		// wallet still gets the 5.
		assertEquals("0", wallet(me));
	}

	/** Paid by Alipay: the red packet unlocks the photo, the fee makes the order; the model is told of each. */
	@Test
	public void paidByAlipayRecordsAndTellsTheModel() throws Exception {
		User model = register("1");
		String pic = lockedPhoto(model);
		User me = signIn(register("0"));
		PayTask.testPaid = true;
		PayHongAndMoteActivity hong = open(PayHongAndMoteActivity.class, redPacket(model, pic));
		pay(hong, R.id.ck_zhifubao);
		await(() -> "支付成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(hong.isFinishing());
		assertEquals("{\"status\":1}", api("show", "cameristid", me.id, "moteid", model.id, "picsid", pic));
		// Unlike the fee's push, the red packet's push must equal SEND_GET_HONG exactly.
		await(() -> Config.SEND_GET_HONG.equals(lastPush(model.id)));
		String part = activity(model);
		PayHongAndMoteActivity fee = open(PayHongAndMoteActivity.class, fee(model, part));
		pay(fee, R.id.ck_zhifubao);
		// The Alipay fee result arrives later, so wait until both orders exist: the red packet
		// first, then the fee.
		await(() -> orders(me).length() == 2);
		assertEquals(part, orders(me).getJSONObject(1).getString("hid"));
		await(() -> Config.USER_TO_MOTE_PART.equals(lastPush(model.id)));
		assertEquals("0", wallet(me));
	}

	/** WXPayEntryActivity's branches for the saved pay states 4, 1 and 3 when paid, and nothing when unpaid. */
	@Test
	public void eachSavedPayStateRecordsItsPayment() throws Exception {
		// One WeChat intent is reused for every branch; the pay state saved in ShareUtils, not the
		// intent, picks what gets recorded.
		User model = register("1");
		User me = signIn(register("0"));
		WXAPIFactory.testPaid = true;
		String part = activity(model);
		Intent paid = weChat(open(PayHongAndMoteActivity.class, fee(model, part)));
		assertEquals(4, ShareUtils.getPayState(context()));
		open(WXPayEntryActivity.class, paid);
		await(() -> orders(me).length() == 1);
		assertEquals(part, orders(me).getJSONObject(0).getString("hid"));
		assertEquals("110.0", orders(me).getJSONObject(0).getString("money"));

		// State 1 takes its top-up amount from the static ChongMoneyActivity.chongMoney, so
		// setting "50" credits the wallet with 50.
		ShareUtils.savePay(context(), 1);
		ChongMoneyActivity.chongMoney = "50";
		open(WXPayEntryActivity.class, paid);
		await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("50", wallet(me));

		ShareUtils.savePay(context(), 3);
		// State 3 takes the level from the static UserLevelActivity.levelType and saves it both to
		// the backend and to ShareUtils.
		UserLevelActivity.levelType = "2";
		open(WXPayEntryActivity.class, paid);
		await(() -> "充值会员成功！！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", new JSONObject(api("userinfo", "id", me.id)).getString("vip"));
		assertEquals(2, ShareUtils.getVip(context()));

		WXAPIFactory.testPaid = false;
		Intent unpaid = weChat(open(PayHongAndMoteActivity.class, fee(model, part)));
		ShareUtils.savePay(context(), 1);
		WXPayEntryActivity wx = open(WXPayEntryActivity.class, unpaid);
		// Unpaid, the result is only the "用户取消" dialog; the wallet stays 50 and the orders stay 1,
		// even with state 1 saved.
		assertEquals("用户取消", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		await(() -> wx.isFinishing());
		assertEquals("50", wallet(me));
		assertEquals(1, orders(me).length());
	}

	/** Pays by WeChat and answers the intent WeChat starts (WXPayEntryActivity). */
	private static Intent weChat(PayHongAndMoteActivity a) {
		// Choosing WeChat makes the screen start another activity; peek waits for it without
		// consuming it, and get then takes it.
		pay(a, R.id.ck_weixin);
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * The method must be chosen before zf is clicked, because the click pays by whichever method
	 * is selected.
	 */
	private static void pay(PayHongAndMoteActivity a, int way) {
		a.findViewById(way).performClick();
		a.findViewById(R.id.zf).performClick();
	}

	/** A photo group of the model with a 5 yuan red packet; answers its picture's id. */
	private static String lockedPhoto(User model) throws Exception {
		// On yhzl, pic0 and pay "5" give the model a first photo group that costs 5 yuan; HOST
		// comes from AppCase.
		api("yhzl", "id", model.id, "pic0", "http://" + HOST + "/mote/Public/uploads/a.jpg", "pay", "5");
		JSONObject group = new JSONObject(api("moteinfo", "id", model.id)).getJSONArray("pic").getJSONObject(0);
		// The first picture of the first photo group from moteinfo.
		return group.getJSONArray("pic").getJSONObject(0).getString("id");
	}

	/** An activity the model publishes; answers its id. */
	private static String activity(User model) throws Exception {
		// A unique city per call means hd_list for that city finds only this activity, at index 0.
		String city = "红包城" + System.nanoTime();
		// pay_money 100 matches the money "100" that fee() passes.
		api("add_activity", "uid", model.id, "city", city, "name", "外拍", "stime", "2030-5-6 10:30:00", "pay_money", "100");
		return new JSONArray(api("hd_list", "city", city, "startnum", "1")).getJSONObject(0).getString("id");
	}

	/** As HomeItemActivity asks for a red packet. */
	private static Intent redPacket(User model, String pic) {
		// State 1 takes the picture id as beizhu and the amount as an int 5.
		return new Intent(context(), PayHongAndMoteActivity.class).putExtra("state", 1).putExtra("position", 0)
				.putExtra("beizhu", pic).putExtra("money", 5).putExtra("id", model.id);
	}

	/** As DetailsActivity signs up. */
	private static Intent fee(User model, String part) {
		// State 2 takes the amount as the string "100", the activity id as id, the model as moteId
		// and the service charge as fwStr.
		return new Intent(context(), PayHongAndMoteActivity.class).putExtra("state", 2).putExtra("id", part)
				.putExtra("money", "100").putExtra("starttime", "2030-5-6 10:30:00").putExtra("moteId", model.id)
				.putExtra("fwStr", "10");
	}

	/**
	 * Walks every recorded push and keeps the content of the last one sent to this id; null if
	 * none was sent.
	 */
	private static String lastPush(String to) {
		String last = null;
		for (Map<String, String> p : Backend.pushes()) {
			last = to.equals(p.get("id")) ? p.get("content") : last;
		}
		return last;
	}

	private static JSONArray orders(User u) throws Exception {
		// The payer's orders as answered by userpay, oldest first as the indexes above use them.
		return new JSONArray(api("userpay", "id", u.id));
	}

	private static String wallet(User u) throws Exception {
		// The wallet balance as the string the backend answers, such as "5".
		return new JSONObject(api("wallet", "id", u.id)).getString("money");
	}
}
