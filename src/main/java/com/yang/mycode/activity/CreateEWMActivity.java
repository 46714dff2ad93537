/*
 * Builds a bitmap from a fixed string with EWUtil and shows it in the screen's image view; tapping
 * the back view finishes the activity.
 */
package com.yang.mycode.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.yang.mycode.R;
import com.yang.mycode.utils.EWUtil;

public class CreateEWMActivity extends Activity {

	String str="都是一群逗逼";
	ImageView imageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_layout);
		
		imageView=(ImageView) findViewById(R.id.iv_create);
		
		EWUtil eWUtil=new EWUtil();
		Bitmap bitmap=eWUtil.build(str);
		imageView.setImageBitmap(bitmap);
	}
	/**
	 * Dispatches on the clicked view's id; only iv_back acts, and other ids are ignored.
	 */
	public void click(View view)
	{
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}
}
