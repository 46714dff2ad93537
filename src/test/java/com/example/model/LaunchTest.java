/*
 * Tests the start-up path. With nothing cached, MainActivity routes to LoginActivity; once a user
 * is signed in, it routes to MenuTabActivity with a logon flag. The cached-user case opens the tab
 * screen with that intent and waits for the fresh login reply to set its logo field and for the
 * chat-connect toast. It then checks the saved token and a push-alias log line. The last test
 * inspects the three tabs and the timing of back-twice-to-exit.
 */
package com.example.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.model.activity.HomeActivity;
import com.example.model.activity.LoginActivity;
import com.example.model.activity.MainActivity;
import com.example.model.activity.MenuTabActivity;
import com.example.model.activity.PersonActivity;
import com.example.model.datautil.ShareUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class LaunchTest extends AppCase {

	@Test
	public void withNothingCachedOpensLogin() {
		MainActivity main = open(MainActivity.class);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void withCachedUserLogsOnAndConnects() {
		final User u = signIn(register("1"));
		final String logo = "http://" + HOST + "/mote/Public/uploads/me.jpg";
		// The logo is stored on the server after signIn, so only a new login reply can carry it to
		// the tab screen.
		api("yhzl", "id", u.id, "logo", logo);
		MainActivity main = open(MainActivity.class);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MenuTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("logon", false));
		final MenuTabActivity tab = open(MenuTabActivity.class, next);
		// the new login's reply brings the logo the server has now
		await(() -> logo.equals(ReflectionHelpers.getField(tab, "logo"))
				&& "连接聊天服务器成功".equals(ShadowToast.getTextOfLatestToast()));
		// The saved token is expected to begin with the user id followed by a colon.
		assertTrue(ShareUtils.getToken(tab).startsWith(u.id + ":"));
		boolean alias = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("wwwww")) {
			// Using |= keeps alias true once any log line under tag wwwww matches, so later lines
			// cannot reset it.
			alias |= item.msg.equals("----是否成功---0-----" + u.id);
		}
		assertTrue("push alias set to the user id", alias);
	}

	@Test
	public void threeTabsAndBackTwiceExits() throws InterruptedException {
		signIn(register("0"));
		MenuTabActivity tab = open(MenuTabActivity.class);
		String[] labels = { "首页", "消息", "我的" };
		Class<?>[] screens = { HomeActivity.class, ConversationListActivity.class, PersonActivity.class };
		for (int i = 0; i < 3; i++) {
			// Tab tags count from 1: tab1 to tab3 belong to indexes 0 to 2.
			ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(tab.getTabHost()).getSpecByTag("tab" + (i + 1)));
			assertEquals(labels[i], ((TextView) ((ViewGroup) spec.getIndicatorAsView()).getChildAt(0)).getText());
			assertEquals(screens[i].getName(), spec.getContentAsIntent().getComponent().getClassName());
		}
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		tab.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(tab.isFinishing());
		Thread.sleep(2100); // too late for the second press (real time): it asks again
		tab.dispatchKeyEvent(back);
		// After the wait, this press counts as a first press again; the press right after it falls
		// within the window and finishes the activity.
		assertFalse(tab.isFinishing());
		tab.dispatchKeyEvent(back);
		assertTrue(tab.isFinishing());
	}
}
