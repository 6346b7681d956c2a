/*
 * Writes a message to the Android debug log under the tag Basket.
 */
package com.junerking.utils;

import android.util.Log;

public class LogUtils {
	public static void out(String message) {
		Log.d("Basket", message);
	}
}
