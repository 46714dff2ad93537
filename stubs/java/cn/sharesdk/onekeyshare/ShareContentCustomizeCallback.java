// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): the callback that sets each platform's
// own share texts (ShareUtils.showShareNoCallBack).
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
