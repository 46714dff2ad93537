/*
 * Feeds DataJson the replies fetched from the test backend through api, plus hand-written JSON for
 * the edge cases, and checks the parsed UserInfo, PicInfo and list objects. The withdrawal parser
 * is checked through the state text that TiMoneyAdapter renders. PayResult is checked on result
 * strings in Alipay's brace format.
 */
package com.example.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.example.model.adapter.TiMoneyAdapter;
import com.example.model.datautil.DataJson;
import com.example.model.pay.PayResult;
import com.example.model.subclass.PicInfo;
import com.example.model.subclass.UserInfo;

import java.util.List;

import org.junit.Test;

/** DataJson's parsers on the backend's reply shapes, and PayResult on Alipay's result text. */
public class DataJsonTest extends AppCase {
	/**
	 * Taken from the getInstence accessor and shared by all tests in this class.
	 */
	private final DataJson json = DataJson.getInstence();

	/**
	 * Joins the image addresses with single spaces; an empty list gives an empty string.
	 */
	private static String pics(List<PicInfo> list) {
		StringBuilder b = new StringBuilder();
		for (PicInfo p : list) {
			b.append(p.getPicImage()).append(' ');
		}
		return b.toString().trim();
	}

	@Test
	public void profiles() {
		User m = register("1");
		User u = register("0");
		api("yhzl", "id", m.id, "nikename", "小美", "image_ms", "外拍", "pay", "0", "pic0", "http://h/a", "pic1", "http://h/b");
		// A second profile update sends pic0 again; the three photos expected below show that it
		// is appended after the first two.
		api("yhzl", "id", m.id, "image_ms", "私房", "pay", "5", "pic0", "http://h/c");
		api("evaluate", "uid", u.id, "yid", m.id, "content", "好", "comment", "4", "pay", "0");
		api("evaluate", "uid", u.id, "yid", m.id, "content", "好", "comment", "5", "pay", "0");

		UserInfo mote = json.jsonMote(api("moteinfo", "id", m.id));
		assertEquals("小美", mote.getName());
		assertEquals("http://h/a http://h/b http://h/c", pics(mote.getPicInfoList()));
		// Ratings of 4 and 5 average to 4.5.
		assertEquals(4.5, mote.getScore(), 0.001);
		assertEquals("http://h/a http://h/b http://h/c", pics(json.jsonUser(api("userinfo", "id", m.id)).getPicInfoList()));
		assertEquals(3, json.jsonUserData(api("userinfo", "id", m.id)).getPicInfoList().size());

		// A null or non-numeric score parses as 0.0.
		assertEquals(0.0, json.jsonMote("{\"state\":0,\"score\":null,\"pic\":[]}").getScore(), 0);
		assertEquals(0.0, json.jsonUser("{\"state\":0,\"score\":\"无\",\"pic\":[]}").getScore(), 0);
		// A state other than 0 leaves the name unset.
		assertNull(json.jsonMote("{\"state\":1,\"nikename\":\"x\"}").getName());
		assertNull(json.jsonUser("{\"state\":2,\"nikename\":\"x\"}").getName());
		// The literal reply null gives no object at all.
		assertNull(json.jsonUserData("null"));
	}

	@Test
	public void lists() {
		TiMoneyAdapter ti = new TiMoneyAdapter(context(),
				json.jsonTiXian("[{\"sta\":0},{\"sta\":\"1\"},{\"sta\":2},{\"sta\":7}]"));
		String[] shown = { "状态: 未到账", "状态: 通过", "状态: 失败", "状态: null" };
		for (int i = 0; i < shown.length; i++) {
			assertEquals(shown[i], ((TextView) ti.getView(i, null, null).findViewById(R.id.ti_state)).getText().toString());
		}

		// An empty reply and a search with no match both give an empty list.
		assertEquals(0, json.jsonMore("").size());
		assertEquals(0, json.jsonMore(api("sousuo", "nikename", "没有这个人")).size());

		User me = register("0");
		User m = register("1");
		api("yhzl", "id", m.id, "nikename", "小丽", "city", "成都");
		api("collect", "id", me.id, "uid", m.id, "type", "1");
		List<UserInfo> coll = json.jsonColl(api("collect", "id", me.id));
		assertEquals(1, coll.size());
		assertEquals(m.id, coll.get(0).getId());
		assertEquals("成都", coll.get(0).getCity());
		assertEquals(0, json.jsonColl("[]").size());
	}

	@Test
	public void alipayResult() {
		PayResult unpaid = new PayResult("resultStatus={6001};memo={用户取消};result={}");
		assertEquals("6001", unpaid.getResultStatus());
		assertEquals("用户取消", unpaid.getMemo());
		// Empty braces give an empty string.
		assertEquals("", unpaid.getResult());
		String order = "partner=\"p\"&total_fee=\"0.01\"&sign=\"a%2Bb%3D\"&sign_type=\"RSA\"";
		PayResult paid = new PayResult("resultStatus={9000};memo={};result={" + order + "}");
		assertEquals("9000", paid.getResultStatus());
		assertEquals("", paid.getMemo());
		// The result keeps its quotes, ampersands and percent escapes unchanged.
		assertEquals(order, paid.getResult());
	}
}
