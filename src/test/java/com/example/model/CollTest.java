/*
 * Checks the collection list screen. It first shows the empty-state toast; after collections are
 * made through the backend and the screen pauses and resumes, it lists the collected models with
 * nickname and city. Clicking a row opens that model's page with her id and name.
 */
package com.example.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.example.model.activity.CollActivity;
import com.example.model.activity.HomeItemActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CollTest extends AppCase {

	/** None yet, then the collected models (a removed one gone) after coming back; a row opens its page. */
	@Test
	public void listsCollectedModelsAndOpensOne() {
		User me = signIn(register("0"));
		User a = register("1");
		User b = register("1");
		api("yhzl", "id", a.id, "nikename", "小美", "city", "杭州");
		api("yhzl", "id", b.id, "nikename", "小丽", "city", "成都");
		// Built with a controller so the test can pause and resume the same screen later.
		ActivityController<CollActivity> c = Robolectric.buildActivity(CollActivity.class).setup();
		final CollActivity coll = c.get();
		await(() -> "暂无收藏".equals(ShadowToast.getTextOfLatestToast()));

		api("collect", "id", me.id, "uid", a.id, "type", "1");
		api("collect", "id", me.id, "uid", b.id, "type", "1");
		// Type 0 undoes b's collection, so only a remains.
		api("collect", "id", me.id, "uid", b.id, "type", "0");
		// Resuming reads the list from the backend again.
		c.pause().resume();
		await(() -> texts(coll).contains("小美"));
		assertTrue(texts(coll).contains("杭州"));
		assertFalse(texts(coll).contains("小丽"));

		ListView list = (ListView) coll.findViewById(R.id.coll_list);
		// Row 0 is a, the only collected model left.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = shadowOf(coll).getNextStartedActivity();
		assertEquals(HomeItemActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(a.id, next.getStringExtra("id"));
		assertEquals("小美", next.getStringExtra("name"));
	}
}
