/*
 * Tests the needs list, its detail and publisher screens, and the publish form. Needs are created
 * through api by the need helper, in a city made unique with System.nanoTime so that rows from
 * other runs do not mix in; list screens are driven through rows, row, drag and opened. assertChat
 * reads the newest conversation and then removes it, so each chat check sees only the conversation
 * its own click added. Publishing is checked both through the form's toasts and through the stored
 * need, read back with xq_list and xq_workinfo.
 */
package com.example.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.model.activity.FaWorkUserActivity;
import com.example.model.activity.NeedActivity;
import com.example.model.activity.WorkDetailsActivity;
import com.example.model.activity.XListViewActivity;
import com.example.model.net.Config;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The needs (XListViewActivity, WorkDetailsActivity, FaWorkUserActivity) and publishing one. */
public class NeedsTest extends AppCase {

	@Test
	public void needsOfTheCityOpenDetailsPublisherAndChat() throws Exception {
		User owner = register("0");
		api("yhzl", "id", owner.id, "nikename", "老张", "city", "杭州");
		String city = "需求城" + System.nanoTime();
		// This need's city only starts with the list's city, so the list opened below must still
		// show a single row.
		need(owner, city + "外", "2030-5-6 9:30:00", "车展模特");
		need(owner, city, "2030-5-6 9:30:00", "平面模特");
		signIn(register("1"));
		XListViewActivity list = open(XListViewActivity.class, new Intent(context(), XListViewActivity.class).putExtra("city", city));
		ListView lv = rows(list, 1);
		View row = row(lv, "平面模特");
		View details = row.findViewById(R.id.btn_details);
		details.setPressed(true);
		details.performClick();
		assertTrue(opened(details));
		// Opens the detail screen with the exact intent the list started, so it gets that intent's
		// extras.
		WorkDetailsActivity work = open(WorkDetailsActivity.class, shadowOf(list).getNextStartedActivity());
		await(() -> text(work, R.id.tv_time).equals("2030-5-6 9:30:00"));
		assertEquals(city + "西湖", text(work, R.id.tv_ID));
		// The price text is built from prize 300 and pay 半天, as given by need.
		assertEquals("￥300 元 半天", text(work, R.id.tv_price));
		assertEquals("外景人像", text(work, R.id.tv_need));
		work.findViewById(R.id.tv_siliao).performClick();
		// The chat click on the details opens a conversation whose target is the owner's id and
		// whose title is the owner's nickname.
		assertChat(owner, "老张");

		row.findViewById(R.id.imageView1).performClick();
		FaWorkUserActivity user = open(FaWorkUserActivity.class, shadowOf(list).getNextStartedActivity());
		await(() -> text(user, R.id.user_name).equals("老张"));
		assertEquals("杭州", text(user, R.id.user_city));
		// The owner has no completed trades, so the count reads 0.
		assertEquals("交易次数: 0", text(user, R.id.user_sum));
		user.findViewById(R.id.user_chat).performClick();
		assertChat(owner, "老张");

		XListViewActivity again = open(XListViewActivity.class, new Intent(context(), XListViewActivity.class).putExtra("city", city));
		// A fresh list screen still shows the row as opened, so the mark outlives the screen that
		// set it.
		assertTrue(opened(row(rows(again, 1), "平面模特").findViewById(R.id.btn_details)));
	}

	/** Pages of 10, pulling for the next; "null" ends the list; an ended need only says so; opened rows stay marked while scrolling. */
	@Test
	public void pagesEndOfListAndEndedNeed() throws Exception {
		User owner = register("0");
		String city = "需求城" + System.nanoTime();
		for (int i = 0; i < 10; i++) {
			need(owner, city, "2030-5-6 9:30:00", "模特" + i);
		}
		// The past stime makes this need ended: its tv_jiesu shows, and the details click only
		// toasts.
		need(owner, city, "2020-5-6 9:30:00", "已过期");
		signIn(register("1"));
		XListViewActivity list = open(XListViewActivity.class, new Intent(context(), XListViewActivity.class).putExtra("city", city));
		ListView lv = rows(list, 10);
		View ended = row(lv, "已过期");
		assertEquals(View.VISIBLE, ended.findViewById(R.id.tv_jiesu).getVisibility());
		ended.findViewById(R.id.btn_details).performClick();
		assertEquals("该工作已结束", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());
		pullsToTheEnd(list);
		openedStayGrey(lv, "已过期", "模特9", "模特8");
	}

	/** The next page comes below the rows already read: the list stays where it was scrolled. */
	@Test
	public void nextPageKeepsTheListWhereItWas() {
		User owner = register("0");
		String city = "需求城" + System.nanoTime();
		for (int i = 0; i < 11; i++) {
			need(owner, city, "2030-5-6 9:30:00", "模特" + i);
		}
		XListViewActivity list = open(XListViewActivity.class, new Intent(context(), XListViewActivity.class).putExtra("city", city));
		ListView lv = rows(list, 10);
		// Selecting the header count plus 9 scrolls to the tenth data row, moving the list away
		// from the top before the next page loads.
		lv.setSelection(lv.getHeaderViewsCount() + 9);
		await(() -> true);
		assertTrue(lv.getFirstVisiblePosition() > 0);
		drag(list.findViewById(R.id.xListView), true);
		rows(list, 11);
		// The list is still scrolled after the eleventh row arrives, so the next page was added
		// without jumping back to the top.
		assertTrue(lv.getFirstVisiblePosition() > 0);
	}

	@Test
	public void publishNeedWithCategoryAndDuration() throws Exception {
		User me = signIn(register("0"));
		NeedActivity need = open(NeedActivity.class);
		Spinner kinds = (Spinner) need.findViewById(R.id.need_spinner_1);
		// The category spinner fills asynchronously; four entries are expected, with 礼仪模特 at
		// position 1.
		await(() -> kinds.getCount() == 4);
		assertEquals("礼仪模特", kinds.getItemAtPosition(1));
		kinds.setSelection(1);
		String city = "需求城" + System.nanoTime();
		type(need, R.id.et_need_city, city);
		need.findViewById(R.id.dateBtn).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 4 is May and the field reads 2030-5-6.
		date.updateDate(2030, 4, 6);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> text(need, R.id.et_date).equals("2030-5-6"));
		need.findViewById(R.id.timeBtn).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Minutes are not zero-padded: 9 and 5 give 9:5:00, which stime later reads as 2030-5-6
		// 9:5:00.
		await(() -> text(need, R.id.et_time).equals("9:5:00"));
		type(need, R.id.et_address, "西湖");
		type(need, R.id.et_money, "300");
		type(need, R.id.huodong_ms, "外景人像");
		RadioButton half = duration(need);
		assertFalse(half.isChecked());
		half.performClick();
		assertEquals("半天", text(need, R.id.et_day));
		// Choosing 半天 closes the popup; duration then reopens it to check the button stays
		// checked, and the popup is dismissed by hand.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertTrue(duration(need).isChecked());
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		need.findViewById(R.id.tv_publish).performClick();
		await(() -> need.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// startnum 1 reads the first page; the unique city makes its only row this test's need.
		String id = new JSONArray(api("xq_list", "city", city, "startnum", "1")).getJSONObject(0).getString("id");
		JSONObject json = new JSONObject(api("xq_workinfo", "id", id));
		assertEquals(me.id, json.getString("uid"));
		assertEquals("礼仪模特", json.getString("requir"));
		assertEquals("2030-5-6 9:5:00", json.getString("stime"));
		assertEquals("西湖|300|半天|外景人像", json.getString("addr") + "|" + json.getString("prize") + "|"
				+ json.getString("pay") + "|" + json.getString("xqms"));
	}

	/** Each empty field is told, in the order of the form. */
	@Test
	public void publishChecksTheFirstEmptyField() {
		signIn(register("0"));
		NeedActivity need = open(NeedActivity.class);
		await(() -> ((Spinner) need.findViewById(R.id.need_spinner_1)).getCount() > 0);
		// Parallel arrays in form order: each publish click reports the first field still empty,
		// and filling it with 1 moves the report to the next field.
		int[] ids = { R.id.et_need_city, R.id.et_date, R.id.et_time, R.id.et_address, R.id.et_money, R.id.et_day };
		String[] told = { "城市", "日期", "时间", "地址", "待遇", "天数" };
		for (int i = 0; i < ids.length; i++) {
			need.findViewById(R.id.tv_publish).performClick();
			assertEquals(told[i] + "不能为空", ShadowToast.getTextOfLatestToast());
			type(need, ids[i], "1");
		}
		// Categories answered with something other than a list: no category to send, and that is told.
		String kinds = Config.XQ_TYPE1_URL;
		// Pointing the category URL at another endpoint gives a reply that is not a list; the
		// finally block restores the static field so later tests load real categories.
		Config.XQ_TYPE1_URL = Config.SHOUXUFEI_URL;
		try {
			NeedActivity bare = open(NeedActivity.class);
			// Waits until the spinner has an adapter, so the failed category load has been handled
			// before publishing.
			await(() -> ((Spinner) bare.findViewById(R.id.need_spinner_1)).getAdapter() != null);
			for (int id : ids) {
				type(bare, id, "1");
			}
			bare.findViewById(R.id.tv_publish).performClick();
			assertEquals("分类不能为空", ShadowToast.getTextOfLatestToast());
		} finally {
			Config.XQ_TYPE1_URL = kinds;
		}
	}

	/** Opens the duration popup and answers its "半天" button. */
	private static RadioButton duration(NeedActivity need) {
		need.findViewById(R.id.et_day).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		// bt3 is the popup's 半天 button, the one the publish test clicks.
		return (RadioButton) pop.getContentView().findViewById(R.id.bt3);
	}

	/**
	 * Creates a need through api with fixed address 西湖, description 外景人像, prize 300 and pay 半天;
	 * the details screen assertions rely on these values.
	 */
	private static void need(User owner, String city, String stime, String requir) {
		api("xq_add", "uid", owner.id, "city", city, "stime", stime, "addr", "西湖", "requir", requir, "xqms", "外景人像",
				"prize", "300", "pay", "半天");
	}

	private static void assertChat(User with, String title) {
		List<Conversation> chats = RongIM.getInstance().getConversationList();
		Conversation last = chats.get(chats.size() - 1);
		assertEquals(with.id + title, last.getTargetId() + last.getConversationTitle());
		// Removing the checked conversation keeps a later assertChat from passing on this one.
		chats.remove(last);
	}

	private static void type(android.app.Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
