/*
 * Lists the device's image albums with cover, name and image count, and on a tap opens
 * ImageGridActivity with that album's image list and then closes itself. The album data comes from
 * the AlbumHelper singleton and is queried again every time this screen is created.
 */
package com.example.model.multiphotopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.model.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

/**
 * 相册列表，选择一个相册后进入图片选择
 */
public class TestPicActivity extends Activity {
	List<ImageBucket> dataList;
	ListView listView;
	AlbumHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_picker_album);
		helper = AlbumHelper.getHelper();
		// The application context is stored, so the singleton does not hold on to this activity.
		helper.init(getApplicationContext());
		// refresh true rereads the media store, so images added since the last visit appear.
		dataList = helper.getImagesBucketList(true);
		listView = (ListView) findViewById(R.id.album_list);
		listView.setAdapter(new BucketAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TestPicActivity.this, ImageGridActivity.class);
				// The list is sent as a Serializable extra, so the album's items are written into
				// the intent itself.
				intent.putExtra(ImageGridActivity.EXTRA_IMAGE_LIST, (Serializable) dataList.get(position).imageList);
				startActivity(intent);
				// 选完图片后直接回到发布界面
				finish();
			}
		});
		findViewById(R.id.album_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class BucketAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(TestPicActivity.this, R.layout.photo_picker_album_item, null);
			}
			ImageBucket bucket = dataList.get(position);
			ImageView iv = (ImageView) convertView.findViewById(R.id.album_image);
			TextView name = (TextView) convertView.findViewById(R.id.album_name);
			TextView count = (TextView) convertView.findViewById(R.id.album_count);
			name.setText(bucket.bucketName);
			count.setText("(" + bucket.count + ")");
			// The first image serves as the cover; AlbumHelper only creates a bucket when adding
			// an image, so index 0 always exists.
			ImageLoader.getInstance().displayImage("file://" + bucket.imageList.get(0).imagePath, iv);
			return convertView;
		}
	}
}
