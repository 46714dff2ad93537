/*
 * Keeps the user list used for UserInfo lookups and mirrors it into an SQLite table of userId,
 * nick and logo rows. getInstance must run before any database method, because it opens the Data
 * helper and puts the readable database in the static field every query uses; init alone only
 * creates the instance with a context. setmUserInfos writes each user through saveUserProvite, and
 * getUserInfoByUserId reads from memory when a list is held, else from the table.
 */
package com.example.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.example.model.datautil.AndroidUtil;
import com.example.model.datautil.Data;

import io.rong.imlib.model.UserInfo;

import java.util.Iterator;
import java.util.List;

public class DemoContext {

	private List<UserInfo> mUserInfos;

	public Context mContext;

	static DemoContext mDemoContext;
	static Data data;
	static AndroidUtil util;
	static SQLiteDatabase sqLiteDatabase ;
	static String table="userprovider";
	static String sql="CREATE TABLE IF NOT EXISTS "+table+"(id integer PRIMARY KEY autoincrement," +
			"userId varchar(20)," +
			"nick varchar(20)," +
			"logo varchar(100))";
	public static void init(Context context) {
		mDemoContext = new DemoContext(context);
	}

	/**
	 * Each call builds a new Data helper and opens the database again, even when the instance
	 * already exists; the instance is created here without a context only if init never ran.
	 */
	public static DemoContext getInstance(Context context) {
		data=new Data(context, table,sql);
		sqLiteDatabase=data.getReadableDatabase();
		if (mDemoContext == null) {
			mDemoContext = new DemoContext();
		}
		return mDemoContext;
	}

	private DemoContext() {
	}

	private DemoContext(Context context) {
		mContext = context;
		mDemoContext = this;
	}

	public List<UserInfo> getmUserInfos() {
		return mUserInfos;
	}

	public void setmUserInfos(List<UserInfo> mUserInfos) {
		this.mUserInfos = mUserInfos;
		saveUserProvite(mUserInfos, table);
	}

	public UserInfo getUserInfoByUserId(String userId) {
		UserInfo userInfoReturn=null;
		// With no list in memory the answer always comes from the table, and getUserProvite builds
		// a new UserInfo, so this path never returns null.
		if(mUserInfos==null||mUserInfos.size()==0){
			Log.e("wwwwww","是否执行--------");
			userInfoReturn=getUserProvite(table, userId);
			return userInfoReturn;
		}
		Log.e("wwwwww","--------");
		if (TextUtils.isEmpty(userId) || mUserInfos == null)
			return userInfoReturn;

		Iterator<UserInfo> iterator = mUserInfos.iterator();
		while (iterator.hasNext()) {
			UserInfo userInfo = iterator.next();
			if (userId.equals(userInfo.getUserId())) {
				userInfoReturn = userInfo;
				break;
			}
		}
		return userInfoReturn;

	}

	public UserInfo getUserProvite(String table, String id) {
		String nick = "";
		String logo = "";
		Cursor c = sqLiteDatabase.query(table, new String[]{"userId", "nick", "logo"}, "userId=?", new String[]{id}, null, null, null);

		// With several rows for one id the last row wins; with none, nick and logo keep their
		// initial values.
		while (c.moveToNext()) {
			nick = c.getString(c.getColumnIndex("nick"));
			logo = c.getString(c.getColumnIndex("logo"));
		}
		c.close();
		return new UserInfo(id, nick, Uri.parse(logo));
	}

	public void saveUserProvite(List<UserInfo> mUserInfos, String table) {
		int len = mUserInfos.size();
		for (int i = 0; i < len; i++) {
			UserInfo user = mUserInfos.get(i);
			String id = user.getUserId();
			// Upsert: a known id has its nick and logo overwritten, a new id gets a row; an empty
			// list writes nothing.
			if (!isExist(id, table)) {
				ContentValues values = new ContentValues();
				values.put("userId", id);
				values.put("logo", user.getPortraitUri().toString());
				values.put("nick", user.getName());

				sqLiteDatabase.insert(table, null, values);
			}else {
				ContentValues values = new ContentValues();
				values.put("logo", user.getPortraitUri().toString());
				values.put("nick", user.getName());

				sqLiteDatabase.update(table,values,"userId=?",new String[]{id});
			}
		}


	}
	public boolean isExist(String id,String table){
		boolean b=false;
		// Scans every row's userId and compares in Java rather than filtering in SQL, stopping at
		// the first match.
		Cursor c=sqLiteDatabase.query(table,new String[]{"userId"},null,null,null,null,null);
		while (c.moveToNext()){
			String str=c.getString(c.getColumnIndex("userId"));
			if(str.equals(id)){
				b=true;
				break;
			}
		}
		c.close();
		return b;
	}
}
