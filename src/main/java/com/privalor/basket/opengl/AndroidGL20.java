/*
 * Implements the engine's GL20 interface by calling the static GLES20 functions, so it keeps no
 * state and acts on whichever context is current on the calling thread. Most methods pass their
 * arguments through unchanged. The bgl methods bundle several steps: bglCompileShader creates,
 * loads and compiles a shader, and bglLinkProgram creates a program, attaches two shaders and
 * links it. Each returns the new GL handle.
 */
package com.privalor.basket.opengl;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL;

/**
 * The engine's GL20, calling android.opengl.GLES20 on the current context.
 */
public class AndroidGL20 implements GL, GL20 {

	@Override
	public int glVersion() {
		return 0x20000;
	}

	@Override
	public void glEnable(int cap) {
		GLES20.glEnable(cap);
	}

	@Override
	public void glDisable(int cap) {
		GLES20.glDisable(cap);
	}

	@Override
	public void glBlendFunc(int sfactor, int dfactor) {
		GLES20.glBlendFunc(sfactor, dfactor);
	}

	@Override
	public void glViewport(int x, int y, int width, int height) {
		GLES20.glViewport(x, y, width, height);
	}

	@Override
	public void glClearColor(float red, float green, float blue, float alpha) {
		GLES20.glClearColor(red, green, blue, alpha);
	}

	@Override
	public void glClear(int mask) {
		GLES20.glClear(mask);
	}

	@Override
	public void glGenTextures(int n, int[] textures, int offset) {
		GLES20.glGenTextures(n, textures, offset);
	}

	@Override
	public void glDeleteTextures(int n, int[] textures, int offset) {
		GLES20.glDeleteTextures(n, textures, offset);
	}

	@Override
	public void glBindTexture(int target, int texture) {
		GLES20.glBindTexture(target, texture);
	}

	@Override
	public void glTexParameterf(int target, int pname, float param) {
		GLES20.glTexParameterf(target, pname, param);
	}

	@Override
	public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels) {
		GLES20.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
	}

	@Override
	public void glDrawArrays(int mode, int first, int count) {
		GLES20.glDrawArrays(mode, first, count);
	}

	@Override
	public void glDrawElements(int mode, int count, int type, Buffer indices) {
		GLES20.glDrawElements(mode, count, type, indices);
	}

	/**
	 * The byte source is decoded with the platform default charset, and glCreateShader returns 0
	 * if the shader cannot be created.
	 */
	@Override
	public int bglCompileShader(int type, byte[] source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, new String(source));
		GLES20.glCompileShader(shader);
		return shader;
	}

	@Override
	public int bglLinkProgram(int vertexShader, int fragmentShader) {
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertexShader);
		GLES20.glAttachShader(program, fragmentShader);
		GLES20.glLinkProgram(program);
		return program;
	}

	@Override
	public void glDeleteShader(int shader) {
		GLES20.glDeleteShader(shader);
	}

	@Override
	public void glDeleteProgram(int program) {
		GLES20.glDeleteProgram(program);
	}

	@Override
	public void glUseProgram(int program) {
		GLES20.glUseProgram(program);
	}

	/**
	 * A binding takes effect only at the program's next link, so one made after bglLinkProgram has
	 * returned needs a relink to change locations.
	 */
	@Override
	public void glBindAttribLocation(int program, int index, String name) {
		GLES20.glBindAttribLocation(program, index, name);
	}

	@Override
	public int glGetAttribLocation(int program, String name) {
		return GLES20.glGetAttribLocation(program, name);
	}

	/**
	 * Returns -1 for a name that is not an active uniform, and GL ignores uniform calls made with
	 * location -1.
	 */
	@Override
	public int glGetUniformLocation(int program, String name) {
		return GLES20.glGetUniformLocation(program, name);
	}

	/**
	 * This takes GL_TEXTURE0 plus a unit number, while a sampler uniform takes the bare number:
	 * SpriteBase pairs GL_TEXTURE0 with a glUniform1i value of 0.
	 */
	@Override
	public void glActiveTexture(int texture) {
		GLES20.glActiveTexture(texture);
	}

	/**
	 * Uniform setters act on the program last passed to glUseProgram, which is why SpriteBase
	 * calls use before setting them.
	 */
	@Override
	public void glUniform1i(int location, int x) {
		GLES20.glUniform1i(location, x);
	}

	@Override
	public void glUniform4f(int location, float x, float y, float z, float w) {
		GLES20.glUniform4f(location, x, y, z, w);
	}

	/**
	 * Throws ClassCastException unless value is a ByteBuffer. With count 1, 16 floats are read in
	 * the buffer's byte order starting at its position, and OpenGL ES 2.0 rejects transpose true.
	 */
	@Override
	public void glUniformMatrix4fv(int location, int count, boolean transpose, Buffer value) {
		GLES20.glUniformMatrix4fv(location, count, transpose, ((ByteBuffer) value).asFloatBuffer());
	}

	@Override
	public void glEnableVertexAttribArray(int index) {
		GLES20.glEnableVertexAttribArray(index);
	}

	@Override
	public void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer pointer) {
		GLES20.glVertexAttribPointer(index, size, type, normalized, stride, pointer);
	}

	/**
	 * The position ends at 0, not at its earlier value, and offset counts the buffer's elements
	 * rather than always counting bytes.
	 */
	@Override
	public void glVertexAttribPointerV(int index, int size, int type, boolean normalized, int stride, Buffer pointer, int offset) {
		// The pointer is taken from the buffer's position, which is put back afterwards.
		pointer.position(offset);
		GLES20.glVertexAttribPointer(index, size, type, normalized, stride, pointer);
		pointer.position(0);
	}
}
