// Stand-in for the shooter's Missile; only the members this project uses. It extends the engine's
// Renderer because Renderer's missile methods cast this to Missile.

package com.game.engine.projectile;

import com.game.engine.target.PointTarget;
import com.privalor.basket.opengl.Renderer;

public class Missile extends Renderer {
	public static class Segment {
		public float x;
		public float y;
		public float angle;
	}

	private static final float SPEED = 12F;

	public Object[] textures;
	public Segment[] segments;
	public int segmentCount;
	public float x;
	public float y;
	public float size;
	public float angle;
	public float heading;
	public int state;
	public int timer;
	public boolean alive = true;
	public PointTarget target;

	/**
	 * One move of SPEED along the way the missile points, the angle update() steers: 0 is toward
	 * negative y and the angle grows toward positive x.
	 */
	public void step() {
		double radians = Math.toRadians(angle);
		x += (float) (SPEED * Math.sin(radians));
		y -= (float) (SPEED * Math.cos(radians));
	}
}
