/*
 * Opens AboutActivity, decodes its QR code to check the download link, then shares once per
 * platform and checks what OnekeyShare recorded.
 */
package com.example.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.example.model.activity.AboutActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AboutTest extends AppCase {

	/** The QR code holds the download link; each platform gets its own share text with that link. */
	@Test
	public void downloadCodeAndShareTexts() throws Exception {
		final AboutActivity about = open(AboutActivity.class);
		final ImageView code = (ImageView) about.findViewById(R.id.iv_create);
		// Runs the main looper until the image view holds a drawable, so decoding never sees an
		// empty view.
		await(() -> code.getDrawable() != null);
		String url = "http://" + HOST + "/mote/Public/download/photobooking.apk";
		assertEquals(url, QrTest.decode(code));
		assertTrue(texts(about).contains("高颜值互动社区"));

		String text = "拍拍给你不一样的感觉，马上下载吧!   " + url;
		String[] names = { "QZone", "QQ", "SinaWeibo", "Wechat", "WechatMoments" };
		// Expected titles, in the order of names: QQ gets a short title, and SinaWeibo gets the
		// text with two spaces before the link where the others have three.
		String[] titles = { text, "拍拍", "拍拍给你不一样的感觉，马上下载吧!  " + url, text, text };
		for (int i = 0; i < names.length; i++) {
			about.findViewById(R.id.share).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
			Platform.ShareParams sent = OnekeyShare.lastShared;
			assertEquals(names[i], OnekeyShare.lastPlatform);
			assertEquals(titles[i], sent.getTitle());
			// Only SinaWeibo's text differs from the common text; it equals its own title.
			assertEquals(i == 2 ? titles[2] : text, sent.getText());
		}
		// After the loop, lastShared holds the last share, WechatMoments, whose title link must be
		// the download URL.
		assertEquals(url, OnekeyShare.lastShared.getTitleUrl());
	}
}
