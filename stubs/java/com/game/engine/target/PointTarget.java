// Stand-in for the shooter's PointTarget; only the members this project uses.

package com.game.engine.target;

public class PointTarget {
	public float x;
	public float y;
	public boolean active = true;

	public PointTarget(float x) {
		this.x = x;
	}
}
