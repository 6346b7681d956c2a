/*
 * Checks under Robolectric what building Main writes into BaseActivity's and Texture's static
 * settings, that ToastUtils and NativeProgressDialog act only once the main looper runs, and how
 * the activity reports its orientation. Each test builds its own activity and takes it through
 * pause, stop and destroy.
 */
package com.ixtefen.baseplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Looper;
import android.view.Surface;

import com.ansca.corona.graphics.TypefaceInfo;
import com.poolgame.pro.mania.Main;
import com.privalor.basket.resources.Texture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseplayerTest {

	@Test
	public void baseActivityToastAndProgressDialog() {
		// Both statics start at values that setup must overwrite, so the asserts below prove setup
		// writes them.
		Texture.texture_filter = 0;
		BaseActivity.API_LEVEL = 10;
		ActivityController<Main> c = Robolectric.buildActivity(Main.class).setup();
		assertEquals(Build.VERSION.SDK_INT, BaseActivity.API_LEVEL);
		assertEquals(9729, Texture.texture_filter);

		ToastUtils.showText("saved", 0);
		// The toast shows only after queued main-looper work runs, hence the idle before reading
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("saved", ShadowToast.getTextOfLatestToast());

		final boolean[] cancelled = { false };
		// The flag is a one-element array because the anonymous Runnable can only capture a final
		// local; d.cancel() below must run it.
		NativeProgressDialog.show("connecting", new Runnable() {
			public void run() {
				cancelled[0] = true;
			}
		}, true);
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog d = NativeProgressDialog.progressDialog;
		assertTrue(d.isShowing());
		assertEquals("connecting", shadowOf(d).getMessage().toString());
		d.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cancelled[0]);
		assertFalse(d.isShowing());

		// Shown without a cancel action; dismiss() must hide it, again only once the looper runs.
		NativeProgressDialog.show("loading");
		shadowOf(Looper.getMainLooper()).idle();
		d = NativeProgressDialog.progressDialog;
		assertTrue(d.isShowing());
		NativeProgressDialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
		c.pause().stop().destroy();
	}

	@Test
	public void activityTellsItsOrientationAndEqualsOnlyItself() {
		ActivityController<Main> c = Robolectric.buildActivity(Main.class).setup();
		Main a = c.get();
		assertTrue(a.isPortrait());
		assertFalse(a.isLandscape());
		assertEquals(1, a.toCoronaIntegerId());
		assertEquals("portrait", a.toCoronaStringId());
		assertTrue(a.equals(a));
		assertFalse(a.equals(new TypefaceInfo()));
		c.pause().stop().destroy();

		// Landscape qualifiers with a 270 rotation give landscape, which this activity names
		// landscapeLeft.
		RuntimeEnvironment.setQualifiers("+land");
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
		c = Robolectric.buildActivity(Main.class).setup();
		assertTrue(c.get().isLandscape());
		assertEquals("landscapeLeft", c.get().toCoronaStringId());
		c.pause().stop().destroy();
	}
}
