/*
 * Shows images in views through the Universal Image Loader singleton, and separately downloads a
 * picture over HTTP and writes it as a PNG to the download folder on external storage. getInstence
 * keeps one shared object and replaces its url and view on every call, so load has to run before
 * the next getInstence call. saveFile uses the context, which only the Context constructor sets.
 */
package com.example.model.datautil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.example.model.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * ImageLoader的工具类
 *
 */
public class ImageLoad {
	private String url;
	private ImageView image;
	/**
	 * One shared instance; each getInstence call gives it that call's url and view.
	 */
	private static ImageLoad load;
	private Context context;
	public ImageLoad(Context context) {
		this.context=context;
	}
	public ImageLoad(String url,ImageView image){
		this.image=image;
		this.url=url;
	}
	public static ImageLoad getInstence(String url,ImageView image){
		if(load==null){
			load=new ImageLoad(url, image);
		}
		load.url=url;
		load.image=image;
		return load;
	}
	/**
	 * ImageLoader加载图片,对图片进行一些处理
	 */
	public void load(){			

		// All three placeholder cases show appload; images are cached in memory and on disk and
		// decoded as RGB_565, two bytes per pixel instead of four for ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.appload)
			.showImageForEmptyUri(R.drawable.appload)
			.showImageOnFail(R.drawable.appload) //图片加载失败时显示的图片
			.cacheInMemory(true) //是否将下载的图片保存到内存
			.cacheOnDisc(true) //是否将下载的图片保存到SD卡（硬盘）
			.considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转、翻转）
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置图片的缩放方式
			.bitmapConfig(Bitmap.Config.RGB_565) //设置图片解码配置
			.resetViewBeforeLoading(true) //在下载前是否重置ImageView
			.displayer(new RoundedBitmapDisplayer(20)) // 设置圆角图片
			.displayer(new FadeInBitmapDisplayer(100)) // 设置图片渐显的时间
			.build();
		
		ImageLoader.getInstance().displayImage(url, image,options);
	}
	public  Bitmap getBitmap(String picUrl){
		// loadImageSync blocks the calling thread until the image is ready, so it is meant to run
		// off the main thread.
		return ImageLoader.getInstance().loadImageSync(picUrl);
	}
 	String ALBUM_PATH=Environment.getExternalStorageDirectory().getPath()+"/download/";
	/**
	 * Fixed when the object is built: seconds since the epoch plus .png, so a time of 5,000,123 ms
	 * gives 5000.png and every save from one object reuses that name.
	 */
	String fileName=System.currentTimeMillis()/1000+".png";

	/**
	 * 获取图片
	 * @param path 图片地址
	 * @return 图片
	 */
	public Bitmap getImageStream(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// 设置连接超时为10秒
		conn.setConnectTimeout(10000);
		// 设置请求类型为Get类型
		conn.setRequestMethod("GET");
		Bitmap bm=null;
		// 判断请求Url是否成功
		if (conn.getResponseCode() == 200) {
			InputStream inStream = conn.getInputStream();
			 bm = BitmapFactory.decodeStream(inStream);
			 inStream.close();
			 this.saveFile(bm, fileName);
		}
		conn.disconnect();
		return bm;
	}
	public boolean isSd(){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			return true;
		}else{
			return false;
		}
	}
	protected void saveFile(Bitmap bm, String  fileName) throws IOException {
		if(isSd()){
			// mkdirs creates the folder and any missing parents; an old file with the same name is
			// deleted so the new image replaces it.
			new File(ALBUM_PATH).mkdirs();
			File myCaptureFile = new File(ALBUM_PATH, fileName);
			if(myCaptureFile.exists()){
				myCaptureFile.delete();
			}
			Log.e("wwwww", ">>>>>>"+myCaptureFile.getPath());
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(myCaptureFile));
			bm.compress(Bitmap.CompressFormat.PNG, 90, bos);
			bos.flush();
			bos.close();
			// Asks the media scanner to index the new file so it shows up in gallery apps.
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(myCaptureFile);
			intent.setData(uri);
			context.sendBroadcast(intent);
		}
		
	}

}
