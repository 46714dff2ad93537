/*
 * Checks the profile edit screens for a model (EditDataActivity, AddImageActivity, BangActivity)
 * and for a user (SheEditActivity), and reads the saved values back through api. Image picks go
 * through an item dialog and one or two screens started for a result. The tests answer each of
 * those by hand with receiveResult, giving a content address, a bitmap in the data extra, or no
 * intent. Photos is registered as a content provider under the authority a pick reads from and
 * answers with the file path held in its static field. Results from BangActivity are also handed
 * back to the edit screen by hand.
 */
package com.example.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.model.activity.AddImageActivity;
import com.example.model.activity.BangActivity;
import com.example.model.activity.EditDataActivity;
import com.example.model.activity.MenuTabActivity;
import com.example.model.activity.SheEditActivity;
import com.example.model.datautil.DataJson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Editing a model's and a user's profile, binding payout accounts and ID. */
public class EditDataTest extends AppCase {

	@Test
	public void modelEditsFieldsAvatarAndAPhotoGroupThenSaves() {
		User m = signIn(register("1"));
		// A height of 0 is shown as an empty field.
		api("yhzl", "id", m.id, "nikename", "小美", "shengao", "0", "yaowei", "60|85|90");
		final EditDataActivity e = open(EditDataActivity.class, edit(m));
		assertEquals("小美", text(e, R.id.ed_nc));
		assertEquals("", text(e, R.id.ed_sg));
		// The three bar-joined measurements fill the three fields in order.
		assertEquals("60 85 90", text(e, R.id.ed_yaowei) + " " + text(e, R.id.ed_xiongwei) + " " + text(e, R.id.ed_tuiwei));
		set(e, R.id.ed_sg, "170");
		set(e, R.id.ed_xiongwei, "88");

		// Item 1 is the album: it answers with a content address, then a second started screen
		// answers with the bitmap, and the avatar is uploaded.
		pick(e, R.id.show_tx, 1);
		shadowOf(e).receiveResult(next(e), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		shadowOf(e).receiveResult(next(e), Activity.RESULT_OK, new Intent().putExtra("data", bitmap()));
		await(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));

		e.findViewById(R.id.iv_add).performClick();
		// The add-photo screen is opened from the intent the edit screen started.
		final AddImageActivity add = open(AddImageActivity.class, shadowOf(e).getNextStartedActivity());
		// Item 0 is the camera, which here answers directly with the bitmap.
		pick(add, R.id.add_pick, 0);
		shadowOf(add).receiveResult(next(add), Activity.RESULT_OK, new Intent().putExtra("data", bitmap()));
		set(add, R.id.add_image_ms, "海边");
		set(add, R.id.add_hong_money, "5");
		add.findViewById(R.id.add_send).performClick();
		// The screen closes once the photo group has been uploaded with its description and price.
		await(() -> add.isFinishing());
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

		e.findViewById(R.id.tv_ok).performClick();
		await(() -> e.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		String saved = api("moteinfo", "id", m.id);
		// The saved profile has the new height, the photo group's two fields side by side, and an
		// uploaded logo address.
		assertTrue(saved, saved.contains("\"shengao\":\"170\"") && saved.contains("\"image_ms\":\"海边\",\"pay\":\"5\"")
				&& saved.matches(".*\"logo\":\"http://[^\"]*/mote/Public/uploads/.*"));
		EditDataActivity again = open(EditDataActivity.class, edit(m));
		// The middle value 88 is saved back between the other two.
		assertEquals("60 88 90", text(again, R.id.ed_yaowei) + " " + text(again, R.id.ed_xiongwei) + " " + text(again, R.id.ed_tuiwei));
	}

	@Test
	public void measurementsWithTheLastOneEmptyAreEdited() {
		User m = signIn(register("1"));
		api("yhzl", "id", m.id, "nikename", "小丽", "yaowei", "60|85|");
		EditDataActivity e = open(EditDataActivity.class, edit(m));
		// The empty third value is left as an empty field.
		assertEquals("60 85 ", text(e, R.id.ed_yaowei) + " " + text(e, R.id.ed_xiongwei) + " " + text(e, R.id.ed_tuiwei));
	}

	@Test
	public void newModelMustNameHerselfAndCanBindBeforeSaving() {
		User m = signIn(register("1"));
		// isFirst marks the first edit after registering: leaving and saving are both refused
		// until a nickname is given.
		final EditDataActivity e = open(EditDataActivity.class, new Intent().putExtra("isFirst", true));
		e.findViewById(R.id.btn_recede).performClick();
		assertEquals("请填写资料,必须填写昵称", ShadowToast.getTextOfLatestToast());
		e.findViewById(R.id.tv_ok).performClick();
		assertEquals("请必须填写昵称！", ShadowToast.getTextOfLatestToast());
		assertFalse(e.isFinishing());

		e.findViewById(R.id.linear_bang).performClick();
		Intent bind = next(e);
		final BangActivity b = open(BangActivity.class, bind);
		// An unbound account opens the binding screen in bind mode.
		assertEquals("绑  定", text(b, R.id.textView5));
		set(b, R.id.write_zfb, "mei@zfb.cn");
		b.findViewById(R.id.write_bt).performClick();
		// An account alone is refused without an ID number.
		assertEquals("请输入身份证号!", ShadowToast.getTextOfLatestToast());
		set(b, R.id.write_idcard, "110101199001011234");
		b.findViewById(R.id.write_bt).performClick();
		await(() -> b.isFinishing());
		String bound = api("moteinfo", "id", m.id);
		// Both values are saved in the model's profile.
		assertTrue(bound, bound.contains("\"number\":\"110101199001011234\",\"Alipay\":\"mei@zfb.cn\""));
		// The binding screen's result is handed to the edit screen by hand, and the edit screen
		// then shows the account as bound.
		shadowOf(e).receiveResult(bind, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
		assertEquals("已绑定", text(e, R.id.tv_bang_ti));

		set(e, R.id.ed_nc, "小美");
		e.findViewById(R.id.tv_ok).performClick();
		await(() -> e.isFinishing());
		// Saving after a first edit goes on to the main tab screen.
		assertEquals(MenuTabActivity.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void boundModelChangesAccountsKeepingOrUploadingHerIdPhoto() throws Exception {
		User m = signIn(register("1"));
		String idPhoto = "http://" + HOST + "/mote/Public/uploads/id0.png";
		// Seeds a bound account with an ID photo, so the binding screen opens in modify mode.
		api("authentication", "uid", m.id, "Alipay", "old@zfb.cn", "name", "王美", "number", "110101199001011234", "pic", idPhoto);
		EditDataActivity e = open(EditDataActivity.class, edit(m));
		assertEquals("已绑定", text(e, R.id.tv_bang_ti));
		e.findViewById(R.id.linear_bang).performClick();
		final BangActivity kept = open(BangActivity.class, next(e));
		assertEquals("修  改", text(kept, R.id.textView5));
		assertEquals("old@zfb.cn 王美", text(kept, R.id.write_zfb) + " " + text(kept, R.id.write_name));
		// tv_add_ti stays hidden when an ID photo is already stored.
		assertEquals(View.GONE, kept.findViewById(R.id.tv_add_ti).getVisibility());
		set(kept, R.id.write_wx, "mei_wx0");
		kept.findViewById(R.id.write_bt).performClick();
		await(() -> kept.isFinishing());
		String saved = api("moteinfo", "id", m.id);
		// Changing only the WeChat account keeps the stored ID photo.
		assertTrue(saved, saved.contains("\"pic\":\"" + idPhoto + "\"") && saved.contains("\"Wechat\":\"mei_wx0\""));

		e.findViewById(R.id.linear_bang).performClick();
		final BangActivity b = open(BangActivity.class, next(e));

		File photo = new File(context().getCacheDir(), "id.png");
		bitmap().compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
		Photos.path = photo.getPath();
		// Registers Photos under t3photos, so the album answer below resolves to the file written
		// above.
		Robolectric.setupContentProvider(Photos.class, "t3photos");
		pick(b, R.id.add_image, 1);
		// The album answer points to Photos, whose query returns the PNG's path; that file is
		// uploaded.
		shadowOf(b).receiveResult(next(b), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://t3photos/1")));
		await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		set(b, R.id.write_wx, "mei_wx");
		b.findViewById(R.id.write_bt).performClick();
		await(() -> b.isFinishing());
		// The result carries the new WeChat account under wx.
		assertEquals("wx mei_wx", "wx " + shadowOf(b).getResultIntent().getStringExtra("wx"));
		saved = api("moteinfo", "id", m.id);
		// The new upload replaces the stored ID photo, and the other bound fields keep their
		// values, in this order.
		assertTrue(saved, !saved.contains(idPhoto) && saved.matches(".*\"name\":\"王美\",\"pic\":\"http://[^\"]*/uploads/[^\"]*\",\"number\":\"110101199001011234\",\"Alipay\":\"old@zfb.cn\",\"Wechat\":\"mei_wx\".*"));
	}

	@Test
	public void newUserSetsAvatarAndMustSaveANicknameBeforeLeaving() {
		User u = signIn(register("0"));
		final SheEditActivity s = open(SheEditActivity.class, new Intent().putExtra("isFirst", true));
		s.findViewById(R.id.she_back).performClick();
		assertEquals("请填写资料,必须填写昵称", ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.she_ok).performClick();
		assertEquals("请必须填写昵称！", ShadowToast.getTextOfLatestToast());
		assertFalse(s.isFinishing());

		// Registers Photos under the media authority for the camera pick below.
		Robolectric.setupContentProvider(Photos.class, "media");
		pick(s, R.id.she_tx, 0);
		// The camera answers with no intent; the next screen's answer carries the bitmap.
		shadowOf(s).receiveResult(next(s), Activity.RESULT_OK, null);
		shadowOf(s).receiveResult(next(s), Activity.RESULT_OK, new Intent().putExtra("data", bitmap()));
		await(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		set(s, R.id.she_nick, "阿周");
		set(s, R.id.she_city, "杭州");
		set(s, R.id.she_jiesao, "人像摄影");
		s.findViewById(R.id.she_ok).performClick();
		await(() -> s.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// A first save also goes on to the main tab screen.
		assertEquals(MenuTabActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		String saved = api("userinfo", "id", u.id);
		// The logo, nickname, city and my_recom are all saved.
		assertTrue(saved, saved.matches(".*\"logo\":\"http://[^\"]*/uploads/.*") && saved.contains("\"nikename\":\"阿周\",")
				&& saved.contains("\"city\":\"杭州\",\"my_recom\":\"人像摄影\""));
	}

	/** MediaStore: one row (its file path) for the album pick; a scanned file's address for the camera. */
	public static class Photos extends ContentProvider {
		/**
		 * Static, so it is shared by every instance; query answers with whatever it holds, or null
		 * if it was never set.
		 */
		static String path;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return b;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { "_data" });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public boolean onCreate() {
			// Returns true so the provider counts as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** The intent PersonActivity's edit entry builds from the model's profile. */
	private static Intent edit(User m) {
		// The parsed profile goes in the user extra, together with a fixed kefu value.
		return new Intent().putExtra("user", DataJson.getInstence().jsonMote(api("moteinfo", "id", m.id)))
				.putExtra("kefu", "kefu1");
	}

	/** Clicks the view and then the item of the picker dialog it shows (0 camera, 1 album). */
	private static void pick(Activity a, int view, int item) {
		a.findViewById(view).performClick();
		// Clicks the item on the latest dialog, so the click on the view must have shown one.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static Intent next(Activity a) {
		// This is null when nothing was started for a result, and the next line then throws
		// NullPointerException.
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		return r.intent;
	}

	private static Bitmap bitmap() {
		// A blank 8 by 8 bitmap, used as every picked photo.
		return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void set(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}
}
