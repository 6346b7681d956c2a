package com.poolgame.pro.mania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView.Renderer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.poolgame.pro.mania.scene.IDialog;
import com.privalor.basket.resources.AssetsLocation;
import com.privalor.basket.resources.Texture;
import com.privalor.basket.sprites.ImageSprite;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import host.GLES20Recorder;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	static class TestDialog extends ImageSprite implements IDialog {
		final int id;
		volatile boolean poping;

		TestDialog(int id) {
			super(texture());
			this.id = id;
			setPosition(100, 100);
		}

		public int getDialogId() { return id; }
		public boolean isDismissing() { return false; }
		public void onShow(boolean animated) { poping = animated; }
		public boolean isPoping() { return poping; }
	}

	public static class DialogMain extends Main {
		TestDialog[] dialogs;

		@Override
		public void onCreate(Bundle b) {
			super.onCreate(b);
			dialogs = new TestDialog[] { new TestDialog(0), new TestDialog(1) };
		}

		@Override
		public IDialog getDialog(int id) {
			return dialogs[id];
		}
	}

	static Texture texture() {
		Texture t = new Texture(new AssetsLocation("sprite.png"));
		t.active();
		return t;
	}

	/** Plays the GL thread's part. */
	static Renderer start(Main m) {
		Renderer r = (Renderer) ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
		r.onSurfaceCreated(null, null);
		r.onSurfaceChanged(null, 480, 800);
		return r;
	}

	/**
	 * Plays up to max frames, until one draws n quads. SystemClock.sleep moves the clock the
	 * logic thread steps by.
	 */
	static List<String> draw(Renderer r, int n, int max) {
		List<String> d = null;
		for (int i = 0; i < max; i++) {
			r.onDrawFrame(null);
			d = GLES20Recorder.take();
			SystemClock.sleep(16);
			if (d.size() == n)
				break;
		}
		return d;
	}

	@Test
	public void loadsDrawsSpriteAndTouchMovesIt() {
		ActivityController<Main> c = Robolectric.buildActivity(Main.class).setup();
		Main m = c.get();
		Renderer r = start(m);
		List<String> d = draw(r, 1, 300);
		assertEquals(1.0f, m.GetLoadingFraction(), 0);
		assertEquals(1, d.size());
		String quad = d.get(0).substring(0, d.get(0).indexOf(" at="));
		assertTrue(quad, quad.startsWith("glDrawArrays mode=5 count=4 texture="));
		// centred on the 480x800 surface, every frame
		for (int i = 0; i < 5; i++)
			assertEquals(Arrays.asList(quad + " at=(0.000,0.000)"), draw(r, 1, 1));

		long t = SystemClock.uptimeMillis();
		m.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		List<String> moved = Arrays.asList(quad + " at=(-0.583,0.500)");
		for (int i = 0; i < 300 && !moved.equals(d); i++)
			d = draw(r, 1, 1);
		m.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200, 0));
		assertEquals(moved, d);
		assertEquals(moved, draw(r, 1, 1));
		c.pause().stop().destroy();
	}

	@Test
	public void dialogWaitsWhileAnotherPopsAndDismissRemovesIt() {
		ActivityController<DialogMain> c = Robolectric.buildActivity(DialogMain.class).setup();
		DialogMain m = c.get();
		Renderer r = start(m);
		List<String> one = draw(r, 1, 300);

		m.showDialogX(0, true);
		List<String> two = draw(r, 2, 300);
		assertEquals(2, two.size());
		assertEquals(one.get(0), two.get(0));
		assertFalse(two.get(1).startsWith(one.get(0).substring(0, one.get(0).indexOf(" at="))));
		assertTrue(two.get(1), two.get(1).endsWith(" at=(-0.583,0.750)"));

		m.showDialogX(1, true);
		assertFalse(m.isDialogIsShowing(1));
		assertTrue(m.hasDialogPoping());
		assertEquals(2, draw(r, 3, 20).size());

		m.dialogs[0].poping = false;
		assertEquals(3, draw(r, 3, 300).size());
		assertTrue(m.isDialogIsShowing(1));

		m.dismissDialogImmediately(0);
		assertFalse(m.isDialogIsShowing(0));
		assertEquals(2, draw(r, 2, 300).size());
		c.pause().stop().destroy();
	}
}
