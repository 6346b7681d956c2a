package com.privalor.basket;

import android.os.SystemClock;
import android.util.Log;

/**
 * Counts render frames and logic steps, and logs both counts once a second.
 */
public class FPSCounter {
	private static int frames, loops;
	private static long lastLog = SystemClock.uptimeMillis();

	public static synchronized void onFrame() {
		frames++;
		check();
	}

	public static synchronized void onLoop() {
		loops++;
		check();
	}

	private static void check() {
		long now = SystemClock.uptimeMillis();
		if (now - lastLog >= 1000) {
			Log.d("Basket", "fps: " + frames + " logic: " + loops);
			frames = 0;
			loops = 0;
			lastLog = now;
		}
	}
}
