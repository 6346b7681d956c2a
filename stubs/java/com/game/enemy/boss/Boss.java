// Stand-in for the shooter's second Boss; only the fields this project uses. It extends the
// engine's Quaternion because Quaternion's boss methods cast this to Boss.

package com.game.enemy.boss;

import com.privalor.basket.math.Quaternion;

public class Boss extends Quaternion {
	public Object[] frames;
	public BossTurret[] parts;
	public float posX;
	public float posY;
	public float velocityY;
	public float spring;
	public float health;
	public int phase;
	public int timer;
	public int tick;
	public boolean active = true;
}
