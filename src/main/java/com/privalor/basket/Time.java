package com.privalor.basket;

import android.os.SystemClock;

/**
 * Current time and the time since the previous call, in milliseconds, for the render frame and
 * for the logic step.
 */
public class Time {
	public static long frameTime, frameDelta;
	public static long loopTime, loopDelta;

	public static void update() {
		long now = SystemClock.uptimeMillis();
		frameDelta = now - frameTime;
		frameTime = now;
	}

	public static void updateLoop() {
		long now = SystemClock.uptimeMillis();
		loopDelta = now - loopTime;
		loopTime = now;
	}
}
