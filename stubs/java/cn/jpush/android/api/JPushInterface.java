// Stand-in for the JPush SDK (cn.jpush.android.api), a client of an outside push service this machine
// cannot reach. What the screens call: init, getRegistrationID (an id made once and kept for the install
// in SharedPreferences), setAlias (answers its callback with code 0), resumePush and stopPush (the
// switch is kept in the same SharedPreferences under "stopped").
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
	private static final String PREFS = "jpush_standin";

	public static void init(Context context) {
		getRegistrationID(context);
	}

	public static String getRegistrationID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = sp.getString("registrationId", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
			sp.edit().putString("registrationId", id).apply();
		}
		return id;
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		callback.gotResult(0, alias, null);
	}

	public static void resumePush(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("stopped", false).apply();
	}

	public static void stopPush(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("stopped", true).apply();
	}
}
