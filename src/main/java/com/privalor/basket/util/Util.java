package com.privalor.basket.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Util {
	/**
	 * The attached activity; locations open their streams through it.
	 */
	public static Context context;

	public static byte[] InputStreamToByteArray(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	/**
	 * A direct native-order buffer of count floats, as GL and the native library read them.
	 */
	public static ByteBuffer createFloatBuffer(int count) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(count * 4);
		buffer.order(ByteOrder.nativeOrder());
		return buffer;
	}

	public static ByteBuffer createFloatBuffer(float[] values) {
		ByteBuffer buffer = createFloatBuffer(values.length);
		copyFloatBuffer(values, buffer);
		return buffer;
	}

	/**
	 * Writes the values from the start of the buffer.
	 */
	public static void copyFloatBuffer(float[] src, ByteBuffer dst) {
		dst.asFloatBuffer().put(src);
	}

	/**
	 * Copies count floats; offsets count floats, not bytes.
	 */
	public static void copyFloatBuffer(ByteBuffer dst, int dstOffset, ByteBuffer src, int srcOffset, int count) {
		FloatBuffer d = dst.asFloatBuffer();
		FloatBuffer s = src.asFloatBuffer();
		for (int i = 0; i < count; i++)
			d.put(dstOffset + i, s.get(srcOffset + i));
	}
}
