// Stand-in for the shooter's Body; only the members this project uses.

package com.galaxy2018.squadron;

import com.game.engine.target.PointTarget;

public class Body {
	/**
	 * Picks a point target at a random x from 40 to 440.
	 */
	public PointTarget pickTarget() {
		return new PointTarget(Renderer2.randomInt(40, 440));
	}
}
