/*
 * Checks two screens started from prepared intents. AdActivity must load its url extra, taken from
 * the server's first advert, in its web view. The map screen, started with the intent the details
 * screen sends from its positioning button, must centre on the posting's coordinates and place a
 * marker there.
 */
package com.velderel.zhishe.recruit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.baidu.mapapi.map.MapView;
import com.velderel.zhishe.activity.ActivityBaiduMap;
import com.velderel.zhishe.activity.ActivityRecruitmentDetails;
import com.velderel.zhishe.activity.AdActivity;
import com.velderel.zhishewang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 4 and 5: an advert's page, and a posting's place on the map. */
public class AdAndMapTest extends RecruitTestCase {

	@Test
	public void advertShowsItsLinkInAWebView() {
		// Index 0 must exist, so the server's advert list must not be empty.
		String link = call("ad/list").getAsJsonArray("resultCode").get(0).getAsJsonObject().get("link").getAsString();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdActivity.class).putExtra("url", link);
		AdActivity a = Robolectric.buildActivity(AdActivity.class, intent).setup().get();

		WebView web = (WebView) a.findViewById(com.common.R.id.wv_ad);
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void mapCentresOnThePostingsPlaceWithAMarker() {
		String id = postRecruit(signInCertified("13900000001"), "1");
		ActivityRecruitmentDetails details = open(ActivityRecruitmentDetails.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityRecruitmentDetails.class).putExtra("recruitmentId", id));
		click(details, R.id.tv_positioning);
		Intent intent = shadowOf(details).getNextStartedActivity();
		// postRecruit sends 116.31 as recruit_long, so jingdu carries the longitude; the tolerance
		// only absorbs double rounding.
		assertEquals(116.31, intent.getDoubleExtra("jingdu", 0), 1e-9);

		ActivityBaiduMap map = Robolectric.buildActivity(ActivityBaiduMap.class, intent).setup().get();
		MapView view = (MapView) map.findViewById(R.id.map_view);
		// The order is {latitude, longitude}: recruit_lati 39.98 first, then 116.31.
		assertArrayEquals(new double[] { 39.98, 116.31 }, view.getCenter(), 1e-9);
		assertArrayEquals(new double[] { 39.98, 116.31 }, view.getMarker(), 1e-9);
	}
}
