/*
 * Runs the whole engine through Main, as TestMain, and checks loading, per-frame tick and render,
 * touch routing through MotionService, sprite and particle snapshots, actions, reloading after the
 * surface is lost, and pause, resume and destroy. start() installs one drawable, takes the
 * engine's GLSurfaceView and sizes it; frame() then advances the clock, draws once and returns the
 * recorded GL calls. Probe, Group, Still, Wait and Particles are small engine subclasses that
 * count or record what the engine does with them, and reset() and destroy() clear static engine
 * state and the activity around each test.
 */
package com.privalor.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.junerking.actions.Action;
import com.poolgame.pro.mania.Main;
import com.privalor.basket.interfaces.Animation;
import com.privalor.basket.interfaces.Engine;
import com.privalor.basket.math.Matrix;
import com.privalor.basket.opengl.GL20;
import com.privalor.basket.opengl.GLSurfaceView;
import com.privalor.basket.particle.StaticImageParticle;
import com.privalor.basket.resources.HWResourceManager;
import com.privalor.basket.resources.Location;
import com.privalor.basket.resources.Texture;
import com.privalor.basket.sprites.AnimationSprite;
import com.privalor.basket.sprites.ImageSprite;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import host.GLES20Recorder;

/**
 * The engine as the game joins it: Main on a 480x800 surface, this thread playing the GL thread
 * (each frame lets 20 ms pass, so the logic thread runs a step), the engine's logic thread running.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	/** A 48x20 PNG, so its texture is 64x32. */
	static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAADAAAAAUCAYAAADLP76nAAAAK0lEQVR42u3PMQ0AAAjAsPk3DR74SHpUQJuazxIQEBAQEBAQEBAQEBAQuFnRD3jqk1Fb3AAAAABJRU5ErkJggg==");

	public static class TestMain extends Main {
		/**
		 * Filled by the engine's touch callbacks and polled by the test, hence the synchronized
		 * Vector.
		 */
		final List<String> touches = new Vector<String>();

		@Override
		public void onTouchDown(int id) {
			touches.add("down" + id);
		}

		@Override
		public void onTouchUp(int id) {
			touches.add("up" + id);
		}
	}

	/**
	 * Counts ticks and renders; volatile since the logic thread ticks it while the test reads.
	 */
	static class Probe extends DrawableObject {
		volatile int ticks, renders;

		@Override
		public void tick(long ms) {
			super.tick(ms);
			ticks++;
		}

		@Override
		protected Object createSnapshotData() {
			return new Object();
		}

		@Override
		protected boolean commitTo(Engine engine, Object snapshot) {
			return true;
		}

		@Override
		public void render(GL20 gl, Object snapshot) {
			renders++;
		}
	}

	/**
	 * Forwards tick and commit to each item, so one current drawable carries several; it takes no
	 * snapshot of its own.
	 */
	static class Group extends DrawableObject {
		final DrawableObject[] items;

		Group(DrawableObject... items) {
			this.items = items;
		}

		@Override
		public void tick(long ms) {
			for (DrawableObject d : items)
				d.tick(ms);
		}

		@Override
		public void commit(Engine engine, RenderQueueManager queue) {
			for (DrawableObject d : items)
				d.commit(engine, queue);
		}
	}

	static class Still implements Animation {
		final Texture texture;

		Still(Texture texture) {
			this.texture = texture;
		}

		public Object createState() {
			return null;
		}

		public void restart(Object state) {
		}

		public void tickState(Object state, long elapsed) {
		}

		/**
		 * Fills the sprite snapshot as 4 vertices drawn with mode 5 at the matrix stack's current
		 * top, using ImageSprite's shared quad buffer for both vertices and texcoords.
		 */
		public boolean commitWith(Engine engine, Object state, Object snapshot) {
			SpriteBase.SpriteSnapshot s = (SpriteBase.SpriteSnapshot) snapshot;
			s.vertexMatrix = new Matrix();
			engine.getMatrixStack().top().copyTo(s.vertexMatrix);
			s.vertexBuffer = s.texcoordBuffer = ImageSprite.vertexBuffer;
			s.texture = texture;
			s.mode = 5;
			s.count = 4;
			return true;
		}
	}

	static class Wait extends Action {
		final float seconds;
		volatile float sum;
		volatile int acts, finished;

		Wait(float seconds) {
			this.seconds = seconds;
		}

		public void act(float delta) {
			sum += delta;
			acts++;
		}

		/**
		 * Done once the summed deltas reach seconds, so Wait(0) is done after its first act.
		 */
		public boolean isDone() {
			return sum >= seconds;
		}

		@Override
		public void finish() {
			finished++;
		}
	}

	static class Particles extends StaticImageParticle {
		Object seen;

		Particles(int count, Texture texture) {
			super(100, texture);
			// All count particles share position (10, 20), half-size 2 x 1 and angle 90, in a pool
			// of 100.
			for (int i = 0; i < count; i++) {
				ParticleSprite s = alloc();
				s.x = 10;
				s.y = 20;
				s.radiusx = 2;
				s.radiusy = 1;
				s.angle = 90;
			}
		}

		@Override
		public void render(GL20 gl, Object data) {
			seen = data;
			super.render(gl, data);
		}

		/**
		 * Exposes the inherited static shader so a test can see it unloaded and reloaded.
		 */
		static boolean programLoaded() {
			return spriteShaderProgramWithTexture.isLoaded();
		}
	}

	ActivityController<TestMain> controller;
	TestMain main;
	GLSurfaceView view;

	static Texture texture() {
		Texture t = new Texture(new Location() {
			public InputStream open() {
				return new ByteArrayInputStream(PNG);
			}

			public byte[] content() {
				return PNG;
			}
		});
		t.active();
		return t;
	}

	@Before
	public void reset() {
		// Engine state is static: unpause, forget textures activated by earlier tests and drain
		// the recorder so each frame returns only its own calls.
		GameEngine.paused = false;
		HWResourceManager.clearActive();
		GLES20Recorder.take();
	}

	@After
	public void destroy() {
		// Null when a test already destroyed the activity itself.
		if (controller != null)
			controller.pause().stop().destroy();
	}

	void start(DrawableObject drawable) {
		controller = Robolectric.buildActivity(TestMain.class).setup();
		main = controller.get();
		main.setCurrentDrawable(drawable);
		// The engine's GLSurfaceView is the content view's first child; the test calls its
		// renderer methods in place of a GL thread.
		view = (GLSurfaceView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		surface();
	}

	void surface() {
		view.onSurfaceCreated(null, null);
		view.onSurfaceChanged(null, 480, 800);
	}

	List<String> frame() {
		// The clock moves first, so the logic thread has a step to run before the frame is drawn.
		SystemClock.sleep(20);
		view.onDrawFrame(null);
		return GLES20Recorder.take();
	}

	List<String> drawn() {
		List<String> d = new ArrayList<String>();
		for (int i = 0; i < 100 && d.isEmpty(); i++)
			d = frame();
		return d;
	}

	void ready(Probe p) {
		for (int i = 0; i < 100 && p.renders == 0; i++)
			frame();
	}

	void touch(int action) {
		long t = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 30, 40, 0));
	}

	@Test
	public void framesReachTheDrawablesAfterLoading() {
		Probe p = new Probe();
		start(p);
		// Loading is at 0 before the first frame; that frame draws nothing and brings it to 1.
		assertEquals(0, main.GetLoadingFraction(), 0);
		assertTrue(frame().isEmpty());
		assertEquals(1, main.GetLoadingFraction(), 0);
		assertEquals(0, p.renders);
		assertEquals(0, p.ticks);
		ready(p);
		int renders = p.renders;
		frame();
		frame();
		assertEquals(renders + 2, p.renders);
		assertTrue(p.ticks > 0);
	}

	@Test
	public void touchesReachTheActivityThroughMotionService() {
		Probe p = new Probe();
		start(p);
		ready(p);
		touch(MotionEvent.ACTION_DOWN);
		for (int i = 0; i < 20 && main.touches.isEmpty(); i++)
			frame();
		touch(MotionEvent.ACTION_UP);
		for (int i = 0; i < 20 && main.touches.size() < 2; i++)
			frame();
		frame();
		assertEquals(Arrays.asList("down0", "up0"), main.touches);
	}

	@Test
	public void spritesCommitAndRenderTheirSnapshots() {
		Texture tex = texture();
		final Object[] seen = new Object[1];
		ImageSprite image = new ImageSprite(tex) {
			@Override
			public void render(GL20 gl, Object data) {
				seen[0] = data;
				super.render(gl, data);
			}
		};
		image.setPosition(100, 50);
		AnimationSprite anim = new AnimationSprite(new Still(tex));
		// Particle 0's corner (-2, -1) turned 90 degrees becomes (1, -2), so (11, 18); (-2, 1)
		// gives (9, 18), (2, -1) gives (11, 22) and (2, 1) gives (9, 22).
		Particles particles = new Particles(70, tex);
		start(new Group(image, anim, particles));

		// The image at (100, 50) under ortho(0, 480, 800, 0); the others at the origin.
		List<String> d = drawn();
		// The texture name is cut from the first draw call; the later calls must carry the same
		// one, as all three sprites share tex.
		String t = " texture=" + d.get(1).replaceAll(".*texture=(\\d+).*", "$1");
		assertNotEquals(" texture=0", t);
		// Calls follow the Group's order: the image, the Still animation at the ortho origin (-1,
		// 1), then the 70 particles in two calls of 6 indices each, 384 = 64 * 6 and 36 = 6 * 6.
		assertEquals(Arrays.asList("glClear mask=0x4000", "glDrawArrays mode=5 count=4" + t + " at=(-0.583,0.875)",
				"glDrawArrays mode=5 count=4" + t + " at=(-1.000,1.000)", "glDrawElements mode=5 count=384" + t + " at=(-1.000,1.000)",
				"glDrawElements mode=5 count=36" + t + " at=(-1.000,1.000)"), d);

		// The image's 48x20 fills 0.75 x 0.625 of its texture, and is scaled to that size.
		SpriteBase.SpriteSnapshot s = (SpriteBase.SpriteSnapshot) seen[0];
		// The 48x20 image in its 64x32 texture: 48 / 64 = 0.75 and 20 / 32 = 0.625.
		assertArray(new float[] { 0, 0, 0, 0.625f, 0.75f, 0, 0.75f, 0.625f }, s.texcoordBuffer.asFloatBuffer());
		float[] m = new float[16];
		s.vertexMatrix.getArray(m);
		// Its scale under the ortho: 48 * 2/480 = 0.2 and 20 * -2/800 = -0.05.
		assertArray(new float[] { 0.2f, 0, 0, 0, 0, -0.05f }, FloatBuffer.wrap(m));
		// Particle 0: half-size 2 x 1 turned 90 degrees about (10, 20): bottom-left, top-left,
		// bottom-right, top-right.
		assertArray(new float[] { 11, 18, 9, 18, 11, 22, 9, 22 },
				((StaticImageParticle.SpriteSnapshot) particles.seen).vertexBuffer.asFloatBuffer());
	}

	static void assertArray(float[] expected, FloatBuffer actual) {
		for (int i = 0; i < expected.length; i++)
			assertEquals("at " + i, expected[i], actual.get(i), 1e-5f);
	}

	@Test
	public void actionsRunAndFinish() {
		Probe p = new Probe();
		Wait quick = new Wait(0), slow = new Wait(0.1f);
		p.action(quick);
		p.action(slow);
		start(p);
		ready(p);
		// Frames until the slow wait finishes; two more must not act on it again.
		for (int i = 0; i < 50 && slow.finished == 0; i++)
			frame();
		int acts = slow.acts;
		frame();
		frame();
		assertEquals(1, quick.acts);
		assertEquals(1, quick.finished);
		assertEquals(1, slow.finished);
		assertEquals(acts, slow.acts);
		// It stopped in the step that first reached 0.1 s, not a later one.
		assertTrue(slow.sum >= 0.1f && slow.sum < 0.2f);
		assertFalse(p.hasActions());
	}

	@Test
	public void texturesAndShaderLoadAgainAfterTheDeviceIsLost() {
		Texture tex = texture();
		start(new Particles(1, tex));
		String first = drawn().get(1);
		assertTrue(tex.isLoaded() && Particles.programLoaded());

		// Losing the surface unloads both the texture and the particle shader.
		view.surfaceDestroyed(view.getHolder());
		assertFalse(tex.isLoaded());
		assertFalse(Particles.programLoaded());
		surface();
		for (int i = 0; i < 10 && main.GetLoadingFraction() < 1; i++)
			frame();
		assertTrue(tex.isLoaded() && Particles.programLoaded());
		String again = drawn().get(1);
		// One particle gives one call of 6 indices; it must still differ from the first draw's
		// string, made before the texture was loaded again.
		assertTrue(again, again.startsWith("glDrawElements mode=5 count=6 texture="));
		assertNotEquals(first, again);
	}

	@Test
	public void pauseResumeAndDestroy() throws Exception {
		Texture tex = texture();
		Probe p = new Probe();
		start(p);
		ready(p);
		Engine engine = main.engine;
		controller.pause();
		// Real time, so the logic thread can reach its paused state before the counts are read.
		Thread.sleep(50);
		int ticks = p.ticks, renders = p.renders;
		frame();
		frame();
		Thread.sleep(50);
		assertEquals(ticks, p.ticks);
		assertEquals(renders, p.renders);

		controller.resume();
		frame();
		for (int i = 0; i < 20 && p.ticks == ticks; i++)
			frame();
		assertTrue(p.ticks > ticks && p.renders > renders);

		// Read before destroy so the test can wait for the thread to end.
		Thread logic = ((GameEngine) engine).logicThread;
		controller.pause().stop().destroy();
		controller = null;
		logic.join(2000);
		assertFalse(logic.isAlive());
		assertFalse(((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0) instanceof GLSurfaceView);
		// tex was activated but never drawn; destroy still leaves it neither active nor loaded.
		assertFalse(tex.isActived() || tex.isLoaded());
	}
}
