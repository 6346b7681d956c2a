// Stand-in for the shooter's Textures; only the members this project uses.

package com.game.core.objects;

public class Textures {
	public static Object flash;
}
