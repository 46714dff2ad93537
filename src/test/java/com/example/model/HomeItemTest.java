/*
 * Drives the model detail screen under Robolectric. openModel registers a model with two photo
 * groups, signs in a second user and builds the activity for the model's id, then waits until the
 * photo grid has an adapter. Both tests start from that setup. The first checks the profile texts,
 * the free photo, collect toggling, chat and booking; the second follows the locked photo through
 * a wallet answer, a resume with a saved flag, and a red packet recorded through api. tapPhoto and
 * tap wait on started activities and toasts, because the screen acts only after asynchronous
 * replies.
 */
package com.example.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.example.model.activity.HomeItemActivity;
import com.example.model.activity.OrderActivity;
import com.example.model.activity.PayHongAndMoteActivity;
import com.example.model.activity.ShowPhotoActivity;
import com.example.model.datautil.ShareUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A model's page: profile, photos (one group free, one behind a red packet of 5), collect, chat, book. */
public class HomeItemTest extends AppCase {
	/**
	 * Set by openModel: model is the registered type "1" account whose page is shown, and me is
	 * the signed-in viewer whose id the collect and envelope queries use.
	 */
	private User model, me;

	private ActivityController<HomeItemActivity> openModel() {
		model = register("1");
		String img = "http://" + HOST + "/mote/Public/uploads/";
		api("yhzl", "id", model.id, "nikename", "小美", "city", "杭州", "shengao", "168", "tizhong", "48", "prize",
				"500", "my_recom", "爱拍照", "pic0", img + "a.jpg");
		// The second yhzl call adds another photo with pay 5; the grid count of 2 and the pay
		// screen's money of 5 both rest on it.
		api("yhzl", "id", model.id, "pic0", img + "b.jpg", "pay", "5");
		me = signIn(register("0"));
		ActivityController<HomeItemActivity> c = Robolectric.buildActivity(HomeItemActivity.class,
				new Intent(context(), HomeItemActivity.class).putExtra("id", model.id).putExtra("name", "小美")
						.putExtra("logo", "")).setup();
		final HomeItemActivity a = c.get();
		// Tests read the adapter's count as soon as openModel returns, so the helper must not
		// return before the adapter is set.
		await(() -> grid(a).getAdapter() != null);
		return c;
	}

	private static GridView grid(Activity a) {
		return (GridView) a.findViewById(R.id.item_grid);
	}

	/** Taps the photo and answers the screen that opens (waiting for the server's answer). */
	private static Intent tapPhoto(Activity a, int position) {
		final ShadowActivity s = shadowOf(a);
		grid(a).performItemClick(null, position, position);
		// peek leaves the intent queued, so getNextStartedActivity below returns that same intent.
		await(() -> s.peekNextStartedActivity() != null);
		return s.getNextStartedActivity();
	}

	private static String tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// Waits for the toast that follows the reply, then resets the toast count so the next tap
		// waits for its own toast and the label is read only after the change.
		await(() -> ShadowToast.shownToastCount() > 0);
		ShadowToast.reset();
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsProfileAndPhotosCollectsChatsAndBooks() {
		HomeItemActivity a = openModel().get();
		String texts = texts(a);
		for (String t : new String[] { "小美", "杭州", "身高: 168cm  体重: 48kg", "期望费用: 500 元", "爱拍照" }) {
			// Each value must be followed by a newline in the text dump, so a value that only
			// begins a longer text does not pass.
			assertTrue(t, texts.contains(t + "\n"));
		}
		assertEquals(2, grid(a).getAdapter().getCount());
		Intent photo = tapPhoto(a, 0);
		assertEquals(ShowPhotoActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals(0, photo.getIntExtra("id", -1));
		assertEquals(2, photo.getStringArrayListExtra("image").size());
		// Polls until the server reports one view for the model after the page was opened and the
		// photo tapped.
		await(() -> api("moteinfo", "id", model.id).contains("\"views\":1"));

		// Collecting toggles: the first tap relabels the button 取消收藏 and puts the model's id in
		// the viewer's collect list; the second restores 收藏 and leaves the list as [].
		assertEquals("取消收藏", tap(a, R.id.item_coll));
		assertTrue(api("collect", "id", me.id).contains("\"uid\":\"" + model.id + "\""));
		assertEquals("收藏", tap(a, R.id.item_coll));
		assertEquals("[]", api("collect", "id", me.id));

		a.findViewById(R.id.item_chat).performClick();
		// Takes the newest conversation, which the chat tap is expected to have added at the end
		// of the list.
		Conversation chat = RongIM.getInstance().getConversationList().get(RongIM.getInstance().getConversationList().size() - 1);
		assertEquals(model.id, chat.getTargetId());
		a.findViewById(R.id.item_order).performClick();
		Intent order = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(model.id, order.getStringExtra("id"));
	}

	@Test
	public void lockedPhotoOpensOncePaid() {
		ActivityController<HomeItemActivity> c = openModel();
		HomeItemActivity a = c.get();
		Intent pay = tapPhoto(a, 1);
		assertEquals(PayHongAndMoteActivity.class.getName(), pay.getComponent().getClassName());
		// state 1, money 5 and the model id match the second photo group, which was posted with
		// pay 5.
		assertEquals(1, pay.getIntExtra("state", 0));
		assertEquals(5, pay.getIntExtra("money", 0));
		assertEquals(model.id, pay.getStringExtra("id"));
		// paid from the wallet: the pay screen answers num 1
		shadowOf(a).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("num", 1).putExtra("position", 1));
		// A result with num 1 and position 1 makes the screen open the photo viewer straight at
		// index 1.
		assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("id", -1));
		// paid by WeChat: the screen is resumed with the flag set
		ShareUtils.saveWeiHong(a, true);
		ShareUtils.saveP(a, 1);
		// Pausing and resuming makes the screen read the saved flag and position 1. It opens the
		// viewer at index 1 and clears the flag, as the assertFalse below shows.
		c.pause().resume();
		assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("id", -1));
		assertFalse(ShareUtils.getWeiHong(a));
		// once the server has the red packet, the photo opens at once
		api("envelope", "uid", me.id, "yid", model.id, "money", "5", "beizhu", pay.getStringExtra("beizhu"), "orderNo", "t1");
		// The envelope reuses the beizhu extra that the pay intent carried; once it is stored,
		// tapping the locked photo goes straight to ShowPhotoActivity instead of the pay screen.
		assertEquals(ShowPhotoActivity.class.getName(), tapPhoto(a, 1).getComponent().getClassName());
	}
}
