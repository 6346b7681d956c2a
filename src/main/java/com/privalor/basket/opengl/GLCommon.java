/*
 * Declares the GL calls and constants that the fixed-function and shader interfaces both extend,
 * so code that holds only a GLCommon can set the viewport, blending, culling, clearing, textures
 * and draws on either one.
 */
package com.privalor.basket.opengl;

import java.nio.Buffer;

/**
 * The part of the engine's GL that both versions share. glVersion() tells them apart: 0x10000
 * for GL10, 0x20000 for GL20.
 */
public interface GLCommon {
	int GL_ONE = 1;
	int GL_TRIANGLE_STRIP = 5;
	int GL_ONE_MINUS_SRC_ALPHA = 0x0303;
	int GL_CULL_FACE = 0x0B44;
	int GL_BLEND = 0x0BE2;
	int GL_TEXTURE_2D = 0x0DE1;
	int GL_UNSIGNED_BYTE = 0x1401;
	int GL_FLOAT = 0x1406;
	int GL_RGBA = 0x1908;
	int GL_NEAREST = 0x2600;
	int GL_LINEAR = 0x2601;
	int GL_TEXTURE_MAG_FILTER = 0x2800;
	int GL_TEXTURE_MIN_FILTER = 0x2801;
	int GL_COLOR_BUFFER_BIT = 0x4000;

	int glVersion();

	void glEnable(int cap);

	void glDisable(int cap);

	void glBlendFunc(int sfactor, int dfactor);

	void glViewport(int x, int y, int width, int height);

	void glClearColor(float red, float green, float blue, float alpha);

	void glClear(int mask);

	/**
	 * Writes n new texture names into textures, starting at index offset; Texture.load passes n of
	 * 1 and then reads ids[0].
	 */
	void glGenTextures(int n, int[] textures, int offset);

	void glDeleteTextures(int n, int[] textures, int offset);

	void glBindTexture(int target, int texture);

	void glTexParameterf(int target, int pname, float param);

	/**
	 * Texture passes a direct buffer of four bytes per texel, sized to power-of-two width and
	 * height.
	 */
	void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels);

	void glDrawArrays(int mode, int first, int count);

	void glDrawElements(int mode, int count, int type, Buffer indices);
}
