// Stand-in for the shooter's Sprites; only the members this project uses.

package com.game.enemy.boss;

public class Sprites {
	public static Object flame;
}
