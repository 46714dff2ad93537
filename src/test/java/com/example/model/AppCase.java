package com.example.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.backend.Backend;
import com.example.model.datautil.ShareUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared by the screen tests: the backend stand-in on loopback (started once per JVM, before Config is
 * loaded), waiting for replies on the main looper, and setting up users through the backend's API.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	protected static final String HOST;
	private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000) * 1000);

	static {
		HOST = "127.0.0.1:" + Backend.start(0);
		System.setProperty("photobooking.host", HOST);
		System.setProperty("photobooking.wxpay.url", "http://" + HOST + "/pay/unifiedorder");
	}

	/** A registered and logged-in user: id, phone, password, type. */
	public static class User {
		public String id, phone, pwd = "abc123", type;
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Lets replies still on their way land in the test that asked for them, not in the next one's setup. */
	@After
	public void settle() throws InterruptedException {
		for (int i = 0; i < 3; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper (replies and delayed posts) until the condition holds, for 10 s at most. */
	protected static void await(Callable<Boolean> condition) {
		try {
			for (int i = 0; i < 200; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				if (condition.call()) {
					return;
				}
				Thread.sleep(50);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		assertTrue("timed out waiting", false);
	}

	/** A request straight to the backend stand-in, for setting up state; answers the body. */
	protected static String api(String path, String... keyValues) {
		try {
			StringBuilder url = new StringBuilder("http://" + HOST + "/mote/index.php/Index/" + path);
			for (int i = 0; i < keyValues.length; i += 2) {
				url.append(i == 0 ? '?' : '&').append(keyValues[i]).append('=')
						.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static String newPhone() {
		return String.valueOf(15000000000L + PHONES.incrementAndGet());
	}

	/** Registers a user of the type ("0" user, "1" model) with the SMS code and logs in for the id. */
	protected static User register(String type) {
		User u = new User();
		u.type = type;
		u.phone = newPhone();
		api("yzm", "phone", u.phone);
		api("register", "type", type, "phone", u.phone, "pwd", u.pwd, "invite", "null", "yzm", Backend.code(u.phone));
		String login = api("login", "phone", u.phone, "pwd", u.pwd);
		try {
			u.id = new org.json.JSONObject(login).getString("id");
		} catch (org.json.JSONException e) {
			throw new AssertionError(login);
		}
		return u;
	}

	/** Caches the user as LoginActivity does after a successful login. */
	protected static User signIn(User u) {
		Context c = context();
		ShareUtils.CachedPhoneNum(c, u.phone);
		ShareUtils.cachedpsw(c, u.pwd);
		ShareUtils.CachedId(c, u.id, "", "");
		ShareUtils.saveType(c, u.type);
		return u;
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(context(), screen));
	}

	/** The texts of every TextView (buttons and edits included) under the screen's content. */
	protected static String texts(Activity a) {
		StringBuilder b = new StringBuilder();
		collect(a.getWindow().getDecorView(), b);
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		if (v instanceof TextView) {
			b.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}

	/** Drags the view as a finger would: upward (the next page) or downward (refresh). */
	protected static void drag(View v, boolean up) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f, dy = up ? -40 : 40;
		for (int k = 0; k <= 11; k++) {
			int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, action, x, y + Math.min(k, 10) * dy, 0));
		}
	}

	/** Drags the list up at its last row. */
	private static void pull(PullToRefreshListView v) {
		ListView lv = v.getRefreshableView();
		lv.setSelection(lv.getCount() - lv.getFooterViewsCount() - 1);
		await(() -> true);
		drag(v, true);
	}

	/** A list of ten rows: pulling up brings the eleventh, pulling again says there is no more. */
	protected static void pullsToTheEnd(Activity list) {
		PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.xListView);
		pull(pull);
		rows(list, 11);
		await(() -> !pull.isRefreshing());
		pull(pull);
		await(() -> "没有更多数据!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, count(pull.getRefreshableView()));
	}

	/** The pull-to-refresh list (xListView) of the screen once it holds n rows. */
	protected static ListView rows(Activity list, int n) {
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.xListView)).getRefreshableView();
		await(() -> count(lv) == n);
		return lv;
	}

	protected static int count(ListView lv) {
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The row of a need or activity list whose title (tv_id) is the text. */
	protected static View row(ListView lv, String title) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			View v = lv.getChildAt(i).findViewById(R.id.tv_id);
			if (v != null && ((TextView) v).getText().toString().equals(title)) {
				return lv.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + title);
	}

	/**
	 * Opens the details of the rows with these titles (pressed while clicked, as a tap does), then
	 * scrolls the list through: only they and the ended row show a grey details button.
	 */
	protected static void openedStayGrey(ListView lv, String ended, String... titles) {
		lv.setSelection(0);
		await(() -> true);
		for (String title : titles) {
			View details = row(lv, title).findViewById(R.id.btn_details);
			details.setPressed(true);
			details.performClick();
			details.setPressed(false);
		}
		List<String> grey = Arrays.asList(titles);
		for (int p = 0; p < count(lv); p++) {
			lv.setSelection(p + lv.getHeaderViewsCount());
			await(() -> true);
			View row = lv.getChildAt(p + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
			String title = ((TextView) row.findViewById(R.id.tv_id)).getText().toString();
			assertEquals(title, title.equals(ended) || grey.contains(title), opened(row.findViewById(R.id.btn_details)));
		}
	}

	/** A details button turns grey (view_bg) once its row was opened. */
	protected static boolean opened(View button) {
		return button.getBackground() instanceof ColorDrawable && ((ColorDrawable) button.getBackground()).getColor()
				== context().getResources().getColor(R.color.view_bg);
	}
}
