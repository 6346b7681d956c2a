// Stand-in for the shooter's BulletSprite; only the fields this project uses. It extends
// StaticImageParticle.SpriteSnapshot because that class's methods cast this to BulletSprite.

package com.game.engine.sprite;

import com.privalor.basket.particle.StaticImageParticle;

public class BulletSprite extends StaticImageParticle.SpriteSnapshot {
	public Object image;
	public float drawX;
	public float drawY;
	public float width;
	public float height;
	public float rotation;
	public float velX;
	public float velY;
	public boolean alive = true;
}
