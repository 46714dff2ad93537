/*
 * Drives the person centre (PersonActivity) under Robolectric against the backend that api()
 * reaches, with one freshly registered and signed-in user per test. The first test follows one
 * path through the profile header, the push switch, the customer-service chat, the Alipay account
 * and logout. The second test checks the password popup. Data is seeded through api() before the
 * screen opens. The screen's results are read from Robolectric shadows: the latest popup, toast
 * and dialog, and the next started activity. Wherever the screen answers later, await() waits for
 * the result before the test asserts.
 */
package com.example.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.backend.Backend;
import com.example.model.activity.LoginActivity;
import com.example.model.activity.PersonActivity;
import com.example.model.datautil.ShareUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The person centre. */
public class PersonTest extends AppCase {

	@Test
	public void profilePushServiceChatAlipayAndLogOut() {
		final User u = signIn(register("0"));
		// Seeds the nickname and vip level before opening, so the profile the screen loads shows
		// both; vip "2" appears as the text "V2".
		api("yhzl", "id", u.id, "nikename", "小周", "vip", "2");
		final PersonActivity p = open(PersonActivity.class);
		// The profile arrives after the screen opens, so wait for the nickname before checking the
		// level.
		await(() -> texts(p).contains("小周"));
		assertTrue(texts(p).contains("V2"));

		CheckBox push = (CheckBox) p.findViewById(R.id.check);
		assertTrue(push.isChecked());
		// Unchecking must reach ShareUtils at once and also stop push. The fresh PersonActivity
		// below proves the box state is read back from storage and is not just kept in the view.
		push.setChecked(false);
		assertFalse(ShareUtils.getIsOpen(p));
		assertFalse(((CheckBox) open(PersonActivity.class).findViewById(R.id.check)).isChecked());
		assertTrue(context().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).getBoolean("stopped", false));

		p.findViewById(R.id.layout_zx).performClick();
		// The customer-service list is the content of the latest popup window, not part of the
		// activity's own layout.
		ListView kefu = (ListView) popup().getContentView().findViewById(R.id.listview);
		kefu.performItemClick(null, 0, 0);
		boolean chat = false;
		// Scans every conversation; |= keeps chat true once any conversation targets "kefu1",
		// whatever its position in the list.
		for (Conversation c : RongIM.getInstance().getConversationList()) {
			chat |= c.getTargetId().equals("kefu1");
		}
		assertTrue(chat);

		p.findViewById(R.id.layout_zfb).performClick();
		View pop = popup().getContentView();
		((TextView) pop.findViewById(R.id.et_zfb)).setText("zhou@zfb.cn");
		pop.findViewById(R.id.bt_zfb).performClick();
		await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The saved account must appear in the backend's userinfo as its Alipay field, not only in
		// the toast.
		assertTrue(api("userinfo", "id", u.id).contains("\"Alipay\":\"zhou@zfb.cn\""));

		p.findViewById(R.id.bt_zx).performClick();
		// Logout waits for the confirmation dialog; only its positive button finishes the screen,
		// clears the cached id and starts LoginActivity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> p.isFinishing());
		assertNull(ShareUtils.getCachedId(p));
		assertEquals(LoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void passwordChangesOnlyWhenBothEntriesMatch() {
		final User u = signIn(register("1"));
		final PersonActivity p = open(PersonActivity.class);
		p.findViewById(R.id.layout_pwd).performClick();
		PopupWindow pop = popup();
		((TextView) pop.getContentView().findViewById(R.id.et_new_pwd)).setText("newpw1");
		((TextView) pop.getContentView().findViewById(R.id.et_qr_pwd)).setText("newpw2");
		// With "newpw1" and "newpw2" the entries differ, so the screen only toasts, and the popup
		// stays open for a retry.
		pop.getContentView().findViewById(R.id.pwd_bt).performClick();
		assertEquals("两次输入密码不同，请重新输入", ShadowToast.getTextOfLatestToast());
		assertTrue(pop.isShowing());

		((TextView) pop.getContentView().findViewById(R.id.et_qr_pwd)).setText("newpw1");
		pop.getContentView().findViewById(R.id.pwd_bt).performClick();
		await(() -> "修改成功，稍后重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// No request recorded by the backend may contain the new password as plain text.
		assertFalse(Backend.targets().toString().contains("newpw1"));
		// Proof that the change took effect: logging in with the new password answers result 1.
		assertTrue(api("login", "phone", u.phone, "pwd", "newpw1").contains("\"result\":1"));
		await(() -> p.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The popup most recently shown in the application, so each call right after a click returns
	 * the popup that click opened.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
