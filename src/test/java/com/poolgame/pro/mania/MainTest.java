/*
 * Runs Main as a device would: Robolectric builds the activity, the test thread calls the engine's
 * Renderer in place of the GL thread, and GLES20Recorder returns each frame's GL calls as strings.
 * A draw call's at= is the sprite's place under ortho(0, 480, 800, 0), so pixel (100, 200) reads
 * (-0.583, 0.500): 100*2/480 - 1 and 1 - 200*2/800. One test follows loading, drawing and a touch
 * drag, the other DialogMain's dialog queue.
 */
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

	/**
	 * A dialog sprite fixed at (100, 100), which reads (-0.583, 0.750), and never dismissing; the
	 * test clears the volatile poping to end its pop.
	 */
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
			// Only ids 0 and 1 exist; getDialog throws for any other.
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
	 * Plays up to max frames, until one records n calls. SystemClock.sleep moves the clock the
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
		// When no frame had n calls, the last frame's calls come back, so callers assert the size.
		return d;
	}

	@Test
	public void loadsDrawsSpriteAndTouchMovesIt() {
		ActivityController<Main> c = Robolectric.buildActivity(Main.class).setup();
		Main m = c.get();
		Renderer r = start(m);
		// Up to 300 frames for loading to finish and the sprite to appear.
		List<String> d = draw(r, 2, 300);
		assertEquals(1.0f, m.GetLoadingFraction(), 0);
		assertEquals(2, d.size());
		// each drawn frame starts from a cleared colour buffer
		assertEquals("glClear mask=0x4000", d.get(0));
		// The draw call without its position, to compare later frames with the sprite at a new
		// place.
		String quad = d.get(1).substring(0, d.get(1).indexOf(" at="));
		assertTrue(quad, quad.startsWith("glDrawArrays mode=5 count=4 texture="));
		// centred on the 480x800 surface, every frame
		for (int i = 0; i < 5; i++)
			assertEquals(Arrays.asList(d.get(0), quad + " at=(0.000,0.000)"), draw(r, 2, 1));

		long t = SystemClock.uptimeMillis();
		m.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		List<String> moved = Arrays.asList(d.get(0), quad + " at=(-0.583,0.500)");
		// Frames run until the sprite reaches the finger, at most 300; after ACTION_UP it stays
		// there.
		for (int i = 0; i < 300 && !moved.equals(d); i++)
			d = draw(r, 2, 1);
		m.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200, 0));
		assertEquals(moved, d);
		assertEquals(moved, draw(r, 2, 1));
		c.pause().stop().destroy();
	}

	@Test
	public void dialogWaitsWhileAnotherPopsAndDismissRemovesIt() {
		ActivityController<DialogMain> c = Robolectric.buildActivity(DialogMain.class).setup();
		DialogMain m = c.get();
		Renderer r = start(m);
		List<String> one = draw(r, 2, 300);

		m.showDialogX(0, true);
		List<String> two = draw(r, 3, 300);
		assertEquals(3, two.size());
		assertEquals(one.get(1), two.get(1));
		// The dialog's call uses another texture than the first sprite's.
		assertFalse(two.get(2).startsWith(one.get(1).substring(0, one.get(1).indexOf(" at="))));
		assertTrue(two.get(2), two.get(2).endsWith(" at=(-0.583,0.750)"));

		m.showDialogX(1, true);
		// Dialog 0 still pops, so dialog 1 waits: 20 frames still draw only three calls.
		assertFalse(m.isDialogIsShowing(1));
		assertTrue(m.hasDialogPoping());
		assertEquals(3, draw(r, 4, 20).size());

		// Ending the pop lets dialog 1 show as a fourth call.
		m.dialogs[0].poping = false;
		assertEquals(4, draw(r, 4, 300).size());
		assertTrue(m.isDialogIsShowing(1));

		m.dismissDialogImmediately(0);
		assertFalse(m.isDialogIsShowing(0));
		assertEquals(3, draw(r, 3, 300).size());
		c.pause().stop().destroy();
	}
}
