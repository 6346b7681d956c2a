/*
 * Keeps a fixed-capacity pool of textured particles, moves and fades them in tick, and removes
 * each one by swapping it past the live count. commitTo copies the live sprites into a snapshot's
 * vertex and colour buffers and captures the translate-then-scale matrix. Either render overload
 * then draws that snapshot in batches of up to 64 sprites, all sharing one static index buffer and
 * the per-texture texcoord buffer. The static initializer fills the index buffer and builds the
 * shared shader before any instance exists. The nested classes and the last two methods also hold
 * motion and draw routines that act on engine sprite types by casting this.
 */
package com.privalor.basket.particle;

import com.game.engine.sprite.BulletSprite;
import com.game.engine.sprite.OrbitingSprite;
import com.game.engine.sprite.PulsingSprite;
import com.game.engine.sprite.RaySprite;
import com.privalor.basket.DrawableObject;
import com.privalor.basket.interfaces.Engine;
import com.privalor.basket.math.Matrix;
import com.privalor.basket.opengl.GL10;
import com.privalor.basket.opengl.GL20;
import com.privalor.basket.opengl.GLCommon;
import com.privalor.basket.resources.Location;
import com.privalor.basket.resources.ShaderProgram;
import com.privalor.basket.resources.StringCodeLocation;
import com.privalor.basket.resources.Texture;
import com.privalor.basket.util.GLHelper;
import com.privalor.basket.util.MatrixStack;
import com.privalor.basket.util.Util;
import com.galaxy2018.squadron.GameState;
import com.galaxy2018.squadron.Globals;
import com.galaxy2018.squadron.Renderer2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class StaticImageParticle extends DrawableObject {
	/**
	 * Its drawParticle and updateState cast this to OrbitingSprite, so they run only on instances
	 * of that type; any other instance gets a ClassCastException.
	 */
	public static class ParticleSprite {
		public final void drawParticle() {
			// The colour ORs alpha into the low byte of an otherwise all-ones value, so alpha is
			// used as an integer from 0 to 255.
			Renderer2.drawScaled(((OrbitingSprite) this).frames[((OrbitingSprite) this).frameIndex], ((OrbitingSprite) this).drawX,
				((OrbitingSprite) this).drawY, ((OrbitingSprite) this).size, ((OrbitingSprite) this).halfSize,
				((OrbitingSprite) this).spin, ((OrbitingSprite) this).spin, (0xffffff00 | ((OrbitingSprite) this).alpha));
		}

		public final void updateState() {
			switch (((OrbitingSprite) this).phase) {
			// Phase 0 moves the sprite along angle relative to the player and counts timer down,
			// spinning faster once fewer than 10 ticks remain.
			case 0:
				((OrbitingSprite) this).offsetX += ((OrbitingSprite) this).orbitRadius * Math.sin(((OrbitingSprite) this).angle);
				((OrbitingSprite) this).offsetY -= ((OrbitingSprite) this).orbitRadius * Math.cos(((OrbitingSprite) this).angle);
				((OrbitingSprite) this).timer--;
				((OrbitingSprite) this).spin += 0.04f * Globals.random.nextFloat();
				if (((OrbitingSprite) this).timer < 10)
					((OrbitingSprite) this).spin += 0.03f + 0.02f * Globals.random.nextFloat();
				// Velocity is taken before drawX and drawY are reset below, so it equals this
				// tick's displacement, and phase 1 carries that motion on.
				if (((OrbitingSprite) this).timer <= 0) {
					((OrbitingSprite) this).velX = GameState.playerX + ((OrbitingSprite) this).offsetX - ((OrbitingSprite) this).drawX;
					((OrbitingSprite) this).velY = GameState.playerY + ((OrbitingSprite) this).offsetY - ((OrbitingSprite) this).drawY;
					((OrbitingSprite) this).phase = 1;
					((OrbitingSprite) this).timer = 0;
				}
				((OrbitingSprite) this).drawX = GameState.playerX + ((OrbitingSprite) this).offsetX;
				((OrbitingSprite) this).drawY = GameState.playerY + ((OrbitingSprite) this).offsetY;
				break;
			// Phase 1 halves velX and scales velY by 0.6 each tick, fades by fadeRate, and ends
			// the sprite after five ticks.
			case 1:
				((OrbitingSprite) this).spin += (0.03f + 0.03 * Globals.random.nextFloat());
				((OrbitingSprite) this).drawX += ((OrbitingSprite) this).velX;
				((OrbitingSprite) this).drawY += ((OrbitingSprite) this).velY;
				((OrbitingSprite) this).velX *= 0.5;
				((OrbitingSprite) this).velY *= 0.6;
				// Clamping keeps the sprite from moving down the screen as it coasts.
				if (((OrbitingSprite) this).velY > 0)
					((OrbitingSprite) this).velY = 0;
				((OrbitingSprite) this).alpha -= ((OrbitingSprite) this).fadeRate;
				((OrbitingSprite) this).timer++;
				if (((OrbitingSprite) this).timer >= 5)
					((OrbitingSprite) this).alive = false;
				break;
			}
		}

		public float x;

		public float y;
		public int id;
		public float red = 1;
		public float green = 1;
		public float blue = 1;
		public float alpha = 1;
		/**
		 * Half-extents of the quad; tick shrinks both by dismiss and deletes the sprite once
		 * either reaches zero.
		 */
		public float radiusx;
		public float radiusy;
		public float angle;
		public float dismiss;

		/**
		 * Velocity in units per 10 ms, because tick scales it by deltaTime * 0.1.
		 */
		public float vx;

		public float vy;
	}

	/**
	 * A per-frame copy of the draw data. commitTo fills it and render reads it, so drawing never
	 * touches the live sprite array.
	 */
	public static class SpriteSnapshot {
		public ByteBuffer colorBuffer;
		public int count;
		/**
		 * Holds cap sprites of 4 vertices with 2 floats each. It is allocated lazily on first
		 * commit and kept for later frames.
		 */
		public ByteBuffer vertexBuffer;
		public Matrix vertexMatrix = new Matrix();

		public final void drawFrame() {
			Renderer2.drawRotated(((BulletSprite) this).image, ((BulletSprite) this).drawX, ((BulletSprite) this).drawY,
				((BulletSprite) this).width, ((BulletSprite) this).height, ((BulletSprite) this).rotation, -1);
		}

		public final void updatePosition() {
			((BulletSprite) this).drawX += ((BulletSprite) this).velX;
			((BulletSprite) this).drawY += ((BulletSprite) this).velY;
			// The sprite dies once it is more than 40 units outside the area from 0 to 480 by 0 to
			// 800.
			if (((BulletSprite) this).drawX < -40f || ((BulletSprite) this).drawX > 520f || ((BulletSprite) this).drawY < -40f
				|| ((BulletSprite) this).drawY > 840f)
				((BulletSprite) this).alive = false;
		}
	}

	protected static class SpriteShaderProgram extends ShaderProgram {

		private int uniform_texture;

		private int uniform_vmatrix;

		boolean withTexture;

		/**
		 * attribs fixes the attribute order that render uses: index 0 is position, 1 is colour and
		 * 2 is texcoord.
		 */
		public SpriteShaderProgram(Location vert, Location frag, String[] attribs, boolean withTexture) {
			super(vert, frag, attribs);
			this.withTexture = withTexture;
		}

		@Override
		public void load(GLCommon gl) {
			// A nonzero shaderId means the program is already built, so repeated calls do nothing.
			if (shaderId != 0)
				return;
			// When glVersion() is below 131072, the method returns without loading and both
			// uniform locations stay 0.
			if (gl.glVersion() < 131072)
				return;
			GL20 gl20 = (GL20) gl;
			super.load(gl);
			if (withTexture)
				uniform_texture = gl20.glGetUniformLocation(shaderId, "u_texture");
			uniform_vmatrix = gl20.glGetUniformLocation(shaderId, "u_vmatrix");
		}

		/**
		 * The texture is bound to unit 0 and the sampler is pointed at that unit. If withTexture
		 * is false, nothing is set.
		 */
		public void setUniformTexture(Texture texture) {
			if (withTexture) {
				GLHelper.gl20.glActiveTexture(GL20.GL_TEXTURE0);
				texture.bind();
				GLHelper.gl20.glUniform1i(uniform_texture, 0);
			}
		}

		public void setUniformVertexMatrix(Matrix matrix) {
			GLHelper.gl20.glUniformMatrix4fv(uniform_vmatrix, 1, false, matrix.getBuffer());
		}

		/**
		 * Draws images[1] twice: once at the position and once shifted by the velocity.
		 */
		public final void drawQuads() {
			Renderer2.drawTransformed(((RaySprite) (Object) this).images[1], ((RaySprite) (Object) this).drawX, ((RaySprite) (Object) this).drawY,
				((RaySprite) (Object) this).width, ((RaySprite) (Object) this).height, ((RaySprite) (Object) this).rotation,
				((RaySprite) (Object) this).scale, 1.0f, -1);

			Renderer2.drawTransformed(((RaySprite) (Object) this).images[1], ((RaySprite) (Object) this).drawX + ((RaySprite) (Object) this).velX,
				((RaySprite) (Object) this).drawY + ((RaySprite) (Object) this).velY, ((RaySprite) (Object) this).width,
				((RaySprite) (Object) this).height, ((RaySprite) (Object) this).rotation, ((RaySprite) (Object) this).scale, 1.0f, -1);
		}

		/**
		 * Each call pushes the sprite 58 units further along angle from a point 35 units above the
		 * player. It dies when drawY falls below -20 or distance passes maxDistance.
		 */
		public final void updateOrbit() {
			((RaySprite) (Object) this).distance += 58f;
			((RaySprite) (Object) this).drawX = (float) (GameState.playerX + ((RaySprite) (Object) this).distance * Math.sin(((RaySprite) (Object) this).angle));
			((RaySprite) (Object) this).drawY = (float) (GameState.playerY - 35.0f - ((RaySprite) (Object) this).distance * Math.cos(((RaySprite) (Object) this).angle));
			if (((RaySprite) (Object) this).drawY < -20f || ((RaySprite) (Object) this).distance > RaySprite.maxDistance)
				((RaySprite) (Object) this).alive = false;
		}

	}

	/**
	 * The batch size. With 4 vertices per sprite, a batch uses vertices 0 to 255, which fits the
	 * unsigned byte indices used by glDrawElements.
	 */
	public static final int MAX_SINGLE_DRAW_COUNT = 64;
	/**
	 * The buffer holds 6 index bytes per sprite for 64 sprites, so 384 bytes. Every batch reuses
	 * it because each batch's vertex pointer starts at its own offset.
	 */
	static ByteBuffer indexBuffer = ByteBuffer.allocateDirect(MAX_SINGLE_DRAW_COUNT * 3 * 2);
	protected static SpriteShaderProgram spriteShaderProgramWithTexture;
	private static final String vShaderSrcWithTexture = //
	"precision mediump float;" //
	+ "uniform mat4 u_vmatrix;" //
	+ "attribute vec4 a_Position;" //
	+ "attribute vec4 a_color;" //
	+ "attribute vec2 a_texcoord;" //
	+ "varying vec4 v_color;" //
	+ "varying vec2 v_texcoord;" //

	+ "void main()" //
	+ "{" //
	+ "	gl_Position = u_vmatrix * a_Position;" //
	+ "	v_texcoord = a_texcoord;" //
	+ "	v_color = a_color;" //
	+ "}";//
	private static final String fShaderSrcWithTexture = //
	"precision mediump float;" //
	+ "uniform sampler2D u_texture;" //
	+ "varying vec2 v_texcoord;" //
	+ "varying vec4 v_color;" //

	+ "void main()" //
	+ "{" //
	+ "	gl_FragColor = v_color * texture2D(u_texture, v_texcoord);" //
	+ "}";

	private static native void nativeClassInit();

	protected static native void nativeWriteColorBuffer(Buffer buffer, int spriteId, float r, float g, float b, float a);

	protected static native void nativeWriteIndexBuffer(Buffer buffer, int maxSpriteCount);

	protected static native void nativeWriteTexcoordBuffer(Buffer buffer, int maxSpriteCount, float widthProportion, float heightProportion);

	protected static native void nativeWriteVertexBuffer(Buffer buffer, int spriteId, float x, float y, float rx, float ry, float angle);

	static {
		// The shared index buffer is set to native byte order before the native call fills it.
		indexBuffer.order(ByteOrder.nativeOrder());
		nativeWriteIndexBuffer(indexBuffer, MAX_SINGLE_DRAW_COUNT);

		spriteShaderProgramWithTexture = new SpriteShaderProgram(new StringCodeLocation(vShaderSrcWithTexture), new StringCodeLocation(fShaderSrcWithTexture),
			new String[] { "a_Position", "a_color", "a_texcoord" }, true);
		nativeClassInit();
	}

	/**
	 * Fixed at construction. It sizes the sprite array and both snapshot buffers, and alloc
	 * refuses to go past it.
	 */
	protected final int cap;

	public float centerx = 0, centery = 0;

	ByteBuffer texcoordBuffer;

	protected Texture texture;

	/**
	 * tick does nothing while this is false, so the particles freeze in place but are still
	 * committed and drawn.
	 */
	public boolean update = false;

	/**
	 * Live sprites occupy indices 0 to spriteCount-1. Objects at or past that index are kept for
	 * reuse.
	 */
	protected int spriteCount = 0;

	public float scalex = 1, scaley = 1;

	protected ParticleSprite[] sprites;

	@Override
	protected Object createSnapshotData() {
		return new SpriteSnapshot();
	}

	public StaticImageParticle(int cap, Texture texture) {
		setTexture(texture);
		this.cap = cap;
		sprites = new ParticleSprite[cap];
	}

	protected void setTexture(Texture texture) {
		if (this.texture != texture) {
			this.texture = texture;
			// Texcoords are the same for every batch, so one 64-sprite buffer serves all draws. It
			// is rebuilt only when the texture changes. If a null texture is given while none is
			// set, nothing is built and texcoordBuffer stays null.
			texcoordBuffer = Util.createFloatBuffer(MAX_SINGLE_DRAW_COUNT * 4 * 2);
			nativeWriteTexcoordBuffer(texcoordBuffer, MAX_SINGLE_DRAW_COUNT, texture.getImageWidthProportion(), texture.getImageHeightProportion());
		}
	}

	/**
	 * The method returns null when the pool is full. A slot freed by deleteAt still holds its old
	 * object, which is returned with its previous field values instead of a new one, so callers
	 * must reset every field they use.
	 */
	public ParticleSprite alloc() {
		if (spriteCount >= cap)
			return null;
		if (sprites[spriteCount++] == null) {
			sprites[spriteCount - 1] = create();
			sprites[spriteCount - 1].id = spriteCount - 1;
		}
		return sprites[spriteCount - 1];
	}

	protected ParticleSprite create() {
		return new ParticleSprite();
	}

	/**
	 * Swap-remove with the last live sprite, fixing both ids. For example, with 5 live sprites,
	 * deleteAt(1) moves sprite 4 into slot 1, parks the removed one at slot 4 and leaves 4 live.
	 * The id must be below spriteCount, and the order of live sprites changes.
	 */
	public void deleteAt(int id) {
		ParticleSprite sprite = sprites[id];
		sprites[id] = sprites[--spriteCount];
		sprites[spriteCount] = sprite;
		sprites[id].id = id;
		sprites[spriteCount].id = spriteCount;
	}

	public void clearAll() {
		spriteCount = 0;
	}

	@Override
	public void tick(long deltaTime) {
		if (!update)
			return;
		// For a 16 ms frame, ratio is 1.6. Alpha and radius change by a fixed amount per call
		// whatever the frame time, so a sprite starting at alpha 1 lasts at most about 101 ticks.
		float ratio = deltaTime * 0.1f;
		for (int i = 0; i < spriteCount; i++) {
			ParticleSprite sprite = sprites[i];
			sprite.x += sprite.vx * ratio;
			sprite.y += sprite.vy * ratio;
			sprite.alpha -= 0.01f;
			sprite.radiusx -= sprite.dismiss;
			sprite.radiusy -= sprite.dismiss;
			if (sprite.radiusx <= 0 || sprite.radiusy <= 0 || sprite.alpha < 0) {
				deleteAt(i);
				// deleteAt put an unvisited sprite into slot i, so the index is stepped back to
				// process that sprite next.
				i--;
			}
		}
	}

	@Override
	protected boolean commitTo(Engine eng, Object snapshotData) {
		// Returning false commits nothing when the pool is empty.
		if (spriteCount == 0)
			return false;
		MatrixStack st = eng.getMatrixStack();
		SpriteSnapshot render = (SpriteSnapshot) snapshotData;
		if (render.vertexBuffer == null)
			render.vertexBuffer = Util.createFloatBuffer(cap * 4 * 2);
		if (render.colorBuffer == null)
			render.colorBuffer = Util.createFloatBuffer(cap * 4 * 4);
		// The push and pop leave the engine stack unchanged. Only the snapshot keeps the
		// translate(centerx, centery) and scale(scalex, scaley) matrix.
		st.push();
		st.top().pushTranslate2D(centerx, centery);
		st.top().pushScale2D(scalex, scaley);
		st.top().copyTo(render.vertexMatrix);
		st.pop();
		// The extra i < cap bound keeps writes inside the buffers sized from cap.
		for (int i = 0; i < spriteCount && i < cap; i++) {
			ParticleSprite s = sprites[i];
			nativeWriteVertexBuffer(render.vertexBuffer, i, s.x, s.y, s.radiusx, s.radiusy, s.angle);
			nativeWriteColorBuffer(render.colorBuffer, i, s.red, s.green, s.blue, s.alpha);
		}
		render.count = spriteCount;
		return true;
	}

	@Override
	public void render(GL10 gl, Object data) {
		SpriteSnapshot render = (SpriteSnapshot) data;
		// The fixed-function path loads the snapshot matrix as it is. Its blend mode, ONE with
		// ONE_MINUS_SRC_ALPHA, expects colours with alpha already multiplied in.
		gl.glLoadMatrixf(render.vertexMatrix.getBuffer());
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		texture.bind();
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texcoordBuffer);

		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		// sprites are drawn in batches of MAX_SINGLE_DRAW_COUNT, 4 vertices each
		int loops = render.count / MAX_SINGLE_DRAW_COUNT;
		// For example, 150 sprites give 2 full batches and 22 left over.
		int count = render.count % MAX_SINGLE_DRAW_COUNT;

		int i = 0;
		for (; i < loops; i++) {
			// Byte offsets per batch: 64 sprites × 4 vertices × 4 floats × 4 bytes = 4096 for
			// colour, and 64 × 4 × 2 × 4 = 2048 for vertices. The leftover batch for 150 sprites
			// starts at 8192 and 4096.
			gl.glColorPointerV(4, GL10.GL_FLOAT, 0, render.colorBuffer, i * MAX_SINGLE_DRAW_COUNT * 4 * 4 * 32 / 8);
			gl.glVertexPointerV(2, GL10.GL_FLOAT, 0, render.vertexBuffer, i * MAX_SINGLE_DRAW_COUNT * 4 * 2 * 32 / 8);
			gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6 * MAX_SINGLE_DRAW_COUNT, GL10.GL_UNSIGNED_BYTE, indexBuffer);
		}
		// The leftover batch draws 6 × count indices from the start of the same index buffer.
		if (count > 0) {
			gl.glColorPointerV(4, GL10.GL_FLOAT, 0, render.colorBuffer, i * MAX_SINGLE_DRAW_COUNT * 4 * 4 * 32 / 8);
			gl.glVertexPointerV(2, GL10.GL_FLOAT, 0, render.vertexBuffer, i * MAX_SINGLE_DRAW_COUNT * 4 * 2 * 32 / 8);
			gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6 * count, GL10.GL_UNSIGNED_BYTE, indexBuffer);
		}
	}

	/**
	 * The shared program is activated and then loaded once, on the first GL20 render that finds it
	 * unloaded.
	 */
	protected void checkProgram(GL20 gl) {
		if (!spriteShaderProgramWithTexture.isActived())
			spriteShaderProgramWithTexture.active();
		if (!spriteShaderProgramWithTexture.isLoaded())
			spriteShaderProgramWithTexture.load(gl);
	}

	@Override
	public void render(GL20 gl, Object data) {
		SpriteSnapshot render = (SpriteSnapshot) data;
		int loops = render.count / MAX_SINGLE_DRAW_COUNT;
		int count = render.count % MAX_SINGLE_DRAW_COUNT;
		checkProgram(gl);
		int i = 0;
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		SpriteShaderProgram spriteShader = spriteShaderProgramWithTexture;
		spriteShader.use(gl);
		spriteShader.setUniformTexture(texture);
		// If the snapshot has no matrix, the identity matrix is used.
		if (render.vertexMatrix != null)
			spriteShader.setUniformVertexMatrix(render.vertexMatrix);
		else
			spriteShader.setUniformVertexMatrix(Matrix.IdentityMatrix);

		gl.glEnableVertexAttribArray(spriteShader.getAttribLocation(0));
		gl.glEnableVertexAttribArray(spriteShader.getAttribLocation(1));
		gl.glEnableVertexAttribArray(spriteShader.getAttribLocation(2));
		// Texcoords are bound once outside the loop because every batch reuses the same 64-sprite
		// buffer, starting at offset 0.
		gl.glVertexAttribPointer(spriteShader.getAttribLocation(2), 2, GLCommon.GL_FLOAT, false, 0, texcoordBuffer);

		for (; i < loops; i++) {
			gl.glVertexAttribPointerV(spriteShader.getAttribLocation(1), 4, GLCommon.GL_FLOAT, false, 0, render.colorBuffer, i * MAX_SINGLE_DRAW_COUNT * 4 * 4 * 32 / 8);
			gl.glVertexAttribPointerV(spriteShader.getAttribLocation(0), 2, GLCommon.GL_FLOAT, false, 0, render.vertexBuffer, i * MAX_SINGLE_DRAW_COUNT * 4 * 2 * 32 / 8);
			gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6 * MAX_SINGLE_DRAW_COUNT, GLCommon.GL_UNSIGNED_BYTE, indexBuffer);
		}
		if (count > 0) {
			gl.glVertexAttribPointerV(spriteShader.getAttribLocation(1), 4, GLCommon.GL_FLOAT, false, 0, render.colorBuffer, i * MAX_SINGLE_DRAW_COUNT * 4 * 4 * 32 / 8);
			gl.glVertexAttribPointerV(spriteShader.getAttribLocation(0), 2, GLCommon.GL_FLOAT, false, 0, render.vertexBuffer, i * MAX_SINGLE_DRAW_COUNT * 4 * 2 * 32 / 8);
			gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6 * count, GLCommon.GL_UNSIGNED_BYTE, indexBuffer);
		}
	}

	/**
	 * Draws images[0] with colour -1, then images[1] over it at the same corner using alpha in the
	 * low byte.
	 */
	public final void drawPair() {
		Renderer2.drawImage(((PulsingSprite) this).images[0], ((PulsingSprite) this).drawX - ((PulsingSprite) this).halfWidth,
			((PulsingSprite) this).drawY - ((PulsingSprite) this).halfHeight, -1);
		Renderer2.drawImage(((PulsingSprite) this).images[1], ((PulsingSprite) this).drawX - ((PulsingSprite) this).halfWidth,
			((PulsingSprite) this).drawY - ((PulsingSprite) this).halfHeight, ((PulsingSprite) this).alpha | 0xFFFFFF00);
	}

	public final void updateMotion() {
		((PulsingSprite) this).alpha += ((PulsingSprite) this).fadeRate;
		// Alpha bounces between 0 and 255: at either end it is clamped and the sign of fadeRate is
		// flipped.
		if (((PulsingSprite) this).alpha >= 255) {
			((PulsingSprite) this).alpha = 255;
			((PulsingSprite) this).fadeRate = -Math.abs(((PulsingSprite) this).fadeRate);
		} else if (((PulsingSprite) this).alpha <= 0) {
			((PulsingSprite) this).alpha = 0;
			((PulsingSprite) this).fadeRate = Math.abs(((PulsingSprite) this).fadeRate);
		}
		((PulsingSprite) this).drawX += ((PulsingSprite) this).velX;
		((PulsingSprite) this).drawY += ((PulsingSprite) this).velY;
		// The sprite dies only once it is fully outside the 480 by 800 area, with half its size as
		// the margin.
		if (((PulsingSprite) this).drawX < (-((PulsingSprite) this).halfWidth)
			|| ((PulsingSprite) this).drawX > 480 + ((PulsingSprite) this).halfWidth
			|| ((PulsingSprite) this).drawY < (-((PulsingSprite) this).halfHeight)
			|| ((PulsingSprite) this).drawY > 800 + ((PulsingSprite) this).halfHeight)
			((PulsingSprite) this).alive = false;
	}
}
