// Stand-in for xUtils 2 (not served by any registry): the @ContentView annotation the screens put on
// their class; ViewUtils.inject(Activity) sets it as the content view.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
	int value();
}
