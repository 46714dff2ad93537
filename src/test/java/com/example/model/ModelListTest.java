package com.example.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.example.backend.Backend;
import com.example.model.activity.HomeImgActivity;
import com.example.model.activity.HomeImgMoreActivity;
import com.example.model.activity.HomeImgNewActivity;
import com.example.model.activity.HomeImgNewPersonActivity;
import com.example.model.activity.HomeImgRecommendActivity;
import com.example.model.activity.HomeImgSexyActivity;
import com.example.model.activity.HomeItemActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The model lists of the home page (pages of 10, pulled up for the next) and the "more" list with search. */
public class ModelListTest extends AppCase {
	private static final String CITY = "榜城";
	private static boolean fixed;

	/** The phones backend.json lists for leixing 1, 2 and 4, as models 榜1..榜3 in 榜城 (once a JVM). */
	private static synchronized void fixedModels() {
		for (int k = 1; !fixed && k <= 3; k++) {
			String phone = "1390000000" + k;
			if (!api("login", "phone", phone, "pwd", "abc123").contains("\"id\"")) {
				api("yzm", "phone", phone);
				api("register", "type", "1", "phone", phone, "pwd", "abc123", "yzm", Backend.code(phone));
			}
			String id = api("login", "phone", phone, "pwd", "abc123").replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
			api("yhzl", "id", id, "nikename", "榜" + k, "city", CITY);
		}
		fixed = true;
	}

	/** Registers models named prefix + 00, 01, ... in the city, oldest first. */
	private static void models(String prefix, String city, int from, int to) {
		for (int k = from; k < to; k++) {
			api("yhzl", "id", register("1").id, "nikename", prefix + (k < 10 ? "0" : "") + k, "city", city);
		}
	}

	private static Intent withCity(Class<?> screen, String city) {
		return new Intent(context(), screen).putExtra("city", city);
	}

	private static GridView grid(Activity a) {
		return ((PullToRefreshGridView) a.findViewById(R.id.content_view)).getRefreshableView();
	}

	/** The names the list holds, comma-separated. */
	private static String names(Activity a) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; grid(a).getAdapter() != null && i < grid(a).getAdapter().getCount(); i++) {
			b.append(i == 0 ? "" : ",").append(((Map<?, ?>) grid(a).getAdapter().getItem(i)).get("name"));
		}
		return b.toString();
	}

	private static int count(Activity a) {
		return grid(a).getAdapter() == null ? 0 : grid(a).getAdapter().getCount();
	}

	/** Drags the grid up at its last row (next page) or down at its first. */
	private static void pull(Activity a, boolean up) {
		ShadowToast.reset();
		grid(a).setSelection(up ? count(a) - 1 : 0);
		await(() -> true);
		drag(a.findViewById(R.id.content_view), up);
	}

	private static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** The list shows the names; pulling up at the end says so and keeps them. */
	private static void showsToTheEnd(final Activity a, final String names) {
		await(() -> names(a).equals(names));
		pull(a, true);
		await(() -> toast().startsWith("没有更多数据"));
		assertEquals(names, names(a));
	}

	@Test
	public void categoryListsShowTheirModels() {
		fixedModels();
		User m = register("1");
		api("yhzl", "id", m.id, "nikename", "新人" + m.id);
		HomeImgSexyActivity sexy = open(HomeImgSexyActivity.class);
		showsToTheEnd(sexy, "榜1,榜2");
		grid(sexy).getAdapter().getView(1, null, grid(sexy)).performClick();
		Intent item = shadowOf(sexy).getNextStartedActivity();
		assertEquals(HomeItemActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("榜2", item.getStringExtra("name"));
		showsToTheEnd(open(HomeImgActivity.class), "榜3,榜1");
		showsToTheEnd(open(HomeImgRecommendActivity.class, withCity(HomeImgRecommendActivity.class, CITY)), "榜2,榜3");
		showsToTheEnd(open(HomeImgNewPersonActivity.class, withCity(HomeImgNewPersonActivity.class, CITY)), "榜3,榜2,榜1");
		final HomeImgNewActivity newest = open(HomeImgNewActivity.class);
		await(() -> names(newest).startsWith("新人" + m.id + ","));
	}

	@Test
	public void newestListPullsUpTheNextPageAndDownTheFirstAgain() {
		final String p = "N" + System.nanoTime() + "-";
		models(p, "杭州", 0, 11);
		final HomeImgNewActivity a = open(HomeImgNewActivity.class);
		await(() -> count(a) == 10 && names(a).startsWith(p + "10,"));
		pull(a, true);
		await(() -> count(a) > 10);
		assertEquals(p + "00", names(a).split(",")[10]);
		assertTrue(grid(a).getFirstVisiblePosition() > 0);
		pull(a, false);
		await(() -> count(a) == 10);
		assertEquals(p + "10", names(a).split(",")[0]);
		// after the first page again, pulling up brings the second page, not the third
		pull(a, true);
		await(() -> count(a) > 10);
		assertEquals(p + "00", names(a).split(",")[10]);
	}

	/** Pulled down before the first page came: the backend answers only once the test lets go of it. */
	@Test
	public void newestListPulledBeforeItsFirstPageArrives() {
		final String p = "P" + System.nanoTime() + "-";
		models(p, "杭州", 0, 1);
		final HomeImgNewActivity a;
		synchronized (Backend.class) {
			a = open(HomeImgNewActivity.class);
			pull(a, false);
			await(() -> !((PullToRefreshGridView) a.findViewById(R.id.content_view)).isRefreshing());
		}
		await(() -> names(a).startsWith(p + "00,"));
	}

	@Test
	public void moreListsTheCityPageByPageAndSearchesByNickname() {
		final String city = "更城" + System.nanoTime(), p = "M" + System.nanoTime() + "-";
		models(p, city, 0, 10);
		final HomeImgMoreActivity a = open(HomeImgMoreActivity.class, withCity(HomeImgMoreActivity.class, city));
		await(() -> count(a) == 10 && names(a).startsWith(p + "00,"));
		pull(a, true);
		await(() -> toast().equals("没有更多数据"));
		// the end of the list leaves the page where it was: a model added later comes with the next pull
		models(p, city, 10, 11);
		pull(a, true);
		await(() -> count(a) == 11);
		assertEquals(p + "10", names(a).split(",")[10]);

		((TextView) a.findViewById(R.id.et_sousuo)).setText(p + "03");
		a.findViewById(R.id.sou_bt).performClick();
		await(() -> names(a).equals(p + "03"));
		((TextView) a.findViewById(R.id.et_sousuo)).setText("无此人" + p);
		a.findViewById(R.id.sou_bt).performClick();
		await(() -> toast().equals("没有查询到信息"));
		assertEquals(p + "03", names(a));
	}
}
