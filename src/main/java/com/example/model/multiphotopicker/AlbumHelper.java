/*
 * Reads every image row from the external MediaStore and groups the rows into ImageBucket objects
 * keyed by bucket id, caching the result in a process-wide singleton. init must supply a Context
 * before the first getImagesBucketList call, because the query uses the ContentResolver it stores;
 * later calls reuse the cache unless refresh is true.
 */
package com.example.model.multiphotopicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从系统媒体库读取相册(按文件夹分组)
 */
public class AlbumHelper {
	Context context;
	ContentResolver cr;
	/**
	 * LinkedHashMap so buckets come out in the order their first image appears in the query.
	 */
	LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	boolean hasBuildImagesBucketList = false;

	private static AlbumHelper instance;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		cr = context.getContentResolver();
	}

	/**
	 * 读取所有图片，按相册分组
	 */
	void buildImagesBucketList() {
		// Cleared first so a refresh replaces the buckets instead of adding every image a second
		// time.
		bucketList.clear();
		String[] columns = new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATA };
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				String id = cur.getString(cur.getColumnIndex(MediaStore.Images.Media._ID));
				String bucketId = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
				String bucketName = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
				String path = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));
				ImageBucket bucket = bucketList.get(bucketId);
				// A bucket is created only when one of its images is found, so every bucket holds
				// at least one item and count matches the size of imageList.
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = bucketName;
					bucket.imageList = new ArrayList<ImageItem>();
					bucketList.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = id;
				item.imagePath = path;
				bucket.imageList.add(item);
				bucket.count++;
			}
			cur.close();
		}
		hasBuildImagesBucketList = true;
	}

	/**
	 * 得到相册列表，refresh为true时重新读取
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// A new list holding the same bucket objects: callers may reorder the list, but changes to
		// a bucket are shared with the cache.
		return new ArrayList<ImageBucket>(bucketList.values());
	}
}
