// Stand-in for the shooter's Player; only the members this project uses.

package com.galaxy2018.squadron;

public class Player {
	public static float x;
	public static float y;
}
