/*
 * Edits the signed-in user's profile: avatar, nickname, city and introduction. The avatar comes
 * from the camera or the gallery; both go through a crop step, and the cropped bitmap is written
 * to tempFile and uploaded at once, with the returned address kept in imageHead. Saving sends the
 * text fields along with imageHead, which is still null if no avatar upload succeeded. When the
 * screen is opened with isFirst, back is blocked until a save succeeds, after which
 * MenuTabActivity is started.
 */
package com.example.model.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.model.BaseActivity;
import com.example.model.R;
import com.example.model.datautil.AndroidUtil;
import com.example.model.datautil.ImageLoad;
import com.example.model.datautil.ShareUtils;
import com.example.model.loaderphoto.PicUtil;
import com.example.model.net.Config;
import com.example.model.net.MyHandler;
import com.example.model.subclass.UserInfo;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用：编辑用户(摄影师)的个人资料：头像、昵称、城市、简介
 */
@ContentView(R.layout.she_edit_layout)
public class SheEditActivity extends BaseActivity {
	private static final int PHOTO_CARMERA = 1;// 拍照为1
	private static final int PHOTO_PICK = 2;// 从相册为2
	private static final int PHOTO_CUT = 3;// 结果为3
	private String[] items = new String[] { "拍照", "相册" };
	/**
	 * Named from the time this activity is created and placed on external storage. The camera path
	 * crops from this file, the cropped bitmap overwrites it, and this is the file that gets
	 * uploaded.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(),
			new SimpleDateFormat("'PNG'yyyyMMddHHmmss", Locale.US).format(new Date()) + ".png");
	@ViewInject(R.id.she_tx)
	private ImageView img;// 头像
	@ViewInject(R.id.she_nick)
	private EditText edNick;// 昵称
	@ViewInject(R.id.she_city)
	private EditText edCity;// 城市
	@ViewInject(R.id.she_jiesao)
	private EditText edJieSao;// 简介
	PicUtil picUtil;
	Handler handler;
	boolean isFirst;
	String imageHead;// 上传后的头像地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		picUtil = new PicUtil(this);
		handler = new Handler(this);
		Intent intent = getIntent();
		// Set by the caller for the first profile setup. It changes what the back button does and
		// what happens after a successful save.
		isFirst = intent.getBooleanExtra("isFirst", false);
		new ImageLoad(intent.getStringExtra("logo"), img).load();
		// Without a user extra, the fields start empty.
		UserInfo user = intent.getParcelableExtra("user");
		if (user != null) {
			edNick.setText(user.getName());
			edCity.setText(user.getCity());
			edJieSao.setText(user.getJiesao());
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.she_back:
			onBackPressed();
			break;
		case R.id.she_tx:// 修改头像
			AndroidUtil.getListDialogBuilder(this, items, "选择照片",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								startActivityForResult(picUtil.startCamera(tempFile), PHOTO_CARMERA);
							} else {
								startActivityForResult(picUtil.startPick(), PHOTO_PICK);
							}
							dialog.dismiss();
						}
					}).show();
			break;
		case R.id.she_ok:// 保存
			String nick = edNick.getText().toString();
			if (nick.equals("")) {
				showShortToast("请必须填写昵称！");
			} else {
				// imageHead is null unless an avatar upload reported success before this tap.
				mAWs.dataUserAlter(ShareUtils.getCachedId(this), edJieSao.getText().toString(), nick,
						edCity.getText().toString(), imageHead, null, handler);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// 第一次进入时必须先保存资料
		if (isFirst) {
			// Back does nothing else here; only a successful UPDATE_USER reply finishes the
			// screen.
			showShortToast("请填写资料,必须填写昵称");
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PHOTO_PICK:
			if (data != null) {
				// The picked image goes to the crop step through startPhotoZoom with 300. A
				// cancelled pick leaves data null and nothing happens.
				startActivityForResult(picUtil.startPhotoZoom(data.getData(), 300), PHOTO_CUT);
			}
			break;
		case PHOTO_CARMERA:
			// This branch checks the result code instead of data, and reads the photo back from
			// tempFile.
			if (resultCode != RESULT_CANCELED) {
				startActivityForResult(picUtil.startPhotoZoom(Uri.fromFile(tempFile), 300), PHOTO_CUT);
			}
			break;
		case PHOTO_CUT:
			// A cancelled crop gives null data or null extras, which ends in the failure toast.
			Bitmap photo = data == null || data.getExtras() == null ? null
					: data.getExtras().getParcelable("data");
			// savePic runs first, so tempFile holds the cropped image before upload. If saving
			// fails, nothing is uploaded.
			if (photo != null && savePic(photo)) {
				img.setImageBitmap(photo);
				RequestParams param = new RequestParams();
				// The form field name is the file path with every slash removed; for example,
				// /sdcard/a.png becomes sdcarda.png.
				param.addBodyParameter(tempFile.getPath().replace("/", ""), tempFile);
				PicUtil.upload(this, handler, param);
			} else {
				showShortToast("加载图片失败，请重新选择!");
			}
			break;
		}
	}

	private boolean savePic(Bitmap bm) {
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(tempFile);
			// PNG ignores the quality value of 100. compress returns false if encoding fails, and
			// savePic passes that back.
			return bm.compress(Bitmap.CompressFormat.PNG, 100, fout);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (fout != null) {
					fout.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	static class Handler extends MyHandler<SheEditActivity> {

		public Handler(SheEditActivity reference) {
			super(reference);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SheEditActivity activity = weak.get();
			if (activity == null) {
				return;
			}
			try {
				// Both kinds of reply are parsed before the switch, so a body that is not JSON is
				// dropped for either one.
				JSONObject json = new JSONObject((String) msg.obj);
				switch (msg.what) {
				case Config.UPDATE_USER:// 编辑资料
					if (json.optInt("result") == 1) {
						activity.showShortToast("修改成功");
						if (activity.isFirst) {
							activity.startActivity(new Intent(activity, MenuTabActivity.class));
						}
						activity.finish();
					} else {
						activity.showShortToast("修改失败");
					}
					break;
				case Config.UP:// 上传头像
					// Only a result of 1 replaces imageHead. A failed upload shows no message and
					// leaves the previous address.
					if (json.optInt("result") == 1) {
						activity.showShortToast("上传成功！");
						activity.imageHead = json.optString("src");
					}
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
