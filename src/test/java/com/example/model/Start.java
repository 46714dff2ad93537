package com.example.model;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.model.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (not part of the test run): starts the backend stand-in, launches the
 * app from its launcher (App, then MainActivity) and prints each screen it reaches with its texts.
 */
public class Start extends AppCase {

	@Test
	public void launch() {
		Activity screen = open(MainActivity.class);
		for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null;) {
			System.out.println("screen: " + screen.getClass().getName() + " -> " + next.getComponent().getClassName());
			screen = Robolectric.buildActivity(activity(next), next).setup().get();
			await(() -> true);
		}
		System.out.println("screen reached: " + screen.getClass().getName());
		System.out.println(texts(screen));
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activity(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
