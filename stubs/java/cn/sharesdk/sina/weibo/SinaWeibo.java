// Stand-in for ShareSDK (cn.sharesdk.sina.weibo), a client of an outside sharing service: the platform
// OnekeyShare.show lists; ShareUtils compares platform names with NAME.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	public SinaWeibo() {
		super(NAME);
	}
}
