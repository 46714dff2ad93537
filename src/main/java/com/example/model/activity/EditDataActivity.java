/*
 * Edits the signed-in user's profile. onCreate builds the worker objects and the message Handler,
 * then initData fills the form from the "user" Parcelable in the launching Intent, unless the
 * "isFirst" extra is set, in which case it starts from an empty UserInfo. A new avatar goes
 * through camera or gallery, then crop, then a local PNG in tempFile, then an upload whose
 * returned "src" is kept in imageHead. The confirm button calls updateData, which reads every
 * field and sends them through mAWs with the Handler. The Handler routes the save reply to
 * JsonData, which finishes the screen on success.
 */
package com.example.model.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.model.BaseActivity;
import com.example.model.R;
import com.example.model.datautil.AndroidUtil;
import com.example.model.datautil.ImageLoad;
import com.example.model.datautil.ShareUtils;
import com.example.model.loaderphoto.PicUtil;
import com.example.model.multiphotopicker.Bimp;
import com.example.model.net.Config;
import com.example.model.net.MyHandler;
import com.example.model.subclass.ImageInfo;
import com.example.model.subclass.PicInfo;
import com.example.model.subclass.UserInfo;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用：编辑自己的个人资料
 */
@ContentView(R.layout.aty_edit_data)
public class EditDataActivity extends BaseActivity {
	String yw,xw,tuiWei;//腰围,胸围,大腿围
	String nc,sg,tz;//昵称,身高,体重
	String qwMoney,zhaoBei,maxNum,recommend;//期望的钱数,约见经历,最大接受人数,接受简述
	int state;//状态
	List<String> list = new ArrayList<String>();
	List<PicInfo> arr;
	PicUtil picUtil;
	private String[] items = new String[] { "拍照", "相册" };
	private String title = "选择照片";
	/**
	 * Named once per instance by getPhotoFileName, so the camera capture, the crop save and the
	 * upload all reuse this single file.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(),
			getPhotoFileName());
	/**
	 * Request codes that onActivityResult switches on, together with 2222 for the binding screen.
	 */
	private static final int PHOTO_CARMERA = 1;// 拍照为1
	private static final int PHOTO_PICK = 2;// 从相册为2
	private static final int PHOTO_CUT = 3;// 结果为3
	/**
	 * Static, so it outlives the instance, but onCreate replaces it with a fresh empty list each
	 * time.
	 */
	public static List<String> imageList;//底部图片地址列表
	List<String> listSrc;//接受底部图片
	List<ImageInfo> listImageInfo;//信息列表
	int imageState;//图片的状态
	/**
	 * Stays null until an upload reply with result 1 fills it, so updateData sends null when no
	 * new avatar was uploaded.
	 */
	private String imageHead;//头像
	String needStr;//接受需求
	private String id;
	@ViewInject(R.id.show_tx)
	private ImageView img;//头像
	@ViewInject(R.id.ed_nc)
	private EditText edNick;//昵称
	@ViewInject(R.id.ed_sg)
	private EditText edSg;//身高
	@ViewInject(R.id.ed_tz)
	private EditText edTz;//体重
	@ViewInject(R.id.checkbox)
	private CheckBox checkBox;//状态
	@ViewInject(R.id.ed_xw)
	private EditText edZb;//约见经历
	@ViewInject(R.id.ed_jiesao)
	private EditText edJieSao;//简介
	@ViewInject(R.id.ed_money)
	private EditText edMoney;//期望的钱数
	@ViewInject(R.id.ed_xiongwei)
	private EditText edXw;//胸围
	@ViewInject(R.id.ed_yaowei)
	private EditText edYw;
	@ViewInject(R.id.ed_tuiwei)
	private EditText edTw;
	@ViewInject(R.id.ed_city)
	private EditText edCity;//现住城市
	@ViewInject(R.id.ed_ren_num)
	private EditText edRenNum;//想要接受的人数
	@ViewInject(R.id.tv_bang_ti)
	private TextView tvBangTi;
	Handler handler;
	UserInfo user;
	/**
	 * True on the first-time setup flow, where back is blocked and a successful save opens
	 * MenuTabActivity.
	 */
	boolean isFirst;
	private List<String> cityList;// 城市列表
	/**
	 * 1 when the user has no ID card number, 2 when one is present; passed to BangActivity.
	 */
	int num;
	String kefuId;
	String city;
	String zfb = "";
	String weixin = "";
	/**
	 * Keeps its previous value (null at first) unless all three measurement fields are filled on
	 * save.
	 */
	String sanWei;
	String imageMiaosu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		picUtil = new PicUtil(this);
		cityList = new ArrayList<String>();
		list = new ArrayList<String>();
		imageList = new ArrayList<String>();
		listSrc = new ArrayList<String>();
		listImageInfo = new ArrayList<ImageInfo>();
		// Must exist before any request goes out, since every network reply and upload result
		// comes back through it.
		handler = new Handler(this);
		initData();
	}

	/**
	 * Prefills the form from Intent extras "kefu", "logo" and "user"; on the first-time path only
	 * the binding label, an empty UserInfo and num are set.
	 */
	private void initData() {
		Intent intent = getIntent();
		isFirst = intent.getBooleanExtra("isFirst", false);
		if (!isFirst) {
			kefuId = intent.getStringExtra("kefu");
			String headImg = intent.getStringExtra("logo");
			ImageLoad load = new ImageLoad(headImg, img);
			load.load();
			user = intent.getParcelableExtra("user");
			edNick.setText(user.getName());
			edCity.setText(user.getCity());
			String shengao = user.getShengao();
			String tizhong = user.getTizhong();
			// A stored "0" means unset, so the field is left blank instead of showing 0.
			if (!shengao.equals("0")) {
				edSg.setText(user.getShengao());
			}
			if (!tizhong.equals("0")) {
				edTz.setText(user.getTizhong());
			}
			int watchState = user.getWatchState();
			// 勾选状态
			if (watchState == 1) {
				checkBox.setChecked(true);
			} else {// 未勾选
				checkBox.setChecked(false);
			}
			zfb = user.getZfb();
			weixin = user.getWeixin();
			edMoney.setText(user.getMoteQiMoney());
			edZb.setText(user.getZaoBei());
			edJieSao.setText(user.getJiesao());
			String sanWeiStr = user.getSanWei();
			// With limit -1, split keeps trailing empty parts, so "60|85|" gives ["60", "85", ""],
			// still three entries; "" and "||" mean nothing was saved.
			if (!sanWeiStr.equals("") && !sanWeiStr.equals("||")) {
				// The stored order is waist, chest, thigh, as the save joins them.
				String[] parts = sanWeiStr.split("\\|", -1);
				edYw.setText(parts[0]);
				edXw.setText(parts[1]);
				edTw.setText(parts[2]);
			}
			// An empty ID card number counts as unbound.
			String idCard=user.getIdCardNum();
			if (idCard.equals("")) {
				tvBangTi.setText("未绑定");
				num=1;
			}else {
				tvBangTi.setText("已绑定");
				num=2;
			}
			edRenNum.setText(user.getMaxNum());
		} else {
			tvBangTi.setText("未绑定");
			user = new UserInfo();
			num = 1;
		}

	}
	
	public String getString(String string){
		String result=null;
		if (string == null) {
			result="";
		}else {
			for (int i = string.length()-1; i >0 ; i--) {
				char c = string.charAt(i);
				
			}
		}
		return result;
	}

	/**
	 * Dispatches taps by view id; the back button is refused on the first-time flow so the user
	 * cannot leave before saving.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.btn_recede:// 返回
			if (isFirst) {
				Toast.makeText(this, "请填写资料,必须填写昵称", Toast.LENGTH_SHORT).show();
			} else {
				finish();
			}
			break;
		case R.id.show_tx:// 修改头像
			AndroidUtil.getListDialogBuilder(this,
					items, title, dialogListener).show();
			break;
		case R.id.iv_add:// 增加图片
			Intent intent = new Intent(this, AddImageActivity.class);
			startActivity(intent);
			break;
		case R.id.linear_bang:
			//认证
			Intent i = new Intent(this, BangActivity.class);
			i.putExtra("zfb", user.getZfb());
			i.putExtra("weixin", user.getWeixin());
			i.putExtra("name", user.getShiName());
			i.putExtra("idcard", user.getIdCardNum());
			i.putExtra("idimage", user.getIdCardUrl());
			i.putExtra("num", num);
			// The result comes back as case 2222 in onActivityResult.
			startActivityForResult(i, 2222);
			break;
		case R.id.ed_money1:
			// Opens a private chat with the support id taken from the "kefu" extra; nothing
			// happens if RongIM has no instance.
			if (RongIM.getInstance() != null) {
				RongIM.getInstance().startPrivateChat(EditDataActivity.this, kefuId, "客服");
			}
			break;
		case R.id.tv_ok:// 确定
			updateData();
			break;
		}
	}

	/**
	 * The hardware back key gets the same treatment as the back button in click.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 处理返回键
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFirst) {
				Toast.makeText(this, "请填写资料,必须填写昵称", Toast.LENGTH_SHORT).show();
			} else {
				finish();
			}
			return true;
		}
		// Only back is consumed; other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Bimp.drr is a static list shared with the photo picker, so it is emptied here to avoid
	 * carrying picks into the next screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Bimp.drr.clear();
		listSrc.clear();
	}

	/**
	 * which is the index into items: 0 takes a photo into tempFile, 1 picks from the gallery.
	 */
	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				startActivityForResult(picUtil.startCamera(tempFile), PHOTO_CARMERA);
				dialog.dismiss();
				break;
			case 1:
				startActivityForResult(picUtil.startPick(), PHOTO_PICK);
				dialog.dismiss();
				break;
			}
		}
	};

	/**
	 * Reads every field, then submits only if the nickname is not empty; the reply arrives as
	 * Config.UPDATE_USER.
	 */
	private void updateData() {
		int checkState;
		if (checkBox.isChecked()) {
			checkState = 1;
		}else {
			checkState = 0;
		}
		nc = edNick.getText().toString();
		sg = edSg.getText().toString();
		tz = edTz.getText().toString();
		state = checkState;
		zhaoBei = edZb.getText().toString();
		recommend = edJieSao.getText().toString();
		qwMoney = edMoney.getText().toString();
		xw = edXw.getText().toString();
		yw = edYw.getText().toString();
		tuiWei = edTw.getText().toString();
		city = edCity.getText().toString();
		maxNum = edRenNum.getText().toString();
		// Always the fixed six-item string from getBox, whatever the screen shows.
		needStr=getBox();
		id = ShareUtils.getCachedId(this);
		Log.e("wwwwwwww", "选择>>>>>>"+needStr);
		// Joins as waist|chest|thigh, e.g. 60, 85 and 90 give "60|85|90", the order initData
		// splits back.
		if (!yw.equals("") && !xw.equals("") && !tuiWei.equals("")) {
			sanWei = yw + "|" + xw + "|" + tuiWei;
		}
		if (!nc.equals("")) {
			mAWs.dataAlter(id, maxNum, recommend, state, nc, sg, tz,
					zhaoBei, sanWei, city, imageHead, needStr, qwMoney, handler);
		} else {
			Toast.makeText(this, "请必须填写昵称！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Handles the save reply: result 1 shows success, opens the main tabs on the first-time flow
	 * and finishes; 0 shows failure; other values and unparsable JSON only log.
	 */
	public void JsonData(String str) {
		Log.e("wwwwww", "上传返回-----" + str);
		if (str != null && !str.equals("")) {
			try {
				JSONObject json = new JSONObject(str);
				int result = json.getInt("result");
				if (result == 1) {
					showShortToast("修改成功");
					if (isFirst) {
						startActivity(new Intent(EditDataActivity.this,
								MenuTabActivity.class));
					}
					finish();
				} else if (result == 0) {
					showShortToast("修改失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Camera and gallery results both feed a crop request (PHOTO_CUT), and the crop result is
	 * shown, saved and uploaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PHOTO_PICK:
			if (data != null) {
				// 300 is the crop size passed to PicUtil.
				Intent intent = picUtil.startPhotoZoom(data.getData(), 300);
				startActivityForResult(intent, PHOTO_CUT);
			}
			break;
		case PHOTO_CARMERA:
			Log.e("wwwww", "-----" + tempFile.getPath());
			// RESULT_CANCELED means no photo was taken and there is nothing to crop.
			if (resultCode != RESULT_CANCELED) {
				Intent intent = picUtil.startPhotoZoom(Uri.fromFile(tempFile),
						300);
				startActivityForResult(intent, PHOTO_CUT);
			}
			break;
		case PHOTO_CUT:
			if (data != null) {
				setPicToView(data);// 保存在SD卡中
				// Waits 1.5 seconds, then uploads tempFile if it exists; the reply comes to the
				// Handler as Config.UP.
				new android.os.Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (tempFile.exists()) {
							RequestParams param = new RequestParams();
							// The form field name is the file path with every slash removed.
							param.addBodyParameter(tempFile.getPath().replace(
									"/", ""), tempFile);
							PicUtil.upload(EditDataActivity.this, handler, param);
						} else {
							Toast.makeText(EditDataActivity.this,
									"上传文件出错，请重新选择!", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, 1500);
			} else {
				Toast.makeText(this, "加载图片失败，请重新选择!", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// On RESULT_OK keeps the returned "zfb" and "wx" values and marks the account as bound.
		case 2222:
			if (resultCode==RESULT_OK) {
				zfb = data.getStringExtra("zfb");
				weixin = data.getStringExtra("wx");
				tvBangTi.setText("已绑定");
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Reads the cropped bitmap from the "data" extra; with no extras nothing is shown or saved.
	 */
	private void setPicToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			img.setImageBitmap(photo);
			saveCropPic(photo);// 保存头像
		}
	}

	/**
	 * Encodes as PNG at quality 100 into memory, then overwrites tempFile; write errors are only
	 * printed.
	 */
	private void saveCropPic(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(tempFile);
			fout.write(baos.toByteArray());
			fout.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
				if (fout != null) {
					fout.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The literal PNG, a 14-digit yyyyMMddHHmmss timestamp and ".png".
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'PNG'yyyyMMddHHmmss", Locale.US);
		return dateFormat.format(date) + ".png";
	}

	/**
	 * Handles messages on the UI thread through a weak reference to the activity: save replies go
	 * to JsonData, and upload replies set imageHead.
	 */
	static class Handler extends MyHandler<EditDataActivity> {
		EditDataActivity activity = weak.get();

		public Handler(EditDataActivity reference) {
			super(reference);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String str = (String) msg.obj;
			switch (msg.what) {
			case Config.UPDATE_USER:// 编辑资料
				activity.JsonData(str);
				break;
			case Config.UP:// 上传图片
				try {
					JSONObject json = new JSONObject(str);
					int result = json.optInt("result");
					if (result ==1) {
						Toast.makeText(activity,"上传成功！", Toast.LENGTH_SHORT).show();
						// Only a result of 1 stores the new avatar address; otherwise imageHead
						// keeps its old value.
						activity.imageHead = json.optString("src");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.e("wwww", "头像地址----"+activity.imageHead);
				break;
			}
		}
	}
	
	   /**
	    * Returns the six options joined with '|', with a trailing '|' after the last.
	    */
	   public String getBox(){
	    	StringBuffer buffer=new StringBuffer();
	    	buffer.append("约饭|");
	    	buffer.append("看电影|");
	    	buffer.append("外拍|");
	    	buffer.append("旅行拍摄|");
	    	buffer.append("私房拍摄|");
	    	buffer.append("商业活动|");
	    	return buffer.toString();
	    }
}
