/*
 * Drives the activity list, details, sign-up and publishing screens against the local backend
 * through AppCase helpers. Each test sets up its data through api calls under a city name made
 * unique with System.nanoTime, so rows left by other tests or runs never match. Album images come
 * from Media, a ContentProvider registered under the media authority. Waits go through await,
 * which runs the main looper until the replies land.
 */
package com.example.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.model.activity.DetailsActivity;
import com.example.model.activity.HomeItemActivity;
import com.example.model.activity.MoteNeedActivity;
import com.example.model.activity.MyPartActivity;
import com.example.model.activity.PayHongAndMoteActivity;
import com.example.model.multiphotopicker.ImageGridActivity;
import com.example.model.multiphotopicker.PhotoActivity;
import com.example.model.multiphotopicker.TestPicActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The activities (MyPartActivity, DetailsActivity) and publishing one with photos. */
public class ActivitiesTest extends AppCase {

	/**
	 * An activity is also added under a longer city name that starts with this one, so a one-row
	 * list proves the list matches the exact city and not a prefix; the viewer is a second user of
	 * type 0.
	 */
	@Test
	public void activitiesOfTheCityOpenDetailsChatAndSignUp() throws Exception {
		User model = register("1");
		api("yhzl", "id", model.id, "nikename", "小美");
		String city = "活动城" + System.nanoTime();
		activity(model, city + "外", "2030-6-1 9:00:00", "别处");
		activity(model, city, "2030-6-1 9:00:00", "海边外拍");
		signIn(register("0"));
		MyPartActivity list = open(MyPartActivity.class, new Intent(context(), MyPartActivity.class).putExtra("city", city));
		View row = row(rows(list, 1), "海边外拍");
		row.findViewById(R.id.imageView1).performClick();
		Intent item = shadowOf(list).getNextStartedActivity();
		// Joins the class name and the id so that one assertion checks both the target screen and
		// the model's id.
		assertEquals(HomeItemActivity.class.getName() + model.id, item.getComponent().getClassName() + item.getStringExtra("id"));
		row.findViewById(R.id.btn_details).performClick();
		// The button turns grey as soon as it is clicked, before the details screen is even built.
		assertTrue(opened(row.findViewById(R.id.btn_details)));
		DetailsActivity d = open(DetailsActivity.class, shadowOf(list).getNextStartedActivity());
		// Waits for both the loaded fwStr field and the name, since both arrive with the reply.
		await(() -> field(d, "fwStr") != null && text(d, R.id.part_name).equals("海边外拍"));
		// The time is stime plus the pay value, the address is city plus addr, and the content
		// joins hdzt and jianjie with a newline, all as activity() posted them.
		assertEquals("时间: 2030-6-1 9:00:00  半天|地点: " + city + "海滩|费用: ￥100 元|人数: 5 人|泳装主题\n自带服装",
				text(d, R.id.part_time) + "|" + text(d, R.id.part_addr) + "|" + text(d, R.id.part_money) + "|"
						+ text(d, R.id.part_people) + "|" + text(d, R.id.part_content));
		assertEquals(1, ((AdapterView<?>) d.findViewById(R.id.part_grid)).getCount());
		d.findViewById(R.id.part_chat).performClick();
		List<Conversation> chats = RongIM.getInstance().getConversationList();
		// The newest conversation must target the model's id and carry the nickname set through
		// yhzl.
		assertEquals(model.id + "小美", chats.get(chats.size() - 1).getTargetId() + chats.get(chats.size() - 1).getConversationTitle());
		d.findViewById(R.id.part_sign).performClick();
		Intent sign = shadowOf(d).getNextStartedActivity();
		assertEquals(PayHongAndMoteActivity.class.getName(), sign.getComponent().getClassName());
		assertEquals(2, sign.getIntExtra("state", 0));
		assertEquals("100|10|" + model.id, sign.getStringExtra("money") + "|" + sign.getStringExtra("fwStr") + "|"
				+ sign.getStringExtra("moteId"));
		// A fresh list instance still shows the row as opened, so the mark outlives the screen
		// that set it.
		MyPartActivity again = open(MyPartActivity.class, new Intent(context(), MyPartActivity.class).putExtra("city", city));
		assertTrue(opened(row(rows(again, 1), "海边外拍").findViewById(R.id.btn_details)));
	}

	/** Pages of 10, pulling for the next; an empty reply ends the list; an ended activity only says so; opened rows stay marked while scrolling. */
	@Test
	public void pagesEndOfListAndEndedActivity() throws Exception {
		// Ten future activities plus one ended activity make 11, one more than a page of 10.
		User model = register("1");
		String city = "活动城" + System.nanoTime();
		for (int i = 0; i < 10; i++) {
			activity(model, city, "2030-6-1 9:00:00", "活动" + i);
		}
		activity(model, city, "2020-6-1 9:00:00", "已过期");
		signIn(register("0"));
		MyPartActivity list = open(MyPartActivity.class, new Intent(context(), MyPartActivity.class).putExtra("city", city));
		View ended = row(rows(list, 10), "已过期");
		// The ended row is already on the first page and shows its tv_jiesu marker.
		assertEquals(View.VISIBLE, ended.findViewById(R.id.tv_jiesu).getVisibility());
		ended.findViewById(R.id.btn_details).performClick();
		assertEquals("该活动已结束", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(list).getNextStartedActivity());
		pullsToTheEnd(list);
		// The ended row counts as grey even though it was never clicked; row() only searches rows
		// that are laid out, so 活动9 and 活动8 must be on screen after setSelection(0).
		openedStayGrey(rows(list, 11), "已过期", "活动9", "活动8");
	}

	/**
	 * Publishes one activity end to end: empty-form refusal, picking two album photos, shooting
	 * one, deleting one, waiting on uploads, then checking the stored record on the backend.
	 */
	@Test
	public void publishActivityWithPickedAndShotPhotos() throws Exception {
		User me = signIn(register("1"));
		File dir = Files.createTempDirectory("album").toFile();
		for (int i = 1; i <= 3; i++) {
			File f = new File(dir, "p" + i + ".png");
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
			// Files 1 and 2 go to bucket b1 named 相机 and file 3 to bucket b2 named 微信, which gives
			// two albums of 2 and 1 images.
			Media.rows.add(new Object[] { i, i < 3 ? "b1" : "b2", i < 3 ? "相机" : "微信", f.getPath() });
		}
		// Registers Media under the media authority so that album queries reach it.
		Robolectric.setupContentProvider(Media.class, "media");
		// Built through a controller rather than open(), so the test can pause and resume the
		// screen later.
		ActivityController<MoteNeedActivity> c = Robolectric.buildActivity(MoteNeedActivity.class).setup();
		MoteNeedActivity m = c.get();
		m.findViewById(R.id.bt_fabu).performClick();
		assertEquals("请完善资料！！", ShadowToast.getTextOfLatestToast());
		popup(m, R.id.add_image, R.id.item_popupwindows_Photo);
		TestPicActivity albums = open(TestPicActivity.class, shadowOf(m).getNextStartedActivity());
		ListView lv = (ListView) albums.findViewById(R.id.album_list);
		await(() -> lv.getChildCount() == 2);
		assertTrue(texts(albums).contains("相机\n(2)\n"));
		// The first album row is the one with two images, because the grid below must hold exactly
		// two.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		ImageGridActivity grid = open(ImageGridActivity.class, shadowOf(albums).getNextStartedActivity());
		AdapterView<?> gv = (AdapterView<?>) grid.findViewById(R.id.gridview);
		await(() -> gv.getChildCount() == 2);
		gv.getChildAt(0).performClick();
		gv.getChildAt(1).performClick();
		assertEquals("完成(2)", text(grid, R.id.bt));
		grid.findViewById(R.id.bt).performClick();
		assertTrue(albums.isFinishing() && grid.isFinishing());

		popup(m, R.id.add_image, R.id.item_popupwindows_camera);
		Intent camera = shadowOf(m).getNextStartedActivityForResult().intent;
		// Returns a 4×4 bitmap under the data extra as the camera result.
		shadowOf(m).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		c.pause().resume();
		AdapterView<?> photos = (AdapterView<?>) m.findViewById(R.id.mote_grid);
		// Read after a pause and resume cycle: 2 picked photos plus 1 shot.
		assertEquals(3, photos.getCount());
		// Opens the third photo in the viewer; deleting it there leaves 2 after the next resume.
		photos.performItemClick(null, 2, 2);
		PhotoActivity photo = open(PhotoActivity.class, shadowOf(m).getNextStartedActivity());
		photo.findViewById(R.id.photo_delete).performClick();
		c.pause().resume();
		assertEquals(2, photos.getCount());

		m.findViewById(R.id.bt_fabu).performClick();
		assertEquals("请等待图片上传！", ShadowToast.getTextOfLatestToast());
		m.findViewById(R.id.bt_fabuImage).performClick();
		List<?> src = (List<?>) field(m, "listSrc");
		// runOneTask handles one queued main-looper task per turn, so the list can be seen after
		// exactly one of the two upload replies; 500 turns of 10 ms allow about 5 s.
		for (int i = 0; i < 500 && src.isEmpty(); i++) { // one upload back, the other still to come
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(1, src.size());
		// With one of the two uploads back, publishing is still refused.
		m.findViewById(R.id.bt_fabu).performClick();
		assertEquals("请等待图片上传！", ShadowToast.getTextOfLatestToast());
		await(() -> src.size() == 2);
		// After both uploads are back, another upload request is refused.
		m.findViewById(R.id.bt_fabuImage).performClick();
		assertEquals("请不要重复上传！", ShadowToast.getTextOfLatestToast());
		m.findViewById(R.id.bt_fabu).performClick();
		assertEquals("请完善资料！！", ShadowToast.getTextOfLatestToast());
		// The refusal for missing fields comes before any progress dialog is shown.
		assertFalse(((ProgressDialog) field(m, "dialog")).isShowing());
		String city = "活动城" + System.nanoTime();
		int[] ids = { R.id.et_need_name, R.id.et_need_city, R.id.et_time, R.id.et_start_time, R.id.et_address,
				R.id.et_person, R.id.et_money, R.id.huodong_ms, R.id.image_jianjie };
		String[] values = { "海边外拍", city, "2030-6-1", "9:0:00", "海滩", "5", "100", "泳装主题", "自带服装" };
		for (int i = 0; i < ids.length; i++) {
			((TextView) m.findViewById(ids[i])).setText(values[i]);
		}
		// bt4 in the day-length popup sets et_day to 一天, the pay value checked in the stored
		// record.
		popup(m, R.id.bt_end, R.id.bt4);
		assertEquals("一天", text(m, R.id.et_day));
		m.findViewById(R.id.bt_fabu).performClick();
		await(() -> m.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// Reads the new activity back: its id from the first row of the city's list, then its full
		// record by that id.
		String id = new JSONArray(api("hd_list", "city", city, "startnum", "1")).getJSONObject(0).getString("id");
		JSONObject json = new JSONObject(api("hd_info", "id", id));
		// stime is the typed date and start time joined by a space.
		assertEquals(me.id + "|海边外拍|2030-6-1 9:0:00|一天|5|100", json.getString("uid") + "|" + json.getString("name") + "|"
				+ json.getString("stime") + "|" + json.getString("pay") + "|" + json.getString("people") + "|"
				+ json.getString("pay_money"));
		JSONArray pics = json.getJSONArray("pic");
		assertEquals(2, pics.length());
		// The second picture must be a PNG named with digits under the uploads path on this host.
		assertTrue(pics.getJSONObject(1).getString("img").matches("http://" + HOST + "/mote/Public/uploads/\\d+\\.png"));
	}

	/** MediaStore's images, as the album helper queries them. */
	public static class Media extends ContentProvider {
		/**
		 * Static, so rows added by one test stay for later queries in the same JVM.
		 */
		static List<Object[]> rows = new ArrayList<Object[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query ignores projection, selection and order, and returns all rows with these
			// four MediaStore columns.
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "bucket_id", "bucket_display_name", "_data" });
			for (Object[] row : rows) {
				c.addRow(row);
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Clicks the view that opens a popup, then the popup's button. */
	private static void popup(Activity a, int opener, int button) {
		a.findViewById(opener).performClick();
		// Takes the most recently shown popup window from the application's shadow, so the opener
		// must have shown one.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(button).performClick();
	}

	private static void activity(User model, String city, String stime, String name) {
		// Posts a fixed activity (address 海滩, fee 100, 5 people, pay 半天, one picture) and varies
		// only the owner, city, start time and name.
		api("add_activity", "uid", model.id, "city", city, "name", name, "stime", stime, "addr", "海滩", "pay_money", "100",
				"people", "5", "hdzt", "泳装主题", "jianjie", "自带服装", "pay", "半天", "pic0",
				"http://" + HOST + "/mote/Public/uploads/a.jpg");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so it does not find fields
		// inherited from a superclass.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
