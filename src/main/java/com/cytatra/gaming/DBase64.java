package com.cytatra.gaming;

import android.util.Base64;

/**
 * Standard Base64 without line breaks, the text form DDes writes and reads.
 */
public class DBase64 {

	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	/**
	 * Throws IllegalArgumentException for text that is not Base64.
	 */
	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
