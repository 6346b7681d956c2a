// Stand-in for the shooter's RaySprite; only the fields this project uses.

package com.game.engine.sprite;

public class RaySprite {
	public static final float maxDistance = 800F;

	public Object[] images;
	public float drawX;
	public float drawY;
	public float width;
	public float height;
	public float rotation;
	public float scale;
	public float velX;
	public float velY;
	public float distance;
	public float angle;
	public boolean alive = true;
}
