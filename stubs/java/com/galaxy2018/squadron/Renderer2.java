// Stand-in for the shooter's Renderer2: the draw calls draw nothing; only the members this project uses.

package com.galaxy2018.squadron;

public class Renderer2 {
	/**
	 * A random int from min to max, both included.
	 */
	public static int randomInt(int min, int max) {
		return min + Globals.random.nextInt(max - min + 1);
	}

	public static int randInt(int min, int max) {
		return randomInt(min, max);
	}

	public static void draw(Object image, float x, float y, int color) {
	}

	public static void drawMirrored(Object image, float x, float y, int color) {
	}

	public static void drawImage(Object image, float x, float y, int color) {
	}

	public static void drawImage(Object image, float x, float y, float angle, float width, float height, int color) {
	}

	public static void drawScaledImage(Object image, float x, float y, float angle, float width, float height,
			float scaleX, float scaleY, int color) {
	}

	public static void drawScaled(Object image, float x, float y, float width, float height, float scaleX,
			float scaleY, int color) {
	}

	public static void drawRotated(Object image, float x, float y, float width, float height, float angle, int color) {
	}

	public static void drawTransformed(Object image, float x, float y, float width, float height, float angle,
			float scaleX, float scaleY, int color) {
	}

	public static void drawSprite(Object image, float x, float y, int color) {
	}

	public static void drawSprite(Object image, float x, float y, float originX, float originY, float width,
			float height, float angle, int color) {
	}

	public static void drawSpriteMirrored(Object image, float x, float y, int color) {
	}

	public static void drawSpriteRotated(Object image, float x, float y, float angle, float originX, float originY,
			int color) {
	}
}
