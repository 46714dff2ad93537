/*
 * Lets a model put together a set of photos and post them as one group with a description and a
 * red-packet price. Local photo paths live in the static Bimp.drr list: camera captures are added
 * here, and the grid is redrawn from the list in onResume after TestPicActivity or PhotoActivity
 * return. On send, PicUtil uploads each path and the handler collects every returned address in
 * listSrc. Once the count matches Bimp.drr, it calls sendImage, and the server's reply to that
 * post closes the screen on success.
 */
package com.example.model.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.example.model.BaseActivity;
import com.example.model.R;
import com.example.model.adapter.GridAdapter;
import com.example.model.datautil.AndroidUtil;
import com.example.model.datautil.ShareUtils;
import com.example.model.loaderphoto.PicUtil;
import com.example.model.multiphotopicker.Bimp;
import com.example.model.multiphotopicker.FileUtils;
import com.example.model.multiphotopicker.PhotoActivity;
import com.example.model.multiphotopicker.TestPicActivity;
import com.example.model.net.Config;
import com.example.model.net.MyHandler;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用：模特上传一组照片(描述、红包金额)
 */
@ContentView(R.layout.add_image_layout)
public class AddImageActivity extends BaseActivity {
	@ViewInject(R.id.add_image_ms)
	private EditText edMiaosu;// 描述
	@ViewInject(R.id.add_hong_money)
	private EditText edMoney;// 红包金额
	@ViewInject(R.id.add_grid)
	private GridView grid;
	GridAdapter adapter;
	ArrayList<String> listSrc = new ArrayList<String>();// 上传后的图片地址
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
		// Bimp.drr is static and outlives this screen, so it is emptied on entry and again in
		// onDestroy; otherwise photos from an earlier visit would show up here.
		Bimp.drr.clear();
		adapter = new GridAdapter(this, null, 2);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AddImageActivity.this, PhotoActivity.class);
				intent.putExtra("ID", position);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after returning from the camera, TestPicActivity or PhotoActivity, so the grid
		// reflects any change they made to Bimp.drr. An empty list takes the nullClear path
		// instead of update.
		if (Bimp.drr.size() == 0) {
			adapter.nullClear();
		} else {
			adapter.update(Bimp.drr);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Bimp.drr.clear();
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.add_back:
			finish();
			break;
		case R.id.add_pick:// 选取图片
			AndroidUtil.getListDialogBuilder(this, new String[] { "拍照", "相册" }, "选择照片",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 4);
							} else {
								startActivity(new Intent(AddImageActivity.this, TestPicActivity.class));
							}
							dialog.dismiss();
						}
					}).show();
			break;
		case R.id.add_send:// 上传图片，全部返回后发送
			if (Bimp.drr.size() == 0) {
				showShortToast("请选择上传图片！");
			} else {
				// Cleared before each upload, so addresses from an earlier attempt don't count
				// toward the completion check in the handler.
				listSrc.clear();
				showLoadingDialog();
				new PicUtil().uploadPhoto(this, Bimp.drr, handler);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no output URI, the camera intent returns only a small bitmap under the data extra.
		// That bitmap is saved to a file, and the file's path is added to Bimp.drr.
		if (requestCode == 4 && resultCode == RESULT_OK && data != null) {// 拍照返回
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			String name = new SimpleDateFormat("'PNG'yyyyMMddHHmmss", Locale.US).format(new Date()) + ".png";
			Bimp.drr.add(FileUtils.saveBitmaps(bitmap, name));
		}
	}

	private void sendImage() {
		// Called only from the handler once the number of uploaded addresses equals the number of
		// chosen photos. The current time in milliseconds goes as the last argument.
		String money = edMoney.getText().toString();
		// 不填红包金额为免费(0)
		int pay = money.equals("") ? 0 : Integer.parseInt(money);
		mAWs.sendImage(handler, ShareUtils.getCachedId(this), edMiaosu.getText().toString(), pay,
				listSrc, String.valueOf(System.currentTimeMillis()));
	}

	static class Handler extends MyHandler<AddImageActivity> {

		public Handler(AddImageActivity reference) {
			super(reference);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The activity may be gone by the time a reply arrives; in that case the message is
			// dropped.
			AddImageActivity activity = weak.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case Config.MORE:// 一张图片上传成功
				activity.listSrc.add((String) msg.obj);
				// With three chosen photos, the third successful upload message makes the sizes
				// equal and triggers sendImage. The group is posted only when the count reaches
				// that size.
				if (activity.listSrc.size() == Bimp.drr.size()) {
					activity.sendImage();
				}
				break;
			case Config.UPDATE_USER:// 发送照片组
				activity.dismissLoadingDialog();
				try {
					// optInt reads a missing result field as 0. Only 1 finishes the screen; any
					// other value leaves it open so the user can send again.
					if (new JSONObject((String) msg.obj).optInt("result") == 1) {
						activity.showShortToast("上传成功");
						activity.finish();
					} else {
						activity.showShortToast("上传失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
}
