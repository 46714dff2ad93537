// Stand-in for ShareSDK (cn.sharesdk.wechat.friends), a client of an outside sharing service: the platform
// OnekeyShare.show lists; ShareUtils compares platform names with NAME.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	public Wechat() {
		super(NAME);
	}
}
