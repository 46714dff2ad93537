/*
 * A Handler that holds its target object only through a weak reference, so the handler does not
 * keep that object alive.
 */
package com.example.model.net;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 自定义Hander用于解决Activity 引用问题
 * **/
public class MyHandler<T> extends Handler {

	//弱引用类对象，Activity 
	public WeakReference<T> weak;
	
	
	//构造方法获取
	public MyHandler(T t){
		// The referent may be garbage-collected, so code reading weak.get() must handle a null
		// result.
		weak = weak==null? new WeakReference<T>(t):weak;
	}
}
