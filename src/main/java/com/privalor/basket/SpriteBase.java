package com.privalor.basket;

import com.privalor.basket.math.Matrix;
import com.privalor.basket.opengl.GL10;
import com.privalor.basket.opengl.GL20;
import com.privalor.basket.opengl.GLCommon;
import com.privalor.basket.resources.ShaderProgram;
import com.privalor.basket.resources.StringCodeLocation;
import com.privalor.basket.resources.Texture;

import java.nio.ByteBuffer;

/**
 * A drawable whose snapshot is one textured draw call: count vertices from start in mode, with 2
 * floats per vertex and per texture coordinate, transformed by vertexMatrix and tinted by the
 * colour.
 */
public class SpriteBase extends DrawableObject {

	public static class SpriteSnapshot {
		/**
		 * The data stamp this snapshot was last filled at; -1 so the first commit fills it.
		 */
		public int datastamp = -1;
		public Matrix vertexMatrix;
		public ByteBuffer vertexBuffer;
		public ByteBuffer texcoordBuffer;
		public int mode;
		public int start;
		public int count;
		public Texture texture;
		public float red, green, blue, alpha;
	}

	private static class SpriteProgram extends ShaderProgram {
		int uniform_texture, uniform_vmatrix, uniform_color;

		SpriteProgram() {
			super(new StringCodeLocation("uniform mat4 u_vmatrix;" //
					+ "attribute vec4 a_Position;" //
					+ "attribute vec2 a_texcoord;" //
					+ "varying vec2 v_texcoord;" //
					+ "void main()" //
					+ "{" //
					+ "	gl_Position = u_vmatrix * a_Position;" //
					+ "	v_texcoord = a_texcoord;" //
					+ "}"), //
					new StringCodeLocation("precision mediump float;" //
							+ "uniform sampler2D u_texture;" //
							+ "uniform vec4 u_color;" //
							+ "varying vec2 v_texcoord;" //
							+ "void main()" //
							+ "{" //
							+ "	gl_FragColor = u_color * texture2D(u_texture, v_texcoord);" //
							+ "}"), //
					new String[] { "a_Position", "a_texcoord" });
		}

		@Override
		public void load(GLCommon gl) {
			super.load(gl);
			if (isLoaded()) {
				GL20 gl20 = (GL20) gl;
				uniform_texture = gl20.glGetUniformLocation(shaderId, "u_texture");
				uniform_vmatrix = gl20.glGetUniformLocation(shaderId, "u_vmatrix");
				uniform_color = gl20.glGetUniformLocation(shaderId, "u_color");
			}
		}
	}

	private static final SpriteProgram program = new SpriteProgram();

	/**
	 * The base sprite knows no size, so it counts as on screen.
	 */
	public boolean isOnScreen() {
		return true;
	}

	@Override
	protected Object createSnapshotData() {
		return new SpriteSnapshot();
	}

	@Override
	public void render(GL10 gl, Object data) {
		SpriteSnapshot s = (SpriteSnapshot) data;
		gl.glLoadMatrixf(s.vertexMatrix.getBuffer());
		gl.glEnable(GL10.GL_TEXTURE_2D);
		s.texture.bind();
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glColor4f(s.red, s.green, s.blue, s.alpha);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, s.vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, s.texcoordBuffer);
		gl.glDrawArrays(s.mode, s.start, s.count);
	}

	/**
	 * The shared program is activated and loaded on first use, and again after the device is lost.
	 */
	@Override
	public void render(GL20 gl, Object data) {
		SpriteSnapshot s = (SpriteSnapshot) data;
		if (!program.isActived())
			program.active();
		if (!program.isLoaded())
			program.load(gl);
		program.use(gl);
		gl.glActiveTexture(GL20.GL_TEXTURE0);
		s.texture.bind();
		gl.glUniform1i(program.uniform_texture, 0);
		gl.glUniformMatrix4fv(program.uniform_vmatrix, 1, false, s.vertexMatrix.getBuffer());
		gl.glUniform4f(program.uniform_color, s.red, s.green, s.blue, s.alpha);
		int position = program.getAttribLocation(0);
		int texcoord = program.getAttribLocation(1);
		gl.glEnableVertexAttribArray(position);
		gl.glEnableVertexAttribArray(texcoord);
		gl.glVertexAttribPointer(position, 2, GL20.GL_FLOAT, false, 0, s.vertexBuffer);
		gl.glVertexAttribPointer(texcoord, 2, GL20.GL_FLOAT, false, 0, s.texcoordBuffer);
		gl.glDrawArrays(s.mode, s.start, s.count);
	}
}
