/*
 * Adds fixed-function calls to the shared GL calls. They switch client-side vertex, color and
 * texture-coordinate arrays on and off, point those arrays at buffers, set a flat color and load a
 * matrix from a buffer.
 */
package com.privalor.basket.opengl;

import java.nio.Buffer;

/**
 * Fixed-function GL. The V variants take a byte offset into the buffer.
 */
public interface GL10 extends GLCommon {
	int GL_VERTEX_ARRAY = 0x8074;
	int GL_COLOR_ARRAY = 0x8076;
	int GL_TEXTURE_COORD_ARRAY = 0x8078;

	void glLoadMatrixf(Buffer m);

	void glColor4f(float red, float green, float blue, float alpha);

	void glEnableClientState(int array);

	void glDisableClientState(int array);

	void glVertexPointer(int size, int type, int stride, Buffer pointer);

	void glTexCoordPointer(int size, int type, int stride, Buffer pointer);

	void glVertexPointerV(int size, int type, int stride, Buffer pointer, int offset);

	void glColorPointerV(int size, int type, int stride, Buffer pointer, int offset);
}
