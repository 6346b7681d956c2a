// Stand-in for the shooter's OrbitingSprite; only the fields this project uses. It extends
// StaticImageParticle.ParticleSprite because that class's methods cast this to OrbitingSprite.
// alpha is an int here (the parent's is a float), as those methods use it.

package com.game.engine.sprite;

import com.privalor.basket.particle.StaticImageParticle;

public class OrbitingSprite extends StaticImageParticle.ParticleSprite {
	public Object[] frames;
	public int frameIndex;
	public float drawX;
	public float drawY;
	public float size;
	public float halfSize;
	public float spin;
	public float offsetX;
	public float offsetY;
	public float orbitRadius;
	public float velX;
	public float velY;
	public int alpha;
	public int fadeRate;
	public int phase;
	public int timer;
	public boolean alive = true;
}
