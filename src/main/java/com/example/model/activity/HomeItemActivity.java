/*
 * Model's profile page: basic data, photo grid, favourite toggle, chat and booking. The favourite
 * state comes from a local SQLite table through AndroidUtil. It changes only after the server
 * confirms a toggle, at which point the local row is added or deleted to match. Tapping a photo
 * first asks the server whether this user may view it. If so, ShowPhotoActivity opens and a view
 * is counted; if not, payHong starts the payment screen for a result. A paid photo is then opened
 * from onActivityResult, or from a flag in ShareUtils that onResume checks.
 */
package com.example.model.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.model.BaseActivity;
import com.example.model.R;
import com.example.model.adapter.MyImgAdapter;
import com.example.model.datautil.AndroidUtil;
import com.example.model.datautil.Data;
import com.example.model.datautil.DataJson;
import com.example.model.datautil.ImageLoad;
import com.example.model.datautil.ShareUtils;
import com.example.model.net.Config;
import com.example.model.net.MyHandler;
import com.example.model.subclass.PicInfo;
import com.example.model.subclass.UserInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模特主页：资料、相册、收藏、私聊、预约
 */
@ContentView(R.layout.home_item_activity)
public class HomeItemActivity extends BaseActivity {
	@ViewInject(R.id.item_logo)
	private ImageView imgLogo;
	@ViewInject(R.id.item_name)
	private TextView tvName;
	@ViewInject(R.id.item_city)
	private TextView tvCity;
	@ViewInject(R.id.item_data)
	private TextView tvData;
	@ViewInject(R.id.item_money)
	private TextView tvMoney;
	@ViewInject(R.id.item_recom)
	private TextView tvRecom;
	@ViewInject(R.id.item_grid)
	private GridView gridView;
	@ViewInject(R.id.item_coll)
	private TextView tvColl;
	static final int HONG_BAO = 1;// 发红包的请求码
	Handler handler;
	String id, name, logo, myId;
	List<PicInfo> picList;
	/**
	 * Set before the permission request, so the reply handler and payHong know which photo the
	 * request concerns.
	 */
	int picPosition;
	AndroidUtil util;
	SQLiteDatabase db;
	/**
	 * Mirrors whether the local table has a row for this pair of ids. It is flipped only after a
	 * successful server reply.
	 */
	boolean isColl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		name = intent.getStringExtra("name");
		logo = intent.getStringExtra("logo");
		myId = ShareUtils.getCachedId(this);
		tvName.setText(name);
		ImageLoad load = new ImageLoad(logo, imgLogo);
		load.load();
		// 本地收藏表
		db = new Data(this).getWritableDatabase();
		util = new AndroidUtil(db);
		// getOneId checks the local table for myId and id, so the label reflects what this device
		// last recorded.
		isColl = util.getOneId(myId, id);
		showColl();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				// 先问能否查看这张照片
				picPosition = position;
				// picList is set only when the profile reply arrives. Before then the grid has no
				// adapter and therefore no items to tap.
				String picId = String.valueOf(picList.get(position).getPicId());
				mAWs.sendIsCha(handler, myId, id, picId);
			}
		});
		mAWs.moteData(id, handler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 微信发红包成功后回到这里，打开付过红包的照片
		if (ShareUtils.getWeiHong(this)) {
			// The flag is cleared before the photo opens, so later resumes don't reopen it. The
			// position is taken from ShareUtils rather than from picPosition.
			ShareUtils.saveWeiHong(this, false);
			showPhoto(ShareUtils.getPosition(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result whose num extra is 1 opens a photo. Its position extra is used if present;
		// otherwise picPosition is used.
		if (requestCode == HONG_BAO && resultCode == RESULT_OK && data.getIntExtra("num", 0) == 1) {
			showPhoto(data.getIntExtra("position", picPosition));
		}
	}

	private void show(UserInfo user) {
		tvCity.setText(user.getCity());
		tvData.setText("身高: " + user.getShengao() + "cm  体重: " + user.getTizhong() + "kg");
		tvMoney.setText("期望费用: " + user.getMoteQiMoney() + " 元");
		tvRecom.setText(user.getJiesao());
		picList = user.getPicInfoList();
		gridView.setAdapter(new MyImgAdapter(this, picList));
	}

	private void showColl() {
		tvColl.setText(isColl ? "取消收藏" : "收藏");
	}

	/**
	 * 打开照片并记录浏览次数
	 */
	private void showPhoto(int position) {
		// ShowPhotoActivity gets every image address plus the index to start at; for example,
		// position 2 of five photos opens on the third.
		ArrayList<String> arr = new ArrayList<String>();
		for (PicInfo info : picList) {
			arr.add(info.getPicImage());
		}
		Intent intent = new Intent(this, ShowPhotoActivity.class);
		intent.putStringArrayListExtra("image", arr);
		intent.putExtra("id", position);
		startActivity(intent);
		// The view count is sent for the picture at that position, after the viewer has been
		// started.
		mAWs.sendLiuLanNum(handler, id, String.valueOf(picList.get(position).getPicId()));
	}

	/**
	 * 照片需要红包时去支付
	 */
	private void payHong(int money) {
		Intent intent = new Intent(this, PayHongAndMoteActivity.class);
		intent.putExtra("state", 1);
		intent.putExtra("position", picPosition);
		// The picture id goes as beizhu, and money is the price taken from the permission reply.
		intent.putExtra("beizhu", String.valueOf(picList.get(picPosition).getPicId()));
		intent.putExtra("money", money);
		intent.putExtra("id", id);
		startActivityForResult(intent, HONG_BAO);
	}

	static class Handler extends MyHandler<HomeItemActivity> {
		HomeItemActivity activity = weak.get();

		public Handler(HomeItemActivity homeItemActivity) {
			super(homeItemActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String str = (String) msg.obj;
			switch (msg.what) {
			case Config.GET_MOTEUSER:// 模特资料
				activity.show(DataJson.getInstence().jsonMote(str));
				break;
			case Config.IS_FA_HONG:// 能否查看照片
				try {
					JSONObject json = new JSONObject(str);
					// Status 1 opens the photo now. Any other value, including a missing field,
					// sends the user to pay the money amount from the same reply.
					if (json.optInt("status") == 1) {
						activity.showPhoto(activity.picPosition);
					} else {
						activity.payHong(json.optInt("money"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case Config.COLLECTION:// 收藏或取消收藏
				try {
					JSONObject json = new JSONObject(str);
					if (json.optInt("status") == 1) {
						// The local table is changed in the direction the server just confirmed,
						// then the flag is flipped. A status other than 1 changes nothing and
						// shows no message.
						if (activity.isColl) {
							activity.util.delete(activity.myId, activity.id);
							activity.showShortToast("已取消收藏");
						} else {
							activity.util.add(activity.myId, activity.id);
							activity.showShortToast("收藏成功");
						}
						activity.isColl = !activity.isColl;
						activity.showColl();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate through the same helper.
		util.close(db);
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.item_coll:
			// Sends "1" to add and "0" to remove, chosen from the current flag, which changes only
			// once the reply confirms.
			mAWs.sendCollection(handler, myId, id, isColl ? "0" : "1");
			break;
		case R.id.item_chat:
			RongIM.getInstance().startPrivateChat(this, id, name);
			break;
		case R.id.item_order:
			Intent intent = new Intent(this, OrderActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			break;
		}
	}
}
