/*
 * Adapts the engine's GL10 interface to the context's javax GL10 by forwarding each call to the
 * wrapped object with the same arguments. Two kinds of call do more: glLoadMatrixf views the given
 * ByteBuffer as floats, and the V-suffixed pointer calls first move the buffer's position to an
 * offset. glVersion returns a fixed value that differs from the one AndroidGL20 returns.
 */
package com.privalor.basket.opengl;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL;

/**
 * The engine's GL10 over the context's own GL10.
 */
public class AndroidGL10 implements GL, GL10 {
	private final javax.microedition.khronos.opengles.GL10 gl;

	/**
	 * No null check is made here, so a null gl fails with NullPointerException only on the first
	 * forwarded call.
	 */
	public AndroidGL10(javax.microedition.khronos.opengles.GL10 gl) {
		this.gl = gl;
	}

	@Override
	public int glVersion() {
		return 0x10000;
	}

	@Override
	public void glEnable(int cap) {
		gl.glEnable(cap);
	}

	@Override
	public void glDisable(int cap) {
		gl.glDisable(cap);
	}

	@Override
	public void glBlendFunc(int sfactor, int dfactor) {
		gl.glBlendFunc(sfactor, dfactor);
	}

	@Override
	public void glViewport(int x, int y, int width, int height) {
		gl.glViewport(x, y, width, height);
	}

	@Override
	public void glClearColor(float red, float green, float blue, float alpha) {
		gl.glClearColor(red, green, blue, alpha);
	}

	@Override
	public void glClear(int mask) {
		gl.glClear(mask);
	}

	@Override
	public void glGenTextures(int n, int[] textures, int offset) {
		gl.glGenTextures(n, textures, offset);
	}

	@Override
	public void glDeleteTextures(int n, int[] textures, int offset) {
		gl.glDeleteTextures(n, textures, offset);
	}

	@Override
	public void glBindTexture(int target, int texture) {
		gl.glBindTexture(target, texture);
	}

	@Override
	public void glTexParameterf(int target, int pname, float param) {
		gl.glTexParameterf(target, pname, param);
	}

	@Override
	public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels) {
		gl.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
	}

	@Override
	public void glDrawArrays(int mode, int first, int count) {
		gl.glDrawArrays(mode, first, count);
	}

	@Override
	public void glDrawElements(int mode, int count, int type, Buffer indices) {
		gl.glDrawElements(mode, count, type, indices);
	}

	/**
	 * Throws ClassCastException unless m is a ByteBuffer. The float view starts at m's position
	 * and decodes in m's byte order, and GL reads 16 floats from it to replace the current matrix.
	 */
	@Override
	public void glLoadMatrixf(Buffer m) {
		gl.glLoadMatrixf(((ByteBuffer) m).asFloatBuffer());
	}

	/**
	 * This colour applies to every vertex only while GL_COLOR_ARRAY is disabled, as in SpriteBase,
	 * which disables that state before calling this.
	 */
	@Override
	public void glColor4f(float red, float green, float blue, float alpha) {
		gl.glColor4f(red, green, blue, alpha);
	}

	@Override
	public void glEnableClientState(int array) {
		gl.glEnableClientState(array);
	}

	@Override
	public void glDisableClientState(int array) {
		gl.glDisableClientState(array);
	}

	@Override
	public void glVertexPointer(int size, int type, int stride, Buffer pointer) {
		gl.glVertexPointer(size, type, stride, pointer);
	}

	@Override
	public void glTexCoordPointer(int size, int type, int stride, Buffer pointer) {
		gl.glTexCoordPointer(size, type, stride, pointer);
	}

	/**
	 * The position ends at 0, not at its earlier value. Offset counts the buffer's elements, so on
	 * a ByteBuffer an offset of 8 starts the array two floats in.
	 */
	@Override
	public void glVertexPointerV(int size, int type, int stride, Buffer pointer, int offset) {
		// The pointer is taken from the buffer's position, which is put back afterwards.
		pointer.position(offset);
		gl.glVertexPointer(size, type, stride, pointer);
		pointer.position(0);
	}

	@Override
	public void glColorPointerV(int size, int type, int stride, Buffer pointer, int offset) {
		pointer.position(offset);
		gl.glColorPointer(size, type, stride, pointer);
		pointer.position(0);
	}
}
