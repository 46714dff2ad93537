/*
 * Base screen for the app's activities. It fetches the HttpServer singleton for subclasses,
 * injects views when the class carries @ContentView, and offers one reused progress dialog plus
 * toast helpers.
 */
package com.example.model;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.example.model.net.HttpServer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * Activity基类：网络请求、注入、加载框和提示
 */
public class BaseActivity extends FragmentActivity {
	protected HttpServer mAWs;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAWs = HttpServer.getInstance();
		// This runs inside each subclass's super.onCreate call, so its @ViewInject fields are
		// filled before the rest of that subclass's onCreate body runs.
		if (getClass().isAnnotationPresent(ContentView.class)) {
			ViewUtils.inject(this);
		}
	}

	public void showLoadingDialog() {
		// The dialog is created on first use and then reused; dismissLoadingDialog does nothing if
		// it was never created.
		if (dialog == null) {
			dialog = new ProgressDialog(this);
			dialog.setMessage("加载中...");
		}
		dialog.show();
	}

	public void dismissLoadingDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
}
