/*
 * Exercises registration on EnrollActivity and login on LoginActivity by typing into views,
 * clicking, and reading the toasts and started activities. The login helper expects 登陆成功, waits
 * for the next screen and requires the login screen to finish. Tests read the SMS code from
 * Backend.code and the recorded request targets from Backend.targets. The validation tests walk
 * the form one error at a time, each fix exposing the next message.
 */
package com.example.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.backend.Backend;
import com.example.model.activity.EditDataActivity;
import com.example.model.activity.EnrollActivity;
import com.example.model.activity.LoginActivity;
import com.example.model.activity.MenuTabActivity;
import com.example.model.activity.SheEditActivity;
import com.example.model.datautil.ShareUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Register (EnrollActivity) and log in (LoginActivity). */
public class LoginTest extends AppCase {

	private static TextView view(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	private static void type(Activity a, int id, String text) {
		view(a, id).setText(text);
	}

	/** Clicks the view and answers the toast it shows (waiting for a reply when it comes later). */
	private static String click(Activity a, int id) {
		// Resetting first makes the wait below see only this click's toast, not one left over from
		// an earlier step.
		ShadowToast.reset();
		view(a, id).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through the screen and answers the screen it opens. */
	private static Intent login(String phone, String pwd) {
		final LoginActivity l = open(LoginActivity.class);
		type(l, R.id.et_phone, phone);
		type(l, R.id.et_pwd, pwd);
		assertEquals("登陆成功", click(l, R.id.login));
		// The toast can arrive before the next screen starts, so the helper waits again for the
		// started activity.
		await(() -> shadowOf(l).peekNextStartedActivity() != null);
		assertTrue(l.isFinishing());
		return shadowOf(l).getNextStartedActivity();
	}

	@Test
	public void registerWithSmsCodeThenFirstLoginEditsProfile() {
		final String phone = newPhone();
		final EnrollActivity e = open(EnrollActivity.class);
		// user_box picks a registration type; without one, the form answers 请选择注册类型！！.
		view(e, R.id.user_box).performClick();
		type(e, R.id.phone_et, phone);
		view(e, R.id.bt_yan).performClick();
		// Waits for both the issued code and the countdown label, so the code exists before it is
		// typed.
		await(() -> Backend.code(phone) != null && view(e, R.id.bt_yan).getText().toString().endsWith("秒后重新发送"));
		type(e, R.id.pwd_et, "xyz789");
		type(e, R.id.pwd_et_to, "xyz789");
		type(e, R.id.et_yan, Backend.code(phone));
		view(e, R.id.rule_box).performClick();
		assertEquals("注册成功", click(e, R.id.enroll_tv));
		assertTrue(e.isFinishing());
		Intent next = login(phone, "xyz789");
		assertEquals(SheEditActivity.class.getName(), next.getComponent().getClassName());
		String sent = Backend.targets().toString(); // password and code go in the request body
		// Passes only if neither the password text nor the yzm= pair with this code appears in any
		// recorded target.
		assertFalse(sent, sent.contains("xyz789") || sent.contains("yzm=" + Backend.code(phone)));
		assertTrue(next.getBooleanExtra("isFirst", false));
	}

	@Test
	public void firstLoginOfModelEditsDataLaterOnesOpenTabs() {
		User m = register("1");
		// Setting the first-login mark makes this login a first one; the second login below, with
		// the same account, opens the tabs instead.
		ShareUtils.saveIfFirstLogin(context(), true);
		Intent next = login(m.phone, m.pwd);
		assertEquals(EditDataActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isFirst", false));
		assertEquals(m.phone, ShareUtils.getCachedPhone(context()));
		assertEquals(m.id, ShareUtils.getCachedId(context()));
		assertEquals("1", ShareUtils.getType(context()));
		// The first login has already been used up, so the same credentials now lead to
		// MenuTabActivity.
		next = login(m.phone, m.pwd);
		assertEquals(MenuTabActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void enrollChecksEachInputAndLocksTheCodeButton() {
		final String phone = newPhone();
		final EnrollActivity e = open(EnrollActivity.class);
		assertEquals("请输入电话号码！", click(e, R.id.bt_yan));
		assertEquals("请选择注册类型！！", click(e, R.id.enroll_tv));
		view(e, R.id.mote_box).performClick();
		view(e, R.id.user_box).performClick();
		// Checking mote_box and then user_box leaves mote_box unchecked, so the two boxes act as
		// one choice.
		assertFalse(((CheckBox) view(e, R.id.mote_box)).isChecked());
		assertEquals("请同意使用条款！！", click(e, R.id.enroll_tv));
		view(e, R.id.rule_box).performClick();
		// Prefixing 1 to a number that is otherwise accepted makes the form answer with a format
		// error.
		type(e, R.id.phone_et, "1" + phone);
		assertEquals("手机号码格式错误", click(e, R.id.enroll_tv));
		type(e, R.id.phone_et, phone);
		type(e, R.id.pwd_et, "abc12");
		assertEquals("密码格式错误", click(e, R.id.enroll_tv));
		type(e, R.id.pwd_et, "abc123");
		type(e, R.id.pwd_et_to, "abc124");
		assertEquals("确认密码错误", click(e, R.id.enroll_tv));
		type(e, R.id.pwd_et_to, "abc123");
		assertEquals("请输入验证码！！", click(e, R.id.enroll_tv));
		// the code button counts down and sends no second code meanwhile
		view(e, R.id.bt_yan).performClick();
		await(() -> Backend.code(phone) != null);
		final String code = Backend.code(phone);
		// The label counts down from 59. A click during the countdown leaves the code unchanged,
		// which is shown by reading the code again at 58.
		await(() -> view(e, R.id.bt_yan).getText().toString().equals("59秒后重新发送"));
		view(e, R.id.bt_yan).performClick();
		await(() -> view(e, R.id.bt_yan).getText().toString().equals("58秒后重新发送"));
		assertEquals(code, Backend.code(phone));
		// Appending 0 gives a wrong code, so the form stops at 验证码错误 and stays open.
		type(e, R.id.et_yan, code + "0");
		assertEquals("验证码错误", click(e, R.id.enroll_tv));
		assertFalse(e.isFinishing());
		// result 0 from the login api shows that none of the failed attempts created an account.
		assertEquals("{\"result\":0}", api("login", "phone", phone, "pwd", "abc123"));
	}

	@Test
	public void loginChecksInputAndTellsWrongPassword() {
		User u = register("0");
		LoginActivity l = open(LoginActivity.class);
		// Replacing the first two digits with 12 gives a number the format check rejects.
		type(l, R.id.et_phone, "12" + u.phone.substring(2));
		type(l, R.id.et_pwd, u.pwd);
		assertEquals("手机号码格式错误", click(l, R.id.login));
		type(l, R.id.et_phone, u.phone);
		// abc_123 fails the format check, while abc124 passes it and fails only at the server with
		// 账号不存在或者密码错误.
		type(l, R.id.et_pwd, "abc_123");
		assertEquals("密码格式错误", click(l, R.id.login));
		type(l, R.id.et_pwd, "abc124");
		assertEquals("账号不存在或者密码错误", click(l, R.id.login));
		assertNull(shadowOf(l).getNextStartedActivity());
		// A failed login leaves no phone cached and starts no screen.
		assertNull(ShareUtils.getCachedPhone(l));
	}
}
