// Stand-in for the shooter's FrameEffect; only the fields this project uses. It extends the
// engine's ResourceLocation because ResourceLocation's effect methods cast this to FrameEffect.

package com.game.graphics.effects;

import com.privalor.basket.resources.ResourceLocation;

public class FrameEffect extends ResourceLocation {
	public Object[] frames;
	public int frame;
	public int frameCount;
	public float x;
	public float y;
	public float angle;
	public float width;
	public float height;
	public boolean active = true;

	public FrameEffect() {
		super(0);
	}
}
