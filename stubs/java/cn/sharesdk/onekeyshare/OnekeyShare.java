// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), a client of outside sharing services
// this machine cannot reach. show(Context) lists the five platforms; for the one picked it fills a
// Platform.ShareParams from the setters, lets the ShareContentCustomizeCallback change it, and reports
// what would be sent (a toast and the log) instead of sending it. lastShared keeps it for tests.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
	/** For tests: the platform name and the parameters of the last share "sent". */
	public static String lastPlatform;
	public static Platform.ShareParams lastShared;

	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String url;
	private ShareContentCustomizeCallback callback;

	/** The stand-in has no login to skip. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** Only QZone and Renren show a comment; the stand-in keeps none. */
	public void setComment(String comment) {
	}

	/** Only QZone shows the site; the stand-in keeps none. */
	public void setSite(String site) {
	}

	/** Only QZone shows the site; the stand-in keeps none. */
	public void setSiteUrl(String siteUrl) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void show(final Context context) {
		final Platform[] platforms = { new QZone(), new QQ(), new SinaWeibo(), new Wechat(),
				new WechatMoments() };
		String[] labels = { "QQ空间", "QQ", "新浪微博", "微信好友", "微信朋友圈" };
		new AlertDialog.Builder(context).setTitle("分享到")
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(context, platforms[which]);
					}
				}).show();
	}

	private void share(Context context, Platform platform) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setTitleUrl(titleUrl);
		params.setText(text);
		params.setImageUrl(imageUrl);
		params.setUrl(url);
		if (callback != null) {
			callback.onShare(platform, params);
		}
		lastPlatform = platform.getName();
		lastShared = params;
		Log.i("OnekeyShare", "分享到" + platform.getName() + "（未发送）:\n" + params);
		Toast.makeText(context, "分享到" + platform.getName() + ": " + params.getText(), Toast.LENGTH_LONG)
				.show();
	}
}
