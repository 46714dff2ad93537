/*
 * Shows the signed-in user's profile screen and routes its taps to other screens. onCreate reads
 * the cached id, type and push flag from ShareUtils, applies the push state and asks mAWs for the
 * service list. onResume asks mAWs for profile data by type. Every mAWs reply comes back to Hand,
 * which parses it with DataJson and writes the shared fields (user, logo, name, money, moteMoney,
 * kefuArr). click later reads those fields, so its buttons do nothing or send nulls until the
 * replies have arrived. Popups collect a new password or a zfb value, and the dialog behind bt_zx
 * signs the user out.
 */
package com.example.model.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.model.BaseActivity;
import com.example.model.R;
import com.example.model.adapter.KeFuAdapter;
import com.example.model.datautil.AndroidUtil;
import com.example.model.datautil.DataJson;
import com.example.model.datautil.ImageLoad;
import com.example.model.datautil.ShareUtils;
import com.example.model.net.Config;
import com.example.model.net.MyHandler;
import com.example.model.subclass.UserInfo;
import com.example.model.tool.CustomImageView;

import io.rong.imkit.RongIM;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonActivity extends BaseActivity {
	private CustomImageView img;
	RelativeLayout huiyuan,relativezx,relativeMoney;
	CheckBox box;
	private String logo,name;
	DataJson data;
	TextView tvVip,tvUser;
	private TextView tvName,btMe;
	/**
	 * id is null for a guest, and type picks the branch in onResume, showUser and click ("1", "0"
	 * or anything else); zfb, weiXin and money come from showUser and are forwarded by the
	 * layout_money entry.
	 */
	String id,type,zfb,vip,money,weiXin;
	Handler handler;
	List<UserInfo> kefuArr ;
	PopupWindow pop;
	AndroidUtil util;
	View view ;
	ListView listView;
	/**
	 * Mirrors the saved push flag; only onCreate reads it, and the checkbox listener writes the
	 * saved value directly.
	 */
	boolean isOpen;
	String kefuId;
	UserInfo user;
	String moteMoney;
    private File tempFile = new File(Environment.getExternalStorageDirectory(),getPhotoFileName());
    @SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'PNG' is copied literally, followed by an underscore, the date and the time
        // to the second, so two names made within the same second are equal.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'PNG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".png";
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_person);
		data = DataJson.getInstence();
		// Replies from every mAWs call made here are sent to this handler, which updates the
		// fields on the main thread.
		handler = new Hand(this);
		img = (CustomImageView) findViewById(R.id.icon_show);
		tvName = (TextView) findViewById(R.id.tv_name);
		btMe = (TextView) findViewById(R.id.btn_me);
		box = (CheckBox) findViewById(R.id.check);
		relativeMoney = (RelativeLayout) findViewById(R.id.layout_money);
		relativezx = (RelativeLayout) findViewById(R.id.layout_zx);
		huiyuan = (RelativeLayout) findViewById(R.id.layout_huiyuan);
		tvVip = (TextView) findViewById(R.id.iv_level);
		tvUser = (TextView) findViewById(R.id.tv_renzheng);
		id = ShareUtils.getCachedId(PersonActivity.this);
		type = ShareUtils.getType(PersonActivity.this);
		isOpen =ShareUtils.getIsOpen(PersonActivity.this);
		// The saved flag is applied on every create, so the push service matches the checkbox
		// state that is set a few lines below.
		if(isOpen==true)
		{
			//恢复推送
			JPushInterface.resumePush(getApplicationContext());
		}else
			//停止推送
		{
			JPushInterface.stopPush(getApplicationContext());
		}
		// The service list view is inflated once and reused by every showKefu popup. The
		// Config.GET_KEFU handler fills its adapter before the popup can open.
		view =getLayoutInflater().inflate(R.layout.city_layout, null);
		listView = (ListView) view.findViewById(R.id.listview);
		// The checked state is set before the listener is attached, so restoring it does not fire
		// onCheckedChanged and resave the same flag.
		box.setChecked(isOpen);
		box.setOnCheckedChangeListener(check);
		// Requested once per create; the reply fills the popup's adapter and may hide the
		// relativezx entry.
		mAWs.getKeFu(handler);
	}
	
	OnCheckedChangeListener check=new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The flag is saved first and the push service is switched to match, so the next
			// onCreate reapplies the same choice.
			if(isChecked)
			{
				ShareUtils.saveIsOpen(PersonActivity.this, true);
				JPushInterface.resumePush(getApplicationContext());
			}else  
			{
				ShareUtils.saveIsOpen(PersonActivity.this, false);
				JPushInterface.stopPush(getApplicationContext());
				}
		}
	};
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The request runs on every resume, so the profile refreshes when an edit screen returns;
		// type "1" hides btMe and tvVip and uses moteData, while types other than "0" and "1" hide
		// huiyuan.
		if (id != null) {
			if (type.equals("1")) {
				btMe.setVisibility(View.GONE);
				tvVip.setVisibility(View.GONE);
				mAWs.moteData(id, handler);
			} else if (type.equals("0")) {
				tvUser.setText("用 户 中 心");
				tvVip.setVisibility(View.VISIBLE);
				mAWs.Data(id, handler);
			} else {
				mAWs.Data(id, handler);
				huiyuan.setVisibility(View.GONE);
			}
		} else {
			Toast.makeText(this, "游客无法获取个人资料！！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 显示客服弹出框
	 * @param v
	 */
	private void showKefu(View v) {
		// Half the display width, for example 540 px on a 1080 px wide screen; the height follows
		// the list content.
		int w = getWindowManager().getDefaultDisplay().getWidth() / 2;
		int h = LayoutParams.WRAP_CONTENT;
		pop = new PopupWindow(view, w, h, true);
		pop.setOutsideTouchable(true);
		// An empty background drawable is what lets older platform popups close on an outside
		// touch or the back key.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAtLocation(v, Gravity.CENTER, 0, 0);
		pop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				pop.dismiss();
			}
		});
		// Attached again on each show, which replaces the previous listener on the shared list
		// view.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				UserInfo user = (UserInfo) parent.getItemAtPosition(position);
				pop.dismiss();
				// kefuId stays set after the chat opens; for type "1", the edit_text branch of
				// click only proceeds once this has happened.
				kefuId = user.getId();
				if(kefuId!=null) {
					// Without this check, a null RongIM instance would make the chat call throw.
					if (RongIM.getInstance() != null){
					RongIM.getInstance().startPrivateChat(PersonActivity.this, kefuId,"客服");
					}
				}else{
					Toast.makeText(PersonActivity.this, "客服忙，请稍后再试！！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 显示人员资料
	 * @param info
	 */
		@SuppressLint("NewApi")
		private void showUser(UserInfo info)
		{
			tvName.setText(info.getName());
			zfb = info.getZfb();
			weiXin = info.getWeixin();
			// Only type "0" shows a level; for "" or "0", tvVip keeps its previous text.
			if(type.equals("0")) {
				vip = info.getVip();
				if (vip.equals("") || vip.equals("0")) {
				} else {
					if (vip.equals("1")) {
						Spannable sp = new SpannableString("V1");
						// The span covers index 1 to 2, the digit, so "V" keeps the view's size
						// and only the number is drawn small.
						sp.setSpan(new TextAppearanceSpan(this, android.R.style.TextAppearance_Small), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						tvVip.setText(sp, TextView.BufferType.SPANNABLE);
					} else if (vip.equals("2")) {
						Spannable sp = new SpannableString("V2");
						sp.setSpan(new TextAppearanceSpan(this, android.R.style.TextAppearance_Small), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						tvVip.setText(sp, TextView.BufferType.SPANNABLE);
					} else {
						// Any value other than "", "0", "1" or "2" ends up here, shown as plain
						// "V3" with no span.
						tvVip.setText("V3");
					}
				}
			}
			money = info.getMoney();
			ImageLoad load = new ImageLoad(info.getLogo(),img);
			load.load();
		}
	
	
	/**
	 * Message codes: Config.GET_USER gives user data, Config.GET_MOTEUSER gives the other profile
	 * data with its money, 111 is a binding result, 222 is a password result, and Config.GET_KEFU is
	 * the service list.
	 */
	static class Hand extends MyHandler<PersonActivity>
	{

		public Hand(PersonActivity personActivity) {
			super(personActivity);
		}
		/**
		 * Read once when Hand is built, and every later message uses this same reference.
		 */
		PersonActivity activity = weak.get();
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message code is expected to carry its JSON reply as a String in obj.
			String str = (String) msg.obj;
			Log.e("wwww", "+++str---" + str);
			switch (msg.what) {
			
			case Config.GET_USER:
				// Both profile codes set user, logo and name, which click reads to fill intents
				// and to decide whether a button acts.
				activity.user = activity.data.jsonUser(str);
				activity.logo = activity.user.getLogo();
				activity.name = activity.user.getName();
				activity.showUser(activity.user);
				break;
			case Config.GET_MOTEUSER:
				activity.user = activity.data.jsonMote(str);
				activity.logo = activity.user.getLogo();
				activity.name = activity.user.getName();
				// moteMoney is filled only by Config.GET_MOTEUSER. The trade screen passes it on only
				// for type "1".
				activity.moteMoney = activity.user.getMoney();
				activity.showUser(activity.user);
				break;
				
			case 111:
				 activity.tiShi(str);
				break;
				
			case 222:
				activity.tiShiPwd(str);
				break;
				
				
			case Config.GET_KEFU:
				// Each reply replaces both the list and the adapter, so a repeated reply does not
				// add duplicate rows.
				activity.kefuArr = activity.data.jsonKefu(str);
				KeFuAdapter adapter = new KeFuAdapter(activity,
						activity.kefuArr);
				activity.listView.setAdapter(adapter);
				
				for (UserInfo u : activity.kefuArr)
				{
					// If the signed-in id appears in the service list, the service entry is
					// hidden; a null id matches nothing, and repeated matches only hide it again.
					if (u.getId().equals(activity.id))
					{
						
						activity.relativezx.setVisibility(View.GONE);
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * 提示绑定信息
	 * @param json
	 */
	public void tiShi(String json)
	{
		try {
			JSONObject object = new JSONObject(json);
			// optString returns "" for a missing key, so a reply without result counts as a
			// failure; text that cannot be parsed shows no toast at all.
			if (object.optString("result").equals("1")) {
				Toast.makeText(PersonActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(PersonActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 提示密码
	 * @param json
	 */
	public void tiShiPwd(String json)
	{
		try {
			JSONObject object = new JSONObject(json);
			if (object.optString("result").equals("1")) {
				Toast.makeText(PersonActivity.this, "修改成功，稍后重新登录", Toast.LENGTH_SHORT).show();
				// The 2000 ms delay keeps the toast visible before the login screen opens and this
				// screen finishes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(PersonActivity.this,LoginActivity.class);
						startActivity(intent);
						finish();
					}
				}, 2000);
			}else{
				Toast.makeText(PersonActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 点击响应
	 * @param v
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.btn_me:
			// Does nothing until a profile reply has set name and logo.
			if(name!=null&&logo!=null)
			{
			Intent intent = new Intent(this, DataActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("logo", logo);
			startActivity(intent);
			}
			break;
		case R.id.edit_text:// 跳转到对应的编辑界面
			// Type "0" and any unknown type open SheEditActivity; type "1" opens EditDataActivity
			// and also needs kefuId.
			if (type.equals("0")) {
				if(user!=null) {
					Intent intent = new Intent(this, SheEditActivity.class);
					intent.putExtra("logo",logo);
					intent.putExtra("user",user);
					startActivity(intent);
				}
			} else if (type.equals("1")) {
				if(user!=null&&kefuId!=null) {
					Intent intent1 = new Intent(this, EditDataActivity.class);
					intent1.putExtra("logo", logo);
					intent1.putExtra("user", user);
					intent1.putExtra("kefu",kefuId);
					startActivity(intent1);
				}
			} else {
				if(user!=null)
				{
				Intent in = new Intent(this, SheEditActivity.class);
				in.putExtra("logo",logo);
				in.putExtra("user",user);
				startActivity(in);
				}
			}
			break;
		case R.id.layout_jiaoyi:
			
			Intent it =new Intent(PersonActivity.this,UserPayCXActivity.class);
			if(type.equals("1"))
			{
				// For other types the money extra is absent, and for type "1" it is null until the
				// GET_MOTEUSER reply has arrived.
				it.putExtra("money",moteMoney);
			}
			startActivity(it);
			
			break;
		case R.id.layout_huiyuan:
			// Types other than "0" and "1" do nothing here.
			if (type.equals("1")) {
				if(id!=null) {
					Intent intent = new Intent(this, DataActivity.class);
					intent.putExtra("name", name);
					intent.putExtra("logo", logo);
					startActivity(intent);
				}else {
					Toast.makeText(this, "您是游客身份，无法查询用户资料！！", Toast.LENGTH_LONG).show();
				}
			} else if(type.equals("0")){
				Intent i = new Intent(this,UserLevelActivity.class);
				i.putExtra("logo",logo);
				i.putExtra("nick",name);
				i.putExtra("vip",vip);
				startActivity(i);
			}
			break;
		case R.id.layout_money:
				Intent it1 = new Intent(this, UserMoneyActivity.class);
				it1.putExtra("logo",logo);
				it1.putExtra("nick",name);
				it1.putExtra("money",money);
				it1.putExtra("zfb",zfb);
				it1.putExtra("weixin",weiXin);
				startActivity(it1);
			break;
		case R.id.layout_coll:
			Intent intent = new Intent(this, CollActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_pwd:
			showPwd(v);
			break;
		case R.id.layout_zx:
			//显示客服请在线客服
			if(kefuArr!=null&&kefuArr.size()!=0) {
				showKefu(v);
			}else {
				Toast.makeText(this, "当前无客服在！！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.layout_share:
			Intent it2 = new Intent(this, AboutActivity.class);
			startActivity(it2);
			break;
		case R.id.bt_zx:
			
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示")
						.setMessage("是否退出当前账号？")
						.setPositiveButton("确认",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										// The stored user is cleared and the first-login flag is
										// reset before the delayed switch to LoginActivity, so the
										// sign-out holds even if the screen is closed during the
										// 1000 ms wait.
										ShareUtils.clearUser(PersonActivity.this);
										ShareUtils.saveIfFirstLogin(PersonActivity.this, false);
										
										new Handler().postDelayed(new Runnable() 
										{
											@Override
											public void run() {
												Intent intent = new Intent(PersonActivity.this, LoginActivity.class);
												startActivity(intent);
												finish();
											}
										}, 1000);
									}
								});
				builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
									}
								}).show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 修改密码
	 * @param v
	 */
	private void showPwd(View v)
	{
		// A fresh layout and popup are built on each call, sized to the full display width.
		View view = getLayoutInflater().inflate(R.layout.xiugai_pwd_layout,null);
		final EditText newPwd = (EditText) view.findViewById(R.id.et_new_pwd);
		final EditText qrPwd = (EditText) view.findViewById(R.id.et_qr_pwd);
		Button bt = (Button) view.findViewById(R.id.pwd_bt);
		int w = getWindowManager().getDefaultDisplay().getWidth();
		int h = LayoutParams.WRAP_CONTENT;
		final PopupWindow pop = new PopupWindow(view, w, h, true);
		pop.setOutsideTouchable(true);
		// 响应的弹窗的背景是透明的面板来设置的，能够响应返回等
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAtLocation(v, Gravity.CENTER, 0, 0);
		pop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				pop.dismiss();
			}
		});
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd1 = newPwd.getText().toString();
				String pwd2 = qrPwd.getText().toString();
				// Empty input fails this check too and gets the same mismatch toast; the popup
				// stays open in that case so the user can retry.
				if(pwd1.equals(pwd2)&&!pwd1.equals("")&&!pwd2.equals(""))
				{
					// The reply is handled by tiShiPwd, which sends the user to the login screen
					// after a successful change.
					mAWs.sendXgPwd(id,pwd1,handler);
				pop.dismiss();
				}else{
					Toast.makeText(PersonActivity.this,"两次输入密码不同，请重新输入",Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * 显示支付宝弹窗
	 * @param view
	 */
	public void showPop(View view){
		// Built fresh on each call; unlike showPwd, the popup closes after the button tap whether
		// or not the field was empty.
		View v =getLayoutInflater().inflate(R.layout.zfb_pop_layout, null);
		Button bt = (Button) v.findViewById(R.id.bt_zfb);
		final EditText ed = (EditText) v.findViewById(R.id.et_zfb);
		int w = getWindowManager().getDefaultDisplay().getWidth();
		int h = LayoutParams.WRAP_CONTENT;
		final PopupWindow pop = new PopupWindow(v, w, h, true);
		pop.setOutsideTouchable(true);
		// 响应的弹窗的背景是透明的面板来设置的，能够响应返回等
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAtLocation(view, Gravity.CENTER, 0, 0);
		
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String zfb = ed.getText().toString();
				// Only a non-empty value is sent.
				if(!zfb.equals("")) {
					mAWs.sendBangZfb(id,zfb,handler);
				}else {
					Toast.makeText(PersonActivity.this, "", Toast.LENGTH_SHORT).show();
				}
				pop.dismiss();
			}
		});
		pop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				pop.dismiss();
			}
		});
	}
}
