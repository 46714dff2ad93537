package com.example.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.example.backend.Backend;
import com.example.model.activity.PjActivity;
import com.example.model.net.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CommentsTest extends AppCase {

	/** A model's comments, with PjActivity the first screen of the run to send a request. */
	@Test
	public void showsCommentsAsFirstScreenOfTheRun() throws Exception {
		User model = register("1");
		User rater = register("0");
		api("yhzl", "id", rater.id, "nikename", "阿光");
		api("evaluate", "uid", rater.id, "yid", model.id, "content", "拍得很专业", "comment", "5", "pay", "0");
		// a fresh run: no HttpServer has been built yet
		java.lang.reflect.Field okhttp = HttpServer.class.getDeclaredField("okhttp");
		okhttp.setAccessible(true);
		okhttp.set(null, null);
		HttpServer.mAWs = null;

		ActivityController<PjActivity> c = Robolectric.buildActivity(PjActivity.class,
				new Intent(context(), PjActivity.class).putExtra("id", model.id)).setup();
		final PjActivity pj = c.get();
		await(() -> texts(pj).contains("拍得很专业"));
		assertTrue(texts(pj).contains("阿光"));
		// back from another screen: the list is read again, not appended to; until the reply (the
		// backend answers once the test lets go of it) the list shows no more rows than it holds
		final ListView list = (ListView) pj.findViewById(R.id.ping_listView);
		synchronized (Backend.class) {
			c.pause().resume();
			await(() -> true);
			assertEquals(list.getAdapter().getCount(), list.getChildCount());
		}
		await(() -> list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
	}
}
