/*
 * Tests the wallet screen (UserMoneyActivity): its withdrawals list, a new withdrawal and its
 * refusals. It also tests top-up (ChongMoneyActivity) and buying a VIP level (UserLevelActivity).
 * Screens are reached from PersonActivity or opened with hand-built extras. Alipay success is set
 * through the static PayTask.testPaid flag, which @After clears. Results are read from toasts, the
 * backend's wallet, withdrawals and userinfo, and the level that ShareUtils saved.
 */
package com.example.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.model.activity.ChongMoneyActivity;
import com.example.model.activity.PersonActivity;
import com.example.model.activity.UserLevelActivity;
import com.example.model.activity.UserMoneyActivity;
import com.example.model.datautil.ShareUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet (withdrawals, top up) and VIP. */
public class WalletTest extends AppCase {

	@After
	public void unpaid() {
		// Static flag; without the reset a paid state would leak into later tests.
		PayTask.testPaid = false;
	}

	@Test
	public void withdrawalsNewWithdrawalAndTopUp() {
		User u = signIn(register("0"));
		api("wallet", "id", u.id, "money", "100", "type", "2");
		// The nickname lets fromPerson know the profile has loaded; the zfb account makes the
		// Alipay withdrawal possible.
		api("yhzl", "id", u.id, "nikename", "小周", "zfb", "zhou@zfb.cn");
		Intent wallet = fromPerson(R.id.layout_money);
		UserMoneyActivity w = open(UserMoneyActivity.class, wallet);
		assertTrue(texts(w).contains("小周\n可用余额:100"));
		withdraw(w, "30", R.id.cb_dao_zfb);
		await(() -> "申请提现成功，请等待审核！".equals(ShadowToast.getTextOfLatestToast()));
		// Reopening with the same intent reloads the list, which now shows the 30 as not yet
		// arrived, by Alipay.
		final UserMoneyActivity again = open(UserMoneyActivity.class, wallet);
		await(() -> texts(again).contains("提现金额: 30\n状态: 未到账\n到账方式: 支付宝"));

		w.findViewById(R.id.chongzhi).performClick();
		final ChongMoneyActivity c = open(ChongMoneyActivity.class, shadowOf(w).getNextStartedActivity());
		((TextView) c.findViewById(R.id.chongzhi)).setText("50");
		check(c, R.id.ck_zhifubao);
		// Set only now, so the payment the next click starts succeeds.
		PayTask.testPaid = true;
		c.findViewById(R.id.zf).performClick();
		await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(c.isFinishing());
		// 100 - 30 applied for + 50 topped up = 120, so applying for a withdrawal already lowers
		// the wallet.
		assertEquals("{\"money\":\"120\"}", api("wallet", "id", u.id));
	}

	@Test
	public void withdrawalNeedsABoundAccountAndEnoughMoney() {
		User u = signIn(register("1"));
		api("wallet", "id", u.id, "money", "20", "type", "2");
		// With both accounts empty, the withdraw button toasts and opens no dialog.
		Intent i = new Intent().putExtra("money", "20").putExtra("zfb", "").putExtra("weixin", "");
		UserMoneyActivity w = open(UserMoneyActivity.class, i);
		w.findViewById(R.id.shenqing_ti).performClick();
		assertEquals("请绑定支付宝或者微信！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		w = open(UserMoneyActivity.class, i.putExtra("weixin", "zhou_wx"));
		// Once WeChat is bound the dialog opens; 20.5 exceeds the 20 balance, and an empty amount
		// is refused on its own.
		withdraw(w, "20.5", R.id.cb_dao_weixin);
		assertEquals("余额不足！！", ShadowToast.getTextOfLatestToast());
		withdraw(w, "", R.id.cb_dao_weixin);
		assertEquals("请输入提现金额！", ShadowToast.getTextOfLatestToast());
		// Without the money extra, even 5 is refused as too much.
		i.removeExtra("money");
		withdraw(open(UserMoneyActivity.class, i), "5", R.id.cb_dao_weixin);
		assertEquals("余额不足！！", ShadowToast.getTextOfLatestToast());
		// No refusal recorded a withdrawal or touched the 20 in the wallet.
		assertEquals("[]", api("seltixian", "uid", u.id));
		assertEquals("{\"money\":\"20\"}", api("wallet", "id", u.id));
	}

	@Test
	public void topUpNeedsAnAmountAndAnUnpaidAlipayLeavesTheWallet() {
		User u = signIn(register("0"));
		final ChongMoneyActivity c = open(ChongMoneyActivity.class);
		check(c, R.id.ck_zhifubao);
		// Paying with no amount typed only toasts.
		c.findViewById(R.id.zf).performClick();
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		((TextView) c.findViewById(R.id.chongzhi)).setText("50");
		// testPaid is false here, so Alipay answers "用户取消", the screen stays open and the wallet
		// stays 0.
		c.findViewById(R.id.zf).performClick();
		await(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(c.isFinishing());
		assertEquals("{\"money\":\"0\"}", api("wallet", "id", u.id));
	}

	@Test
	public void vipPricesPayAndLevelSaved() {
		User u = signIn(register("0"));
		api("yhzl", "id", u.id, "nikename", "小周");
		final UserLevelActivity l = open(UserLevelActivity.class, fromPerson(R.id.layout_huiyuan));
		// Wait for the price list, which arrives after the screen opens; chongzhi1 is the 198 yuan
		// V2 item.
		await(() -> texts(l).contains("V2 一年期会员  198元\nV3 两年期会员  298元"));
		check(l, R.id.chongzhi1);
		check(l, R.id.ck_zhifubao);
		PayTask.testPaid = true;
		l.findViewById(R.id.zf).performClick();
		await(() -> "充值会员成功".equals(ShadowToast.getTextOfLatestToast()));
		// The paid level is saved locally as 2, and the person centre then shows V2 under the
		// name.
		assertEquals(2, ShareUtils.getVip(l));
		final PersonActivity p = open(PersonActivity.class);
		await(() -> texts(p).contains("小周\nV2"));
	}

	@Test
	public void vipNeedsAnItemAndUnpaidKeepsTheLevel() {
		User u = signIn(register("0"));
		final UserLevelActivity l = open(UserLevelActivity.class, new Intent().putExtra("vip", "0"));
		await(() -> texts(l).contains("298元"));
		check(l, R.id.ck_zhifubao);
		l.findViewById(R.id.zf).performClick();
		// Without a chosen item, the method alone is not enough to pay.
		assertEquals("请选择支付项目", ShadowToast.getTextOfLatestToast());
		check(l, R.id.chongzhi2);
		l.findViewById(R.id.zf).performClick();
		await(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
		// The unpaid V3 attempt leaves the backend level at "0".
		assertTrue(api("userinfo", "id", u.id).contains("\"vip\":\"0\""));
	}

	/** The screen PersonActivity's entry opens, once the profile has arrived. */
	private static Intent fromPerson(int entry) {
		final PersonActivity p = open(PersonActivity.class);
		await(() -> texts(p).contains("小周"));
		p.findViewById(entry).performClick();
		return shadowOf(p).getNextStartedActivity();
	}

	private static void withdraw(UserMoneyActivity w, String money, int way) {
		w.findViewById(R.id.shenqing_ti).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) d.findViewById(R.id.edit_money)).setText(money);
		((CompoundButton) d.findViewById(way)).setChecked(true);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Returns only once the dialog has closed, so the toast a caller checks next is the one
		// this attempt raised.
		await(() -> !d.isShowing());
	}

	/**
	 * Sets the box directly, as the tests do for pay methods and VIP items.
	 */
	private static void check(Activity a, int id) {
		((CompoundButton) a.findViewById(id)).setChecked(true);
	}
}
