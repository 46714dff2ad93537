package com.example.model;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yang.mycode.activity.CreateEWMActivity;

import org.junit.Test;

public class QrTest extends AppCase {

	/** The QR screen, started from its launcher entry, shows a code that reads back as its text. */
	@Test
	public void qrCodeReadsBackAsItsText() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context().getPackageName());
		ActivityInfo entry = context().getPackageManager().queryIntentActivities(launcher, 0).stream().map(r -> r.activityInfo)
				.filter(a -> a.name.equals(CreateEWMActivity.class.getName())).findFirst().get();
		CreateEWMActivity qr = open(CreateEWMActivity.class, new Intent(launcher).setClassName(entry.packageName, entry.name));
		assertEquals("都是一群逗逼", decode((ImageView) qr.findViewById(com.yang.mycode.R.id.iv_create)));
	}

	/** The text of the QR code an image view shows (also used by AboutTest). */
	static String decode(ImageView view) throws Exception {
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int w = b.getWidth(), h = b.getHeight();
		int[] px = new int[w * h];
		b.getPixels(px, 0, w, 0, 0, w, h);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))))
				.getText();
	}
}
