package com.example.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.model.activity.LoginActivity;
import com.example.model.activity.MainActivity;
import com.example.model.activity.MenuTabActivity;

import org.junit.Test;

public class LaunchTest extends AppCase {

	@Test
	public void withNothingCachedOpensLogin() {
		MainActivity main = open(MainActivity.class);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void withCachedUserLogsOnAndConnects() {
		signIn(register("1"));
		MainActivity main = open(MainActivity.class);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MenuTabActivity.class.getName(), next.getComponent().getClassName());
		open(MenuTabActivity.class, next);
	}
}
