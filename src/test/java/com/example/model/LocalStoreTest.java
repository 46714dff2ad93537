package com.example.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.example.model.datautil.AndroidUtil;
import com.example.model.datautil.Data;
import com.example.model.datautil.ShareUtils;

import io.rong.imlib.model.UserInfo;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class LocalStoreTest extends AppCase {

	/** A chat user saved to the table reads back in a later run with its avatar URL whole; saving again updates it. */
	@Test
	public void chatUsersComeBackWithTheirAvatar() {
		String logo = "http://" + HOST + "/mote/Public/uploads/a.png";
		DemoContext.getInstance(context()).setmUserInfos(Collections.singletonList(new UserInfo("7", "小美", Uri.parse(logo))));
		DemoContext.getInstance(context()).setmUserInfos(Arrays.asList(new UserInfo("7", "小美美", Uri.parse(logo)),
				new UserInfo("8", "阿光", Uri.parse(logo + "?v=2"))));
		DemoContext.init(context()); // a later run: nothing in memory
		UserInfo back = DemoContext.getInstance(context()).getUserInfoByUserId("7");
		assertEquals("小美美", back.getName());
		assertEquals(logo, back.getPortraitUri().toString());
		assertEquals(logo + "?v=2", DemoContext.getInstance(context()).getUserInfoByUserId("8").getPortraitUri().toString());
	}

	/** Collections are kept once per user and pair; opened marks once per row. */
	@Test
	public void collectionsAndOpenedMarks() {
		AndroidUtil util = new AndroidUtil(new Data(context()).getWritableDatabase());
		util.add("1", "9");
		util.add("1", "9");
		util.add("2", "9");
		assertEquals(Arrays.asList("9"), util.getId("1"));
		util.delete("1", "9");
		assertFalse(util.getOneId("1", "9"));
		assertTrue(util.getOneId("2", "9"));

		SQLiteDatabase work = new Data(context(), "work").getWritableDatabase();
		util.savePosition(work, "work", "5");
		util.savePosition(work, "work", "6");
		util.savePosition(work, "work", "5");
		assertEquals(Arrays.asList("5", "6"), util.getPosition(work, "work"));
	}

	/** Logging out (clearUser) forgets the user but keeps the app's city, token and first-login mark. */
	@Test
	public void logOutKeepsAppSettings() {
		Context c = context();
		signIn(register("1"));
		ShareUtils.saveCity(c, "杭州");
		ShareUtils.saveToken(c, "t");
		ShareUtils.saveIfFirstLogin(c, true);
		ShareUtils.saveVip(c, 2);
		ShareUtils.clearUser(c);
		assertNull(ShareUtils.getCachedId(c));
		assertNull(ShareUtils.getCachedPhone(c));
		assertNull(ShareUtils.getCachedpsw(c));
		assertEquals(-1, ShareUtils.getVip(c));
		assertEquals("杭州", ShareUtils.getCity(c));
		assertEquals("t", ShareUtils.getToken(c));
		assertTrue(ShareUtils.getIsFirstLogin(c));
	}
}
