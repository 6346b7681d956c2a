import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import host.FeatureServer;
import host.GLES20Recorder;

/**
 * Stands in for the device: starts one of the app's activities under Robolectric, plays the GL
 * thread for the engine's GL view, runs the steps given in -Dsteps and prints after each step what
 * a person would see. Started by the README's command:
 * mvn -q test -Dtest=AppLauncher -Dapp=DGameTestActivity|Main -Dsteps="wait:2000,click:show_all"
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AppLauncher {
	private Activity activity;
	private ActivityController<? extends Activity> controller;
	private android.opengl.GLSurfaceView.Renderer glView;
	private volatile boolean playing;
	private volatile int frames;
	private volatile List<String> lastFrame = new ArrayList<String>();
	private String lastToast;

	@Test
	public void launch() throws Exception {
		FeatureServer server = new FeatureServer();
		System.setProperty("featureview.server", "http://127.0.0.1:" + server.getPort());
		ShadowLog.stream = System.out;
		String app = System.getProperty("app", "DGameTestActivity");
		String name = app.equals("Main") ? "com.poolgame.pro.mania.Main" : "com.cytatra.raregame." + app;
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
		controller = Robolectric.buildActivity(cls).setup();
		activity = controller.get();
		startGLThread();
		show("start " + app);
		String steps = System.getProperty("steps", "");
		for (String step : steps.split(",")) {
			if (step.trim().length() == 0)
				continue;
			step(step.trim().split(":"));
			show(step.trim());
		}
		playing = false;
		server.stop();
	}

	private void startGLThread() {
		glView = findGLView(activity.getWindow().getDecorView());
		if (glView == null)
			return;
		playing = true;
		Thread gl = new Thread(new Runnable() {
			@Override
			public void run() {
				// Unlike Android's GLSurfaceView, which hands the renderer a live GL10 and
				// EGLConfig, this thread passes null for both, so only the renderer's static
				// GLES20 calls reach GLES20Recorder.
				glView.onSurfaceCreated(null, null);
				// The surface is always 480 by 800 pixels, the configured w480dp-h800dp screen at
				// mdpi, where one dp is one pixel, rather than the view's own measured size.
				glView.onSurfaceChanged(null, 480, 800);
				// A frame is drawn about every 16 ms whatever render mode the view sets, whereas
				// Android's GLSurfaceView in RENDERMODE_WHEN_DIRTY draws only after a render is
				// requested.
				while (playing) {
					glView.onDrawFrame(null);
					frames++;
					List<String> drawn = GLES20Recorder.take();
					if (!drawn.isEmpty())
						lastFrame = drawn;
					try {
						Thread.sleep(16);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "GLThread");
		gl.setDaemon(true);
		gl.start();
	}

	private static android.opengl.GLSurfaceView.Renderer findGLView(View v) {
		if (v instanceof com.privalor.basket.opengl.GLSurfaceView)
			return (android.opengl.GLSurfaceView.Renderer) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				android.opengl.GLSurfaceView.Renderer r = findGLView(((ViewGroup) v).getChildAt(i));
				if (r != null)
					return r;
			}
		}
		return null;
	}

	private void step(String[] s) throws Exception {
		String verb = s[0];
		if (verb.equals("wait")) {
			idle(Long.parseLong(s[1]));
		} else if (verb.equals("frames")) {
			int until = frames + Integer.parseInt(s[1]);
			while (glView != null && playing && frames < until)
				idle(16);
		} else if (verb.equals("click")) {
			int id = activity.getResources().getIdentifier(s[1], "id", activity.getPackageName());
			View v = id != 0 ? activity.findViewById(id) : null;
			for (Window w : windows())
				if (v == null)
					v = named(w.getDecorView(), s[1]);
			if (v == null)
				System.out.println("no view: " + s[1]);
			else
				v.performClick();
			idle(50);
		} else if (verb.equals("key")) {
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + s[1]);
			Window.Callback top = windows().get(0).getCallback();
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			idle(50);
		} else if (verb.equals("touch")) {
			float x = Float.parseFloat(s[1]), y = Float.parseFloat(s[2]);
			long down = SystemClock.uptimeMillis();
			activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
			idle(100);
			activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
			idle(100);
		} else if (verb.equals("dialog")) {
			AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
			d.getButton(s[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
			idle(50);
		} else if (verb.equals("pause")) {
			playing = false;
			controller.pause();
		} else if (verb.equals("resume")) {
			controller.resume();
			startGLThread();
		} else if (verb.equals("destroy")) {
			playing = false;
			controller.pause().stop().destroy();
		} else {
			System.out.println("unknown step: " + verb);
		}
	}

	/** The shown windows, topmost first: the dialogs, newest shown first, then the activity's. */
	private List<Window> windows() {
		List<Window> windows = new ArrayList<Window>();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing() && !windows.contains(shown.get(i).getWindow()))
				windows.add(shown.get(i).getWindow());
		windows.add(activity.getWindow());
		return windows;
	}

	/** The first shown view under v whose text or content description is name. */
	private static View named(View v, String name) {
		if (!v.isShown())
			return null;
		CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
		CharSequence description = v.getContentDescription();
		if ((text != null && name.equals(text.toString())) || (description != null && name.equals(description.toString())))
			return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = named(((ViewGroup) v).getChildAt(i), name);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Real time passes and the main looper runs that long. */
	private void idle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 10) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	private void show(String step) {
		System.out.println("=== after " + step + " ===");
		System.out.println("activity: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
		if (!activity.isDestroyed())
			views(activity.getWindow().getDecorView(), "  ");
		for (Dialog d : new java.util.LinkedHashSet<Dialog>(ShadowDialog.getShownDialogs())) {
			if (!d.isShowing())
				continue;
			System.out.println("dialog: " + (d instanceof AlertDialog ? shadowOf((AlertDialog) d).getTitle() : shadowOf(d).getTitle()));
			if (d instanceof AlertDialog) {
				CharSequence m = shadowOf((AlertDialog) d).getMessage();
				if (m != null && m.length() > 0)
					System.out.println("  message: " + m);
			}
			views(d.getWindow().getDecorView(), "  ");
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast))
			System.out.println("toast: " + toast);
		lastToast = toast;
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			System.out.println("started: action=" + started.getAction() + " data=" + started.getData()
					+ (started.getComponent() != null ? " component=" + started.getComponent().getClassName() : ""));
		if (glView != null)
			System.out.println("GL: " + frames + " frames drawn; last frame drew " + lastFrame);
	}

	private void views(View v, String indent) {
		if (!v.isShown())
			return;
		String id = null;
		if (v.getId() != View.NO_ID) {
			try {
				if (!"android".equals(v.getResources().getResourcePackageName(v.getId())))
					id = v.getResources().getResourceEntryName(v.getId());
			} catch (Exception e) {
			}
		}
		String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
		if ((text == null || text.length() == 0) && v.getContentDescription() != null)
			text = v.getContentDescription().toString();
		if (id != null || (text != null && text.length() > 0))
			System.out.println(indent + v.getClass().getSimpleName() + (id != null ? " #" + id : "") + (text != null ? " \"" + text + "\"" : ""));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				views(((ViewGroup) v).getChildAt(i), indent);
	}
}
