// Stand-in for ShareSDK (cn.sharesdk.wechat.moments), a client of an outside sharing service: the platform
// OnekeyShare.show lists; ShareUtils compares platform names with NAME.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	public WechatMoments() {
		super(NAME);
	}
}
