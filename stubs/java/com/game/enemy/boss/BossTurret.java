// Stand-in for the shooter's BossTurret; only the fields this project uses.

package com.game.enemy.boss;

public class BossTurret {
	public Boss owner;
	public float x;
	public float y;
	public float offsetX;
	public float offsetY;
	public int angle;
	public int targetAngle;
	public int cooldown;
	public int timer;
	public int mode;
}
