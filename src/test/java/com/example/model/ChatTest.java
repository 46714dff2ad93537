/*
 * Checks the chat wiring through the RongIM client: a chat started from a model's page, and a
 * received message or push. The tests sign in through AppCase, drive the screens on Robolectric,
 * and read the conversation list's text and the shadow NotificationManager's notifications.
 */
package com.example.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.example.model.activity.DataActivity;
import com.example.model.activity.EditDataActivity;
import com.example.model.activity.HomeItemActivity;
import com.example.model.activity.MenuTabActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushMessageReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChatTest extends AppCase {

	/** A chat started from a model's page is listed in the chat tab, also after one with no target. */
	@Test
	public void startedChatIsListed() {
		// While signed in as the model, the test opens her edit screen from her data page and
		// clicks ed_money1 there, before the user's chat is started.
		User model = signIn(register("1"));
		DataActivity data = open(DataActivity.class);
		data.findViewById(R.id.xiugai).performClick();
		open(EditDataActivity.class, shadowOf(data).getNextStartedActivity()).findViewById(R.id.ed_money1).performClick();
		signIn(register("0"));
		String name = "模特" + model.id;
		HomeItemActivity item = open(HomeItemActivity.class, new Intent(context(), HomeItemActivity.class)
				.putExtra("id", model.id).putExtra("name", name).putExtra("logo", ""));
		item.findViewById(R.id.item_chat).performClick();
		assertTrue(texts(open(ConversationListActivity.class)).contains(name));
	}

	/** A received message and a push each show a notification; the message's opens the chat tab. */
	@Test
	public void messageAndPushNotify() {
		signIn(register("0"));
		open(MenuTabActivity.class);
		// Waits for the connection toast so the message below reaches a connected client.
		await(() -> "连接聊天服务器成功".equals(ShadowToast.getTextOfLatestToast()));
		NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);

		RongIM.getInstance().receive(new Message(new TextMessage("在吗？")));
		// The message's notification is posted under id 0.
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("在吗？", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification opens the conversation list.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ConversationListActivity.class.getName(), open.getComponent().getClassName());

		// The push is sent straight to DemoNotificationReceiver as an arrived-push broadcast that
		// carries its text.
		context().sendBroadcast(new Intent(PushMessageReceiver.ACTION_ARRIVED).setClass(context(),
				DemoNotificationReceiver.class).putExtra(PushMessageReceiver.EXTRA_PUSH_CONTENT, "订单已确认"));
		await(() -> "订单已确认".equals(String.valueOf(shadowOf(nm).getNotification(0).extras
				.getCharSequence(Notification.EXTRA_TEXT))));
		// The push replaced the message's notification under id 0 instead of adding a second one.
		assertEquals(1, shadowOf(nm).size());
	}
}
