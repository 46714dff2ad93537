// Stand-in for ShareSDK (cn.sharesdk.framework), a client of outside sharing services: initSDK as
// ShareUtils and AboutActivity call it; the stand-in has nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
