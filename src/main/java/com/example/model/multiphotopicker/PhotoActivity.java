/*
 * Displays one picked image from Bimp.drr, chosen by the "ID" index extra, and lets the user
 * remove it from that list or go back.
 */
package com.example.model.multiphotopicker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.model.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看一张已选的图片，可删除
 */
public class PhotoActivity extends Activity {
	int position;
	ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_picker_photo);
		// Falls back to the first entry when the extra is missing.
		position = getIntent().getIntExtra("ID", 0);
		imageView = (ImageView) findViewById(R.id.photo_image);
		ImageLoader.getInstance().displayImage("file://" + Bimp.drr.get(position), imageView);
		findViewById(R.id.photo_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// position is an int, so List.remove(int) drops the entry at that index rather than
		// searching for a matching path.
		findViewById(R.id.photo_delete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 删除后返回，上一界面onResume时刷新
				Bimp.drr.remove(position);
				finish();
			}
		});
	}
}
