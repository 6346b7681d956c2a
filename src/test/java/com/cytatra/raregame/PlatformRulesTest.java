/*
 * Checks platform rules outside a full game run: bonus days counted by local calendar day, HTTP
 * posts that give null when they fail, landscape metrics, an ad unit id that turns the feature
 * view into an AdView until release, and DLocation choosing between a live fix and the newest
 * cached one. Each test that changes global state restores it in finally, whether that state is
 * the default time zone, a system property, the platform activity or the ad id.
 */
package com.cytatra.raregame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.cytatra.raregame.cache.DGlobalPrefences;
import com.cytatra.raregame.fullscreen.Resources;
import com.cytatra.raregame.net.DHttpClient;
import com.google.android.gms.ads.AdView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class PlatformRulesTest {
	@Test
	public void bonusDaysCountConsecutiveLocalDays() {
		TimeZone zone = TimeZone.getDefault();
		// GMT+9 puts local midnight at 15:00 UTC, and the day boundaries below depend on that.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+09:00"));
		try {
			// An activity is set on Platform for the bonus-day calls and cleared in finally.
			Platform.setActivity(Robolectric.buildActivity(Activity.class).get());
			// 2023-11-15 00:00 UTC (09:00 local) in local seconds, as the demo's listener passes it.
			long day = 1700006400 + DGlobalPrefences.GetTimeZoneOffsetSecond();
			// Nothing is stored yet, so the first day counts as 1.
			assertEquals(1, DGlobalPrefences.GetBonusDayCount(day));
			DGlobalPrefences.SetBonusDay(day);
			// 14:59 UTC is 23:59 local: the same day.
			assertEquals(1, DGlobalPrefences.GetBonusDayCount(day + 6 * 3600 - 60 + 9 * 3600));
			// 15:00 UTC is the next local day.
			assertEquals(2, DGlobalPrefences.GetBonusDayCount(day + 15 * 3600));
			// Storing the next local day moves the stored day forward.
			DGlobalPrefences.SetBonusDay(day + 15 * 3600);
			// day + 20 h is 05:00 local on the same day as the stored day + 15 h, so the count
			// stays 2.
			assertEquals(2, DGlobalPrefences.GetBonusDayCount(day + 20 * 3600));
			// day + 40 h is 01:00 local on the day after the stored one, giving 3.
			assertEquals(3, DGlobalPrefences.GetBonusDayCount(day + 40 * 3600));
			DGlobalPrefences.SetBonusDay(day + 40 * 3600);
			// A day skipped starts again.
			assertEquals(1, DGlobalPrefences.GetBonusDayCount(day + 90 * 3600));
		} finally {
			TimeZone.setDefault(zone);
			Platform.setActivity(null);
		}
	}

	@Test
	public void postGivesNullOnRefusedConnection() throws Exception {
		// Binding port 0 and closing the socket gives a port with nothing listening, so
		// connections to it are refused.
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		System.setProperty("featureview.server", "http://127.0.0.1:" + port);
		try {
			assertNull(DHttpClient.post("http://203.0.113.10/featureview/gettime/"));
			// Both a full URL and an empty one must give null rather than throw.
			assertNull(DHttpClient.post(""));
		} finally {
			System.clearProperty("featureview.server");
		}
	}

	@Test
	public void landscapeMetricsAreWide() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity a = Robolectric.buildActivity(Activity.class).create().get();
		Platform.onCreate(a, true, true);
		try {
			DisplayMetrics m = Platform.getMetrics();
			assertTrue(m.widthPixels > m.heightPixels);
			int w = m.widthPixels;
			// getMetrics returns the same object on each call, and its width does not change
			// between calls.
			assertSame(m, Platform.getMetrics());
			assertEquals(w, Platform.getMetrics().widthPixels);
			assertEquals(Configuration.ORIENTATION_LANDSCAPE, Platform.getOrientation());
		} finally {
			Platform.onDestroy();
		}
	}

	@Test
	public void adUnitIdGivesAdViewUntilReleased() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Set before the activity starts so its feature view holds an AdView; reset to null in
		// finally.
		Platform.setFull_Admob_ID("unit-1");
		try {
			ActivityController<DGameTestActivity> c = Robolectric.buildActivity(DGameTestActivity.class).setup();
			// 1.5 s of looper time lets the feature view be added, as in the activity test.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
			View fv = Resources.featureView;
			AdView ad = (AdView) ((ViewGroup) ((ViewGroup) fv).getChildAt(0)).getChildAt(0);
			assertEquals("unit-1", ad.getAdUnitId());
			// Releasing through the handler detaches the view and clears Resources.featureView.
			Platform.getHandler(c.get()).sendEmptyMessage(Platform.RELEASE_FEATURE_VIEW);
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(fv.getParent());
			assertNull(Resources.featureView);
			c.pause().stop().destroy();
		} finally {
			Platform.setFull_Admob_ID(null);
		}
	}

	/**
	 * Only the time is set, since the tests tell reported fixes apart by time.
	 */
	private static Location fix(String provider, long time) {
		Location l = new Location(provider);
		l.setTime(time);
		return l;
	}

	@Test
	public void locationFromProviderOrNewestCachedFix() {
		// Both location permissions are granted so DLocation can register with the location
		// manager.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Context c = RuntimeEnvironment.getApplication();
		ShadowLocationManager lm = shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE));
		final List<Location> got = new ArrayList<Location>();
		DLocation.LocationResult result = new DLocation.LocationResult() {
			@Override
			public void gotLocation(Location location) {
				got.add(location);
			}
		};

		// No provider enabled: nothing is asked for.
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		DLocation none = new DLocation();
		assertFalse(none.getLocation(c, result));
		// timer1 stays null when getLocation returns false.
		assertNull(none.timer1);

		// The first fix ends the request; later ones are not reported.
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		DLocation live = new DLocation();
		assertTrue(live.getLocation(c, result));
		lm.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 5000));
		// Idling the looper delivers the simulated fix to the registered listener.
		shadowOf(Looper.getMainLooper()).idle();
		lm.simulateLocation(fix(LocationManager.GPS_PROVIDER, 6000));
		shadowOf(Looper.getMainLooper()).idle();
		// Only the network fix at 5000 is reported, and timer1 is null again once that first fix
		// arrives.
		assertEquals(1, got.size());
		assertEquals(5000, got.get(0).getTime());
		assertNull(live.timer1);

		// After 20 s without a fix the newest cached fix is reported.
		got.clear();
		Location newer = fix(LocationManager.GPS_PROVIDER, 9000);
		// The cached GPS fix at 9000 is newer than the network fix at 8000, so GPS should win.
		lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, newer);
		lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 8000));
		DLocation late = new DLocation();
		assertTrue(late.getLocation(c, result));
		// Runs the fallback task directly instead of waiting 20 s.
		late.new GetLastLocation().run();
		assertEquals(1, got.size());
		assertEquals(9000, got.get(0).getTime());
		// The fallback ended the request: a new one registers again and reports its fix.
		assertTrue(late.getLocation(c, result));
		lm.simulateLocation(fix(LocationManager.GPS_PROVIDER, 10000));
		shadowOf(Looper.getMainLooper()).idle();
		// The second reported fix is the live one at 10000, so the new request registered again.
		assertEquals(10000, got.get(1).getTime());
	}
}
