// Stand-in for the shooter's ExpandingEffect; only the fields this project uses. It extends the
// engine's ShaderProgram because ShaderProgram's effect methods cast this to ExpandingEffect.

package com.game.graphics.effects;

import com.privalor.basket.resources.ShaderProgram;

public class ExpandingEffect extends ShaderProgram {
	public Object[] frames;
	public float x;
	public float y;
	public float angle;
	public float scale;
	public float scaleSpeed;
	public int alpha;
	public int fadeSpeed;
	public int frame;
	public int frameCount;
	public boolean active = true;

	public ExpandingEffect() {
		super(null, null, new String[0]);
	}
}
