/*
 * Drives the demo activity under Robolectric against a local FeatureServer, whose address goes in
 * through a system property. It checks server time and bonus days, the feature view's placement
 * and visibility, full-screen ads and their listeners, the more-games links and dialog, exit
 * confirmation and cleanup on destroy. Each test builds its own activity through start().
 * Simulated time moves only when idle() advances the main looper, and stop() tears down whatever
 * is left.
 */
package com.cytatra.raregame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatra.raregame.cache.DGlobalPrefences;
import com.cytatra.raregame.featuregames.FeatureView;
import com.cytatra.raregame.fullscreen.Resources;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import host.FeatureServer;

@RunWith(RobolectricTestRunner.class)
public class DGameTestActivityTest {
	private FeatureServer server;
	private ActivityController<DGameTestActivity> controller;
	private DGameTestActivity activity;
	/**
	 * Listener callbacks append here so the full order of ad events can be compared at the end.
	 */
	private final List<String> events = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		server = new FeatureServer();
		// Set before any activity starts so its requests reach this server; stop() clears it so
		// later tests do not keep the port.
		System.setProperty("featureview.server", "http://127.0.0.1:" + server.getPort());
	}

	@After
	public void stop() {
		// Skips the lifecycle teardown when no activity was built or a test such as
		// destroyClearsPlatform already destroyed it.
		if (controller != null && !activity.isDestroyed())
			controller.pause().stop().destroy();
		server.stop();
		System.clearProperty("featureview.server");
	}

	private void start() {
		// setup() takes the activity through create, start and resume and makes it visible.
		controller = Robolectric.buildActivity(DGameTestActivity.class).setup();
		activity = controller.get();
	}

	private void idle(long ms) {
		// Runs the main-looper tasks that fall due within ms of simulated time; every timeout in
		// these tests depends on this.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// The short idle lets work posted by the click run before the assertions.
		idle(100);
	}

	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Both key events are sent so the activity sees a complete back press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(100);
	}

	private String started() {
		// Robolectric hands out each started intent once, so successive calls check launches in
		// order.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return i.getAction() + " " + i.getData();
	}

	@Test
	public void startGetsServerTimeAndAddsFeatureView() throws Exception {
		// Zeroed so the assertion below shows that this start set the value.
		DGlobalPrefences.serverTime = 0;
		long now = System.currentTimeMillis() / 1000;
		start();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// The server request finishes outside the looper, so the test polls in real time, up to
		// 500 × 10 ms = 5 s, until the bonus day is stored.
		for (int i = 0; i < 500 && !prefs.contains("bonusDay"); i++)
			Thread.sleep(10);
		// serverTime is expected in local seconds, meaning UTC seconds plus the zone offset,
		// within 5 s.
		assertEquals(now + DGlobalPrefences.GetTimeZoneOffsetSecond(), DGlobalPrefences.serverTime, 5);
		assertEquals(1, prefs.getInt("bonusDayCount", 0));

		// The feature view does not exist straight after start; it has appeared by the time 1.5 s
		// of looper time has passed.
		assertNull(Resources.featureView);
		idle(1500);
		View fv = Resources.featureView;
		assertEquals(View.GONE, fv.getVisibility());
		assertEquals(activity.findViewById(android.R.id.content), fv.getParent());
		// The first game entry is the first child of the feature view's first child.
		View game = ((ViewGroup) ((ViewGroup) fv).getChildAt(0)).getChildAt(0);
		assertEquals("Red Game", ((FeatureView) game).getText().toString());
		game.performClick();
		assertEquals("android.intent.action.VIEW market://details?id=com.cytatra.featured.red", started());
	}

	@Test
	public void startOfflineReportsMinusOne() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		assertEquals("ServerTime: -1", ShadowLog.getLogsForTag("ServerTime").get(0).msg);
	}

	@Test
	public void featureViewShowsOverRectAndHides() {
		start();
		click(R.id.show_all);
		View fv = Resources.featureView;
		assertEquals(View.VISIBLE, fv.getVisibility());
		assertTrue(Platform.fvShouldShow);
		int[] at = new int[2];
		fv.getLocationOnScreen(at);
		// Position and size are compared as one string so a failure shows all four numbers.
		assertEquals("0,720 480x80", at[0] + "," + at[1] + " " + fv.getWidth() + "x" + fv.getHeight());

		click(R.id.show_next);
		assertEquals(View.GONE, fv.getVisibility());
		assertFalse(Platform.fvShouldShow);
	}

	@Test
	public void fullScreenAdsReportAndClose() {
		start();
		Platform.setGetFullScreenResultListener(new Resources.GetFullScreenResultListener() {
			@Override
			public void onFullScreenResultRecived(String campaign, int weight) {
				events.add(campaign + " " + weight);
			}
		});
		Platform.setFullScreenCloseListener(new Resources.FullScreenCloseListener() {
			@Override
			public void onFullSCreenClosed() {
				events.add("closed");
			}
		});
		Platform.setFullScreenClickListener(new Resources.FullScreenClickListener() {
			@Override
			public void onFullScreenClicked() {
				events.add("clicked");
			}
		});

		click(R.id.fullscreen);
		assertTrue(Platform.isFullScreenSmallShowing());
		assertEquals("Red Game", Resources.name);
		assertNotNull(Resources.fullScreenImage_small);
		// The small full-screen ad is still up at 9.8 s and is gone by 10 s.
		idle(9800);
		assertTrue(Platform.isFullScreenSmallShowing());
		idle(200);
		assertFalse(Platform.isFullScreenSmallShowing());

		// The exit flavour: back closes only the ad, its close control ends the game.
		click(R.id.fullscreen_small);
		// Each full-screen request shows the next campaign: Red, then Green, then Blue.
		assertEquals("Green Game", Resources.name);
		back();
		assertFalse(Platform.isFullScreenSmallShowing());
		assertFalse(activity.isFinishing());
		// Back did not bring up the exit dialog either.
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

		click(R.id.fullscreen_small);
		// In the ad's layout, child 0 is the game image that opens the store and child 1 is the
		// close control.
		ViewGroup ad = (ViewGroup) ((ViewGroup) Resources.fullScreen_small.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Blue Game", ad.getChildAt(0).getContentDescription().toString());
		ad.getChildAt(0).performClick();
		assertEquals("android.intent.action.VIEW market://details?id=com.cytatra.featured.blue", started());
		ad.getChildAt(1).performClick();
		assertFalse(Platform.isFullScreenSmallShowing());
		assertTrue(activity.isFinishing());
		// Each shown campaign reports its package and weight, each close adds closed, and the
		// click on Blue comes before its close.
		assertEquals("[com.cytatra.featured.red 50, closed, com.cytatra.featured.green 30, closed, "
				+ "com.cytatra.featured.blue 20, clicked, closed]", events.toString());
	}

	@Test
	public void moreGamesAndFunctionButtons() {
		start();
		click(R.id.moregames);
		assertEquals("android.intent.action.VIEW market://search?q=pub:RareGame", started());

		click(R.id.moregames_layout);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		ViewGroup list = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
		// The dialog lists four rows; row 1 opens Green's store page and row 3 closes the dialog.
		assertEquals(4, list.getChildCount());
		assertEquals("Green Game", ((TextView) list.getChildAt(1)).getText().toString());
		list.getChildAt(1).performClick();
		assertEquals("android.intent.action.VIEW market://details?id=com.cytatra.featured.green", started());
		list.getChildAt(3).performClick();
		assertFalse(d.isShowing());

		click(R.id.function_button);
		// The function button toasts the device's CPU ABI.
		assertEquals("CPU: " + Build.CPU_ABI, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksBeforeExit() {
		start();
		back();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The negative button dismisses the dialog and keeps the activity running; the positive
		// one below finishes it.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertFalse(d.isShowing());
		assertFalse(activity.isFinishing());

		back();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void destroyClearsPlatform() {
		start();
		click(R.id.show_all);
		click(R.id.fullscreen);
		back();
		View fv = Resources.featureView;
		Handler h = Platform.getHandler(activity);
		// A delayed GOTO_RATE message is still pending at destroy, so the check below shows that
		// destroy removes queued messages.
		h.sendEmptyMessageDelayed(Platform.GOTO_RATE, 1000);
		controller.pause().stop().destroy();

		assertNull(fv.getParent());
		assertNull(Resources.featureView);
		assertNull(Resources.fullScreen_small);
		assertNull(Resources.fullScreenImage_small);
		assertNull(Resources.name);
		assertNull(Resources.getTimeListener);
		assertNull(Platform.getActivity());
		// Every message code from 0 through CREATE_ADMOB must be gone from the old handler.
		for (int code = 0; code <= Platform.CREATE_ADMOB; code++)
			assertFalse(h.hasMessages(code));
		// The test-time request's worker, done after destroy, makes a handler with no activity.
		Platform.getHandler(Platform.getActivity()).sendEmptyMessage(Platform.CREATE_ADMOB);
		shadowOf(Looper.getMainLooper()).idle();
		// After destroy, the handler for the same activity is a new object, not the one used
		// before.
		assertNotSame(h, Platform.getHandler(activity));
	}
}
