// Stand-in for the shooter's FlyingEffect; only the fields this project uses. It extends the
// engine's AssetsLocation because AssetsLocation's effect methods cast this to FlyingEffect.

package com.game.graphics.effects;

import com.privalor.basket.resources.AssetsLocation;

public class FlyingEffect extends AssetsLocation {
	public Object image;
	public float x;
	public float y;
	public float angle;
	public float speedX;
	public float speedY;
	public int lifeTime;
	public boolean active = true;

	public FlyingEffect() {
		super(null);
	}
}
