/*
 * Stand-in for the RongIM SDK (io.rong): a chat user as MenuTabActivity and DemoContext build and
 * read it (id, name, portrait).
 */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {

	private String userId;
	private String name;
	private Uri portraitUri;

	public UserInfo(String userId, String name, Uri portraitUri) {
		this.userId = userId;
		this.name = name;
		this.portraitUri = portraitUri;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public Uri getPortraitUri() {
		return portraitUri;
	}
}
