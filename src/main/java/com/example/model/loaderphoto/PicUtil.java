/*
 * Builds the intents for picking a gallery image, taking a photo into a file and cropping a
 * square, and uploads images with xUtils HttpUtils, handing results to a Handler. Single uploads
 * pass the raw response under Config.UP; multi uploads parse JSON and pass each returned src under
 * Config.MORE; failures only show a toast. zipImage downsamples a file by powers of two and writes
 * it as JPEG through FileUtils.
 */
package com.example.model.loaderphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import com.example.model.multiphotopicker.FileUtils;
import com.example.model.net.Config;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * 图片工具类：相册、拍照、裁剪的Intent，以及图片上传
 */
public class PicUtil {
	Activity activity;

	public PicUtil(Activity activity) {
		this.activity = activity;
	}

	public PicUtil() {
	}

	/**
	 * 打开相册，结果在onActivityResult的2233中返回
	 */
	public void startPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Needs the Activity constructor; after the no-argument constructor activity is null here.
		activity.startActivityForResult(intent, 2233);
	}

	/**
	 * 拍照，照片保存到file
	 */
	public Intent startCamera(File file) {
		// The caller starts this intent; the camera writes the full-size picture to the given file
		// instead of returning it in the result.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	/**
	 * 从相册选取
	 */
	public Intent startPick() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return intent;
	}

	/**
	 * 裁剪图片，裁剪后的图片在返回Intent的"data"中
	 */
	public Intent startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Square crop: aspect 1:1 and an output of size by size pixels, so size 200 gives a
		// 200x200 bitmap in the result's "data".
		intent.putExtra("crop", "true");
		// 宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪图片的宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * 上传单张图片(头像、身份证)，返回的内容用what 17交给handler
	 */
	public static void upload(final Context context, final Handler handler, RequestParams params) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Config.UP_IMAGE_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The response text goes to the handler unparsed, so the receiver must
						// parse it; on failure no message is sent at all, only a toast.
						Message msg = handler.obtainMessage();
						msg.what = Config.UP;
						msg.obj = responseInfo.result;
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 多张图片逐张上传，每张返回的图片地址src用what 171(msg.obj)交给handler
	 */
	public void uploadPhoto(final Context context, List<String> list, final Handler handler) {
		HttpUtils http = new HttpUtils();
		// One asynchronous request per path, so the handler gets one Config.MORE message for each
		// image whose response has result 1; failed or rejected images send nothing.
		for (int i = 0; i < list.size(); i++) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("file", new File(list.get(i)));
			http.send(HttpRequest.HttpMethod.POST, Config.URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject json = new JSONObject(responseInfo.result);
								if (json.optInt("result") == 1) {
									Message msg = handler.obtainMessage();
									msg.what = Config.MORE;
									msg.obj = json.optString("src");
									handler.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * 压缩图片：长边缩到1024以内，另存为JPEG，返回新文件的路径
	 */
	public static String zipImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the bounds are read first, so no pixels are decoded before the sample size is
		// known.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int size = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// Doubles the sample until the long side fits within 1024, e.g. 3000 px gives 3000, 1500,
		// then 750 at sample 4.
		while (size / sample > 1024) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// Saved as "zip" plus the original file name under FileUtils.SDPATH, so compressing the
		// same file twice overwrites the earlier copy.
		return FileUtils.saveBitmaps(bitmap, "zip" + new File(path).getName());
	}
}
