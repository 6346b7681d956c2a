// Stand-in for the shooter's Globals; only the members this project uses.

package com.galaxy2018.squadron;

import java.util.Random;

public class Globals {
	public static Random random = new Random();
	public static int phase;
	public static int effectTimer;
	public static int respawnTimer;
}
