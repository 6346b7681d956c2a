// Stand-in for the shooter's PulsingSprite; only the fields this project uses. It extends
// StaticImageParticle because that class's drawPair/updateMotion cast this to PulsingSprite.
// alpha is an int here (the parent's is a float), as those methods use it.

package com.game.engine.sprite;

import com.privalor.basket.particle.StaticImageParticle;

public class PulsingSprite extends StaticImageParticle {
	public Object[] images;
	public float drawX;
	public float drawY;
	public float halfWidth;
	public float halfHeight;
	public float velX;
	public float velY;
	public int alpha;
	public int fadeRate;
	public boolean alive = true;

	public PulsingSprite() {
		super(0, null);
	}
}
