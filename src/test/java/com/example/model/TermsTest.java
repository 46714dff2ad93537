/*
 * Checks that the terms link on the register screen starts TiaoTextActivity, which shows the
 * disclaimer text, and that its back button finishes it.
 */
package com.example.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.model.activity.EnrollActivity;
import com.example.model.activity.TiaoTextActivity;

import org.junit.Test;

public class TermsTest extends AppCase {

	/** The terms link of the register screen opens the terms; back closes them. */
	@Test
	public void registerScreenOpensTheTerms() {
		EnrollActivity enroll = open(EnrollActivity.class);
		enroll.findViewById(R.id.tv_t).performClick();
		// The click only records the start, so the terms screen is opened by hand from the
		// recorded intent.
		Intent next = shadowOf(enroll).getNextStartedActivity();
		assertEquals(TiaoTextActivity.class.getName(), next.getComponent().getClassName());
		TiaoTextActivity terms = open(TiaoTextActivity.class, next);
		assertTrue(texts(terms).contains("您使用约拍APP前，请您务必仔细阅读并透彻理解本声明"));
		terms.findViewById(R.id.back).performClick();
		assertTrue(terms.isFinishing());
	}
}
