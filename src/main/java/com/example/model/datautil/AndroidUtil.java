/*
 * Wraps SQLite access and connectivity checks. Instance methods built with a database work on the
 * table "data" and keep userId and collId pairs as a per-user collection. Each of them scans rows
 * in Java before it inserts or deletes. The position methods take the database and table as
 * arguments and keep distinct position strings. Static helpers build a list dialog and report
 * whether a network is available.
 */
package com.example.model.datautil;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AndroidUtil {
	/**
	 * Null after the no-argument constructor, so only the methods that take a database argument
	 * work then.
	 */
	SQLiteDatabase sql;
	String table;
	public static AlertDialog.Builder getListDialogBuilder(Context context, String[] items,
			String title, DialogInterface.OnClickListener listeners) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(title).setItems(items,listeners);
		return builder;
	}
	public AndroidUtil() {
	}

	public AndroidUtil(SQLiteDatabase sql) {
		this.sql = sql;
	}


	/**
	 * Closes the database passed in, not the one held in the field.
	 */
	public void close(SQLiteDatabase sql) {
		sql.close();
	}

	public String getHobby(String id) {
		Cursor cursor = sql.query("data", new String[] { "userId" }, null,
				null, null, null, null);
		String hobby = null;
		while (cursor.moveToNext()) {
			String mid = cursor.getColumnName(cursor.getColumnIndex("userId"));
			if (mid.equals(id)){
				hobby =  cursor.getColumnName(cursor.getColumnIndex("hobby"));
				break;
			}
		}
		cursor.close();
		return hobby;
	}

	public void add(String myId, String id) {
		Log.e("wwwwww", "---id-----" + id);
		// The table has no unique constraint, so this check is what stops a (myId, id) pair from
		// being inserted twice.
		if (getOneId(myId, id) == false) {
			ContentValues values = new ContentValues();
			values.put("collId", id);
			values.put("userId", myId);
			sql.insert("data", null, values);
		}
	}

	/**
	 * Returns every collId stored for myId in query order; an unknown myId gives an empty list.
	 */
	public List<String> getId(String myId) {
		List<String> list = new ArrayList<String>();
		Cursor cursor = sql.query("data", new String[] { "collId" }, "userId=?",
				new String[] { myId }, null, null, null);
		while (cursor.moveToNext()) {
			String uid = cursor.getString(cursor.getColumnIndex("collId"));
			list.add(uid);
		}
		cursor.close();
		return list;
	}

	/**
	 * Fetches all of myId's rows and compares each collId in Java, stopping at the first match.
	 * Returns false when myId has no rows.
	 */
	public boolean getOneId(String myId, String id) {
		Cursor cursor = sql.query("data", new String[] { "collId" }, "userId=?",
				new String[] { myId }, null, null, null);
		boolean b = false;
		while (cursor.moveToNext()) {
			String uid = cursor.getString(cursor.getColumnIndex("collId"));
			if (uid.equals(id)) {
				b = true;
				break;
			}
		}
		cursor.close();
		return b;
	}

	public void delete(String myId, String id) {
		if (getOneId(myId,id)) {
			// Deletes every row that matches the pair; because add checks first, there is at most
			// one.
			sql.delete("data", "userId=? and collId=?", new String[] { myId, id });
		}
	}

	public static boolean getNetIsLink(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, which is reported as not connected.
		NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
		if (activeInfo != null) {
			return activeInfo.isAvailable();
		}
		return false;
	}

	public static boolean isWifiAvailable(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	public static boolean isMobileConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mMobileNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mMobileNetworkInfo != null) {
				return mMobileNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	public void savePosition(SQLiteDatabase sql, String table, String position) {
		ContentValues values = new ContentValues();
		// Only the position column is written, so userId stays null in tables made by Data's
		// two-argument constructor.
		if (isHave(sql, table, position) == false) {
			values.put("position", position);
			sql.insert(table, null, values);
		}
	}

	/**
	 * Scans the whole table without a user filter, so a position saved under any user counts as
	 * present.
	 */
	public boolean isHave(SQLiteDatabase sql, String table, String position) {
		Cursor cursor = sql.query(table, new String[] { "position" }, null,
				null, null, null, null);
		boolean b = false;
		while (cursor.moveToNext()) {
			String index = cursor
					.getString(cursor.getColumnIndex("position"));
			if (index.equals(position)) {
				b = true;
				break;
			}
		}
		cursor.close();
		return b;
	}

	public List<String> getPosition(SQLiteDatabase sql, String table) {
		List<String> list = new ArrayList<String>();
		Cursor cursor = sql.query(table, new String[] { "position" }, null,
				null, null, null, null);
		while (cursor.moveToNext()) {
			String index = cursor
					.getString(cursor.getColumnIndex("position"));
			list.add(index);
		}
		cursor.close();
		return list;
	}
	/**
	 * Deletes every row in "data", for all users.
	 */
	public void clear() {
		sql.delete("data", null, null);
	}
	public void delete(SQLiteDatabase sql,String partTable) {
		sql.delete(partTable, null, null);
	}
}
