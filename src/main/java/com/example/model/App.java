/*
 * Application subclass that runs once per process. It keeps itself in a static field for global
 * access and sets up the shared ImageLoader with default settings. Tracking open activities and
 * closing them all is handed to the LocatonConfig singleton.
 */
package com.example.model;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 程序入口：初始化图片加载，记录打开的界面以便一次退出
 */
public class App extends Application {

	private static App app;

	public static App getInstence() {
		return app;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Android calls Application.onCreate before any activity is created, so getInstence
		// returns this object from activity code.
		app = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public void addActivity(Activity activity) {
		LocatonConfig.getInstance().addActivity(activity);
	}

	/**
	 * 结束所有记录的界面
	 */
	public void exit() {
		// Only screens that were passed to addActivity beforehand are ended here.
		LocatonConfig.getInstance().clean();
	}

	/**
	 * 当前进程名，找不到时为 null
	 */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
			if (info.pid == pid) {
				return info.processName;
			}
		}
		return null;
	}
}
