package com.privalor.basket.opengl;

import java.nio.Buffer;

/**
 * Shader GL. The V variant takes a byte offset into the buffer; the b-prefixed calls bundle the
 * steps of building a shader or a program.
 */
public interface GL20 extends GLCommon {
	int GL_TEXTURE0 = 0x84C0;
	int GL_FRAGMENT_SHADER = 0x8B30;
	int GL_VERTEX_SHADER = 0x8B31;

	/**
	 * Creates and compiles a shader of the given type and returns its id.
	 */
	int bglCompileShader(int type, byte[] source);

	/**
	 * Creates a program from the two shaders, links it and returns its id.
	 */
	int bglLinkProgram(int vertexShader, int fragmentShader);

	void glDeleteShader(int shader);

	void glDeleteProgram(int program);

	void glUseProgram(int program);

	void glBindAttribLocation(int program, int index, String name);

	int glGetAttribLocation(int program, String name);

	int glGetUniformLocation(int program, String name);

	void glActiveTexture(int texture);

	void glUniform1i(int location, int x);

	void glUniform4f(int location, float x, float y, float z, float w);

	void glUniformMatrix4fv(int location, int count, boolean transpose, Buffer value);

	void glEnableVertexAttribArray(int index);

	void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer pointer);

	void glVertexAttribPointerV(int index, int size, int type, boolean normalized, int stride, Buffer pointer, int offset);
}
