/*
 * Writes bitmaps as JPEG files into a photobooking folder on external storage and returns their
 * paths.
 */
package com.example.model.multiphotopicker;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存到SD卡
 */
public class FileUtils {
	/**
	 * Computed once, when the class loads.
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/photobooking/";

	/**
	 * 把图片存为JPEG，返回文件路径
	 */
	public static String saveBitmaps(Bitmap bm, String picName) {
		File dir = new File(SDPATH);
		dir.mkdirs();
		// An existing file with the same name is overwritten.
		File f = new File(dir, picName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The path is returned even when writing failed, because the IOException is only logged.
		return f.getPath();
	}
}
