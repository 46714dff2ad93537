/*
 * Checks the home screen's city picker and its entries. The city label starts as 选择城市; a tap waits
 * for a dialog listing six cities, and picking one updates the label, the saved city and a newly
 * opened home screen. The test then clicks ten entry views in turn and matches each started
 * activity, with the picked city passed only to the last five.
 */
package com.example.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.example.model.activity.HomeActivity;
import com.example.model.activity.HomeImgActivity;
import com.example.model.activity.HomeImgMoreActivity;
import com.example.model.activity.HomeImgNewActivity;
import com.example.model.activity.HomeImgNewPersonActivity;
import com.example.model.activity.HomeImgRecommendActivity;
import com.example.model.activity.HomeImgSexyActivity;
import com.example.model.activity.MoteNeedActivity;
import com.example.model.activity.MyPartActivity;
import com.example.model.activity.NeedActivity;
import com.example.model.activity.XListViewActivity;
import com.example.model.datautil.ShareUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends AppCase {

	@Test
	public void picksCityFromServerAndOpensEachEntry() {
		HomeActivity home = open(HomeActivity.class);
		TextView city = (TextView) home.findViewById(R.id.tv_city);
		assertEquals("选择城市", city.getText());
		city.performClick();
		// The dialog appears only after the city list arrives, so the test waits for it before
		// reading the items.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("北京,上海,广州,深圳,杭州,成都", String.join(",", shadowOf(dialog).getItems()));
		shadowOf(dialog).clickOnItem(1);
		assertEquals("上海", city.getText());
		assertEquals("上海", ShareUtils.getCity(home));
		// A second HomeActivity also shows 上海, so the label is restored from the saved city rather
		// than kept in the first view.
		assertEquals("上海", ((TextView) open(HomeActivity.class).findViewById(R.id.tv_city)).getText());

		// entries and screens are parallel arrays: entry i must start screen i.
		int[] entries = { R.id.home_sexy, R.id.home_dew, R.id.home_new, R.id.home_need, R.id.home_mote_need,
				R.id.home_new_person, R.id.home_recommend, R.id.home_more, R.id.home_work, R.id.home_part };
		Class<?>[] screens = { HomeImgSexyActivity.class, HomeImgActivity.class, HomeImgNewActivity.class,
				NeedActivity.class, MoteNeedActivity.class, HomeImgNewPersonActivity.class,
				HomeImgRecommendActivity.class, HomeImgMoreActivity.class, XListViewActivity.class,
				MyPartActivity.class };
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// The first five screens get no city extra; from index 5, HomeImgNewPersonActivity
			// onward, the picked 上海 is passed along.
			assertEquals(i < 5 ? null : "上海", next.getStringExtra("city"));
		}
	}
}
