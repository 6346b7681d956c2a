/*
 * Exercises engine parts directly, without an activity or GL view: how RenderQueueManager hands
 * snapshots from the logic side to the render side and back, how MotionService turns touch events
 * into per-frame callbacks and velocities, FastList's slot reuse, Matrix, MatrixStack and
 * Quaternion arithmetic, ShaderProgram and asset loading, two game objects' updates, and
 * SoundManager's throttling and music control. MotionService and SoundManager are used through
 * static members, so their state is shared with other tests.
 */
package com.privalor.basket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cytatra.raregame.R;
import com.galaxy2018.squadron.GameState;
import com.game.engine.projectile.Missile;
import com.game.enemy.boss.Boss;
import com.game.enemy.boss.BossTurret;
import com.privalor.basket.audio.SoundManager;
import com.privalor.basket.interfaces.Engine;
import com.privalor.basket.interfaces.Motionable;
import com.privalor.basket.math.MathUtil;
import com.privalor.basket.math.Matrix;
import com.privalor.basket.math.Quaternion;
import com.privalor.basket.opengl.AndroidGL20;
import com.privalor.basket.resources.AssetsLocation;
import com.privalor.basket.resources.ShaderProgram;
import com.privalor.basket.resources.StringCodeLocation;
import com.privalor.basket.sprites.AnimationSprite;
import com.privalor.basket.util.FastList;
import com.privalor.basket.util.MatrixStack;
import com.privalor.basket.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The rules the engine's jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {

	/** Keeps two snapshots, as DrawableObject does, and logs what it gets back. */
	static class Snapshots extends DrawableObject {
		final List<Object> released = new ArrayList<Object>();
		final List<Object> committed = new ArrayList<Object>();
		int made;

		@Override
		protected Object createSnapshotData() {
			return "s" + made++;
		}

		@Override
		protected boolean commitTo(Engine engine, Object snapshot) {
			committed.add(snapshot);
			return true;
		}

		@Override
		public void releaseData(Object snapshot) {
			// Records the returned snapshot, then lets DrawableObject take it back for reuse.
			released.add(snapshot);
			super.releaseData(snapshot);
		}
	}

	/**
	 * One logic step by hand: clear the queue, commit the drawable into it and wake any waiter;
	 * notifyAll needs q's monitor, hence the synchronized block.
	 */
	static void step(RenderQueueManager q, DrawableObject d) {
		synchronized (q) {
			q.Clear();
			d.commit(null, q);
			q.notifyAll();
		}
	}

	@Test
	public void renderQueueHandsOverTheNewestListAndReturnsEachSnapshotOnce() {
		RenderQueueManager q = new RenderQueueManager();
		Snapshots d = new Snapshots();
		step(q, d);
		assertTrue(q.Swap());
		assertEquals(1, q.getRenderingCount());
		assertSame(d, q.getRenderingList()[0]);
		assertEquals("s0", q.getRenderingData()[0]);

		// No new list: the last one is drawn again and kept.
		assertTrue(q.Swap());
		assertEquals("s0", q.getRenderingData()[0]);
		assertTrue(d.released.isEmpty());

		// A list never taken is dropped undrawn by the next Clear; Swap then takes the newest one
		// and returns the drawn s0.
		step(q, d);
		// The first step committed s1; this step's Clear releases it undrawn, and the commit
		// reuses s1 as s0 is still being drawn.
		step(q, d);
		assertEquals(Arrays.asList("s1"), d.released);
		assertTrue(q.Swap());
		assertEquals("s1", q.getRenderingData()[0]);
		assertEquals(Arrays.asList("s1", "s0"), d.released);

		// Paused: nothing to draw, and the list is kept for later.
		step(q, d);
		q.paused = true;
		assertFalse(q.Swap());
		q.paused = false;
		assertTrue(q.Swap());
		assertEquals("s0", q.getRenderingData()[0]);
		// Unpaused, Swap draws s0 and returns the s1 it replaces.
		assertEquals(Arrays.asList("s1", "s0", "s1"), d.released);
		assertFalse(d.committed.contains(null));
	}

	static MotionEvent event(int action, float x, float y, long time) {
		return MotionEvent.obtain(time, time, action, x, y, 0);
	}

	static MotionEvent second(int action, long time) {
		MotionEvent.PointerProperties[] p = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] c = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		p[1].id = 1;
		// Pointer ids 0 and 1, both at (0, 0); pointer index 1 is packed into the action, so
		// POINTER_DOWN and POINTER_UP name the second finger.
		return MotionEvent.obtain(time, time, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void motionServiceCountsTouchesPerFrameAndMeasuresVelocity() {
		final List<String> seen = new ArrayList<String>();
		MotionService.Handler handler = new MotionService.Handler() {
			public void onTouchDown(int id) {
				seen.add("down" + id);
			}

			public void onTouchUp(int id) {
				seen.add("up" + id);
			}
		};
		Motionable target = new Motionable() {
			public void onMotionBegin(int id, float x, float y) {
				seen.add("begin " + x + "," + y);
			}

			public void onMotionMove(int id, float x, float y) {
				seen.add("move " + x + "," + y);
			}

			public void onMotionOver(int id, float x, float y) {
				seen.add("over " + x + "," + y);
			}

			public void onMotionCancel(int id) {
				seen.add("cancel");
			}
		};
		long t = SystemClock.uptimeMillis() + 1000;
		MotionService.processMotionEvent(event(MotionEvent.ACTION_DOWN, 100, 50, t));
		MotionService.processMotionEvent(event(MotionEvent.ACTION_MOVE, 120, 60, t + 10));
		// Velocity is distance over event time: (120 - 100) / 10 ms = 2.0 and (60 - 50) / 10 ms =
		// 1.0 pixels per ms.
		assertEquals(2.0f, MotionService.getPoint(0).vx, 1e-6f);
		assertEquals(1.0f, MotionService.getPoint(0).vy, 1e-6f);
		// startMotion reports onMotionBegin at once, at the point less the offset: (120 - 40, 60 -
		// 20) = (80, 40); the later move and over use the same offset.
		MotionService.startMotion(0, target, 40, 20);
		// This frame reports down0 and then a move to the current point.
		MotionService.onLogicFrame(handler);
		MotionService.processMotionEvent(event(MotionEvent.ACTION_UP, 120, 60, t + 20));
		// The lift is reported as up0, then the motion ends with over.
		MotionService.onLogicFrame(handler);
		// A tap within one frame reports its down, then its up.
		MotionService.processMotionEvent(event(MotionEvent.ACTION_DOWN, 5, 5, t + 30));
		MotionService.processMotionEvent(event(MotionEvent.ACTION_UP, 5, 5, t + 40));
		MotionService.onLogicFrame(handler);
		// An idle frame adds nothing, so the tap is reported once.
		MotionService.onLogicFrame(handler);
		assertEquals(Arrays.asList("begin 80.0,40.0", "down0", "move 80.0,40.0", "up0", "over 80.0,40.0", "down0", "up0"), seen);

		// A second finger's press and lift change only its own point.
		seen.clear();
		MotionService.processMotionEvent(event(MotionEvent.ACTION_DOWN, 10, 10, t + 50));
		MotionService.processMotionEvent(second(MotionEvent.ACTION_POINTER_DOWN, t + 60));
		MotionService.onLogicFrame(handler);
		MotionService.processMotionEvent(second(MotionEvent.ACTION_POINTER_UP, t + 70));
		MotionService.onLogicFrame(handler);
		assertTrue(MotionService.getPoint(0).pressing);
		MotionService.processMotionEvent(event(MotionEvent.ACTION_UP, 10, 10, t + 80));
		MotionService.onLogicFrame(handler);
		assertEquals(Arrays.asList("down0", "down1", "up1", "up0"), seen);
	}

	@Test
	public void fastListReusesReleasedSlots() {
		FastList<String> list = new FastList<String>(4);
		// push returns the slot it used.
		assertEquals(0, list.push("a"));
		assertEquals(1, list.push("b"));
		assertEquals(2, list.push("c"));
		// release(predecessor, node): b, after c.
		list.release(2, 1);
		// b's freed slot 1 is reused before the never-used slot 3.
		assertEquals(1, list.push("d"));
		assertEquals(3, list.push("e"));
		// push puts each item at the head, so first() is e; predecessor -1 marks the head.
		list.release(-1, list.first());
		List<String> order = new ArrayList<String>();
		for (int n = list.first(); n != -1; n = list.next(n))
			order.add(list.get(n));
		// From the head, newest first: d, c, a.
		assertEquals(Arrays.asList("d", "c", "a"), order);
		assertEquals(3, list.getCount());
	}

	static float[] array(Matrix m) {
		float[] a = new float[16];
		m.getArray(a);
		return a;
	}

	@Test
	public void matrixAndQuaternionArithmetic() {
		// translate(10, 20) rotate(90) scale(2, 3): x goes to (0, 2), y to (-3, 0).
		Matrix m = new Matrix();
		m.loadIdentity();
		m.pushTranslate2D(10, 20);
		m.pushRotation2D(90);
		m.pushScale2D(2, 3);
		// getArray is column-major: the x column (0, 2), the y column (-3, 0), and the translation
		// (10, 20) in the last column.
		assertArrayEquals(new float[] { 0, 2, 0, 0, -3, 0, 0, 0, 0, 0, 1, 0, 10, 20, 0, 1 }, array(m), 1e-6f);

		Matrix a = new Matrix(), b = new Matrix();
		a.loadIdentity();
		a.pushTranslate2D(1, 2);
		b.loadIdentity();
		b.pushScale2D(3, 4);
		Matrix ab = a.copy();
		// multiWith multiplies on the right: a·b scales then translates, keeping (1, 2), while b·a
		// scales the translation to (3 * 1, 4 * 2) = (3, 8).
		ab.multiWith(b);
		b.multiWith(a);
		assertArrayEquals(new float[] { 3, 0, 0, 0, 0, 4, 0, 0, 0, 0, 1, 0, 1, 2, 0, 1 }, array(ab), 0);
		assertArrayEquals(new float[] { 3, 0, 0, 0, 0, 4, 0, 0, 0, 0, 1, 0, 3, 8, 0, 1 }, array(b), 0);

		// loadOrtho2D(left, right, bottom, top): x from 0..480 to -1..1 at 2/480 per pixel; y
		// flipped, 800 to -1 and 0 to 1.
		m.loadOrtho2D(0, 480, 800, 0);
		assertArrayEquals(new float[] { 2 / 480f, 0, 0, 0, 0, -2 / 800f, 0, 0, 0, 0, -1, 0, -1, 1, 0, 1 }, array(m), 1e-7f);

		MatrixStack stack = new MatrixStack();
		stack.push();
		stack.top().pushTranslate2D(5, 0);
		stack.pop();
		// pop drops the translated top, leaving the identity.
		assertArrayEquals(array(Matrix.IdentityMatrix), array(stack.top()), 0);

		// i * j = k, j * i = -k
		Quaternion i = new Quaternion(), j = new Quaternion();
		// c is the scalar part.
		i.c = 0;
		i.x = 1;
		j.c = 0;
		j.y = 1;
		Quaternion q = new Quaternion();
		q.copyFrom(i);
		// mulWith multiplies on the right, q = i·j.
		q.mulWith(j);
		assertArrayEquals(new float[] { 0, 0, 0, 1 }, new float[] { q.c, q.x, q.y, q.z }, 0);
		q.copyFrom(j);
		q.mulWith(i);
		assertArrayEquals(new float[] { 0, 0, 0, -1 }, new float[] { q.c, q.x, q.y, q.z }, 0);

		// (1, 0, 0, 1) normalized turns 90 degrees about z; times its conjugate it is the identity.
		q.c = 1;
		q.x = q.y = 0;
		q.z = 1;
		q.normalize();
		// Normalized to (√½, 0, 0, √½), the cosine and sine of 45 degrees, half of the 90-degree
		// turn; x maps to (0, 1), y to (-1, 0).
		q.getMatrix(m);
		assertArrayEquals(new float[] { 0, 1, 0, 0, -1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 }, array(m), 1e-6f);
		Quaternion conj = new Quaternion();
		q.getConjugate(conj);
		q.mulWith(conj);
		assertArrayEquals(new float[] { 1, 0, 0, 0 }, new float[] { q.c, q.x, q.y, q.z }, 1e-6f);
		// MathUtil.atan2 takes y first, as Math.atan2 does.
		assertEquals(Math.PI / 2, MathUtil.atan2(1, 0), 1e-6);

		// 90 degrees (in radians) about z, the axis not unit: x goes to y.
		q.loadWith((float) Math.PI / 2, 0, 0, 2);
		q.getMatrix(m);
		// The same matrix as before, so loadWith normalizes the axis (0, 0, 2).
		assertArrayEquals(new float[] { 0, 1, 0, 0, -1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 }, array(m), 1e-6f);
	}

	@Test
	public void shaderProgramIsNotLoadedAfterUnload() {
		ShaderProgram p = new ShaderProgram(new StringCodeLocation("v"), new StringCodeLocation("f"), new String[] { "a" });
		AndroidGL20 gl = new AndroidGL20();
		p.load(gl);
		assertTrue(p.isLoaded());
		p.unload(gl);
		assertFalse(p.isLoaded());
	}

	@Test
	public void missingAssetGivesNullAndASpriteWithoutAnimationTicks() {
		// AssetsLocation reads assets through Util.context, which must be set first; a missing
		// file gives null rather than an exception.
		Util.context = RuntimeEnvironment.getApplication();
		assertNull(new AssetsLocation("missing.png").content());
		// An AnimationSprite built without an animation must still tick.
		new AnimationSprite().tick(16);
	}

	@Test
	public void bossRingIsClosedAndBurstingMissileTrailFollowsTheHead() {
		Boss boss = new Boss();
		// No turrets, so only the phase's ring is added.
		boss.parts = new BossTurret[0];
		boss.phase = 2;
		boss.timer = 7;
		GameState state = new GameState();
		// Particles accumulate in state, which is reused below.
		boss.updateState(state);
		// Timer 8: 24 particles at 15-degree steps on a ring of radius 40; the 13th is at 180.
		assertEquals(24, state.particles.particles.size());
		assertEquals(0, state.particles.particles.get(12).x(), 0.01f);
		assertEquals(-40, state.particles.particles.get(12).y(), 0.01f);
		// No ring after timer 60.
		boss.timer = 62;
		// Timer 62 is past 60; the count stays 24, so nothing was added.
		boss.updateState(state);
		assertEquals(24, state.particles.particles.size());

		Missile m = new Missile();
		m.segments = new Missile.Segment[] { new Missile.Segment(), new Missile.Segment() };
		m.segmentCount = 2;
		m.state = 2;
		m.timer = 10;
		m.x = 5;
		m.y = 6;
		m.angle = 30;
		// In state 2 one update turns both trail segments to the head's angle 30.
		m.update(null);
		assertEquals(30, m.segments[1].angle, 0);
		assertEquals(30, m.segments[0].angle, 0);
	}

	/**
	 * Records start, pause and release instead of playing; release does not call super.
	 */
	static class Player extends MediaPlayer {
		boolean playing, released;

		@Override
		public void release() {
			released = true;
		}

		@Override
		public void start() {
			playing = true;
		}

		@Override
		public void pause() {
			playing = false;
		}

		@Override
		public boolean isPlaying() {
			return playing;
		}
	}

	@Test
	public void soundsAreThrottledTo100msAndMusicFollowsItsState() throws Exception {
		// SoundManager's state is static, so the test sets resume and both switches itself.
		SoundManager.onResume();
		SoundManager.setSoundOn(true);
		SoundManager.setMusicOn(false);
		SoundManager.prepareSound(3, RuntimeEnvironment.getApplication(), R.raw.featured_games);
		// The pool sits in the private static field soundpool; reflection reaches it for its
		// Robolectric shadow.
		Field f = SoundManager.class.getDeclaredField("soundpool");
		f.setAccessible(true);
		ShadowSoundPool pool = shadowOf((SoundPool) f.get(null));
		// Drops playbacks recorded before this test.
		pool.clearPlayed();
		SoundManager sounds = SoundManager.getInstance();
		// Plays at about 0, 10 and 210 ms: the second lies within 100 ms of the first and is
		// dropped, leaving two.
		sounds.playSound(3);
		Thread.sleep(10);
		sounds.playSound(3);
		Thread.sleep(200);
		sounds.playSound(3, 0.5f);
		// The pool's record is read only once the player thread is done, as it is not thread-safe.
		Thread.sleep(600);
		assertEquals(2, pool.getResourcePlaybacks(R.raw.featured_games).size());

		Player music = new Player();
		// Music is off, so the new player is not started.
		SoundManager.setBgMusic(music);
		assertFalse(music.playing);
		SoundManager.setMusicOn(true);
		assertTrue(music.playing);
		SoundManager.onPause();
		assertFalse(music.playing);
		// Resuming restarts the music because it is switched on.
		SoundManager.onResume();
		assertTrue(music.playing);
		SoundManager.setMusicOn(false);
		assertFalse(music.playing);
		// Replacing the player releases the old one; null leaves none for later tests.
		SoundManager.setBgMusic(new Player());
		assertTrue(music.released);
		SoundManager.setBgMusic((MediaPlayer) null);
	}
}
