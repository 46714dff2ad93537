// Stand-in for ShareSDK (cn.sharesdk.tencent.qzone), a client of an outside sharing service: the platform
// OnekeyShare.show lists; ShareUtils compares platform names with NAME.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
	public static final String NAME = "QZone";

	public QZone() {
		super(NAME);
	}
}
