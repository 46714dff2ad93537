/*
 * Checks the profile screen for a model and for a user, and the large photo view. Data is seeded
 * through api and through a real upload to the test backend. DataActivity is then opened, and its
 * text, star views and photo grid are read once the asynchronous load has filled them. The photo
 * view saves into the download folder of external storage, and a long-click on a grid photo
 * deletes that photo on the backend.
 */
package com.example.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.example.model.activity.DataActivity;
import com.example.model.activity.ShowPhotoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** My data and a photo shown large. */
public class DataTest extends AppCase {

	@Test
	public void modelSeesProfileStarsPhotosSavesAndDeletesOne() throws Exception {
		User m = signIn(register("1"));
		String img = upload();
		// The three measurements are stored in yaowei, joined by bars.
		api("yhzl", "id", m.id, "nikename", "小美", "city", "上海", "shengao", "168", "tizhong", "48", "yaowei",
				"60|85|90", "pic0", img, "pic1", img);
		// A single rating of 3 should show three stars.
		api("evaluate", "uid", register("0").id, "yid", m.id, "content", "好", "comment", "3");
		final DataActivity d = open(DataActivity.class,
				new Intent(context(), DataActivity.class).putExtra("name", "小美").putExtra("logo", img));
		final GridView grid = (GridView) d.findViewById(R.id.lv_Gallery);
		// The grid adapter is set by the asynchronous load, so the text checks wait for it.
		await(() -> grid.getAdapter() != null);
		String t = texts(d);
		// Each measurement gets a cm suffix, with two spaces between them.
		assertTrue(t, t.contains("小美\n上海\n交易次数: 0") && t.contains("168cm") && t.contains("60cm  85cm  90cm"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.item_xing3).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.item_xing4).getVisibility());
		assertEquals(2, grid.getAdapter().getCount());

		// Opens photo 1 large.
		grid.performItemClick(null, 1, 0);
		// Set before the photo view opens so that saving sees mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final ShowPhotoActivity show = open(ShowPhotoActivity.class, shadowOf(d).getNextStartedActivity());
		show.findViewById(R.id.show_save).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
		// Exactly one saved file is in the download folder.
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "download").list().length);

		// Long-clicks photo 0, then confirms the dialog.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, grid.getAdapter().getCount());
		// Splitting on the key gives one more part than it has occurrences, so one img remains on
		// the backend.
		assertEquals(1, api("moteinfo", "id", m.id).split("\"img\"").length - 1);
	}

	@Test
	public void measurementsWithTheLastOneEmptyStillShow() {
		User m = signIn(register("1"));
		api("yhzl", "id", m.id, "nikename", "小丽", "yaowei", "60|85|");
		final DataActivity d = open(DataActivity.class, new Intent(context(), DataActivity.class).putExtra("name", "小丽"));
		// An empty last value still shows its cm suffix.
		await(() -> texts(d).contains("60cm  85cm  cm"));
	}

	@Test
	public void userSeesSpendingAndNoStarsBeforeAnyRating() {
		User u = signIn(register("0"));
		// A 120 order in the user's name gives the spending shown below.
		api("orderinfo", "bid", u.id, "sid", register("1").id, "money", "120", "orderNo", "d" + u.id, "reason", "1");
		final DataActivity d = open(DataActivity.class);
		await(() -> texts(d).contains("消费金额: 120"));
		// With no rating yet, the no-rating text shows while the stars and the model data stay
		// hidden.
		assertEquals(View.VISIBLE, d.findViewById(R.id.tv_hui_pinjia).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.show_xing).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.ll_data).getVisibility());
	}

	/** Uploads a small PNG to the backend as the app's uploads do; answers its address. */
	static String upload() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8 by 8 bitmap compressed to PNG.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + HOST + "/mote/index.php/Index/uploads")
				.openConnection();
		c.setDoOutput(true);
		// The multipart body is written by hand with boundary t3 and one file part named f.
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=t3");
		OutputStream out = c.getOutputStream();
		out.write("--t3\r\nContent-Disposition: form-data; name=\"f\"; filename=\"a.png\"\r\n\r\n".getBytes("UTF-8"));
		out.write(png.toByteArray());
		out.write("\r\n--t3--\r\n".getBytes("UTF-8"));
		out.close();
		// The \A delimiter matches only at the start of the input, so next() reads the whole
		// reply.
		String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		// The reply's src field is the stored image's address.
		return new org.json.JSONObject(body).getString("src");
	}
}
