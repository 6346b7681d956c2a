package host;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Stands in for the device's GPU: a GLES20 shadow (set for every run in robolectric.properties)
 * that draws nothing and records each clear with its mask and each draw call with its mode,
 * vertex count and bound texture.
 */
@Implements(GLES20.class)
public class GLES20Recorder extends ShadowGLES20 {
	/** One line per clear or draw call since the last take(), e.g. "glDrawArrays mode=5 count=4 texture=1 at=(0.000,0.000)". */
	public static final List<String> draws = new ArrayList<String>();
	public static int boundTexture;
	/** Where the last matrix set with glUniformMatrix4fv puts the origin, in clip coordinates. */
	private static float originX, originY;

	@Implementation
	protected static void glBindTexture(int target, int texture) {
		boundTexture = texture;
	}

	@Implementation
	protected static void glUniformMatrix4fv(int location, int count, boolean transpose, FloatBuffer value) {
		originX = value.get(value.position() + 12);
		originY = value.get(value.position() + 13);
	}

	@Implementation
	protected static void glClear(int mask) {
		synchronized (draws) {
			draws.add(String.format("glClear mask=0x%x", mask));
		}
	}

	@Implementation
	protected static void glDrawArrays(int mode, int first, int count) {
		record("glDrawArrays", mode, count);
	}

	@Implementation
	protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
		record("glDrawElements", mode, count);
	}

	@Implementation
	protected static void glDrawElements(int mode, int count, int type, int offset) {
		record("glDrawElements", mode, count);
	}

	private static void record(String call, int mode, int count) {
		synchronized (draws) {
			draws.add(call + " mode=" + mode + " count=" + count + " texture=" + boundTexture
					+ String.format(" at=(%.3f,%.3f)", originX, originY));
		}
	}

	/** Returns the calls recorded so far and starts a new list. */
	public static List<String> take() {
		synchronized (draws) {
			List<String> out = new ArrayList<String>(draws);
			draws.clear();
			return out;
		}
	}
}
