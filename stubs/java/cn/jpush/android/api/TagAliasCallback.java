// Stand-in for the JPush SDK (cn.jpush.android.api), a client of an outside push service: the callback
// JPushInterface.setAlias answers (MenuTabActivity logs it).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
