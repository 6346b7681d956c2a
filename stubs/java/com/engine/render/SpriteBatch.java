// Stand-in for the shooter engine's SpriteBatch: draw calls draw nothing; only the members this project uses.

package com.engine.render;

public class SpriteBatch {
	private static final SpriteBatch instance = new SpriteBatch();

	public static SpriteBatch getInstance() {
		return instance;
	}

	public void draw(Object image, float x, float y, float originX, float originY, float scaleX, float scaleY,
			float angle, int color) {
	}
}
