// Stand-in for xUtils 2 (not served by any registry): ViewUtils.inject as BaseActivity and BaseFragment
// call it. Sets the content view from @ContentView and fills every @ViewInject field (superclasses
// included) by reflection; a field whose type does not fit the view found stays null.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	public static void inject(Activity activity) {
		ContentView content = activity.getClass().getAnnotation(ContentView.class);
		if (content != null) {
			activity.setContentView(content.value());
		}
		injectFields(activity, activity.getWindow().getDecorView());
	}

	public static void inject(Object handler, View view) {
		injectFields(handler, view);
	}

	private static void injectFields(Object handler, View root) {
		for (Class<?> c = handler.getClass(); c != null; c = c.getSuperclass()) {
			String name = c.getName();
			if (name.startsWith("android.") || name.startsWith("java.")) {
				break;
			}
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = root.findViewById(inject.value());
				if (view != null && field.getType().isInstance(view)) {
					try {
						field.setAccessible(true);
						field.set(handler, view);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
