// Stand-in for ShareSDK (cn.sharesdk.tencent.qq), a client of an outside sharing service: the platform
// OnekeyShare.show lists; ShareUtils compares platform names with NAME.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	public QQ() {
		super(NAME);
	}
}
