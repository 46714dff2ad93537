/*
 * Shows one picture full-screen out of a list of URLs passed in the intent, and on the save button
 * fetches that same URL on a background thread. The worker thread reports 1 or 0 through the
 * nested handler, which closes the loading dialog opened by the click and shows a toast. url is
 * set in onCreate and read later by the worker, so saving depends on onCreate having run.
 */
package com.example.model.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.example.model.BaseActivity;
import com.example.model.R;
import com.example.model.datautil.ImageLoad;
import com.example.model.net.MyHandler;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 查看大图，可保存到手机
 */
@ContentView(R.layout.show_photo_activity)
public class ShowPhotoActivity extends BaseActivity {
	@ViewInject(R.id.show_image)
	private ImageView imageView;
	Handler handler;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
		Intent intent = getIntent();
		ArrayList<String> images = intent.getStringArrayListExtra("image");
		// The intent carries the whole list plus an index; with no "id" extra the first image is
		// shown.
		url = images.get(intent.getIntExtra("id", 0));
		ImageLoad load = new ImageLoad(url, imageView);
		load.load();
	}

	static class Handler extends MyHandler<ShowPhotoActivity> {
		ShowPhotoActivity activity = weak.get();

		public Handler(ShowPhotoActivity showPhotoActivity) {
			super(showPhotoActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed whatever the result, because the save path always ends in
			// exactly one message.
			activity.dismissLoadingDialog();
			if (msg.what == 1) {
				activity.showShortToast("图片已保存");
			} else {
				activity.showShortToast("保存失败");
			}
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.show_save:
			showLoadingDialog();
			// 下载图片要在子线程中
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Stays 0 when getImageStream returns null or throws, so the handler reports
					// failure in both cases.
					int what = 0;
					try {
						if (new ImageLoad(ShowPhotoActivity.this).getImageStream(url) != null) {
							what = 1;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(what);
				}
			}).start();
			break;
		}
	}
}
