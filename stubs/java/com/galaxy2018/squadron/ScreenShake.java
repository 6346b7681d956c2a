// Stand-in for the shooter's ScreenShake; only the members this project uses.

package com.galaxy2018.squadron;

public class ScreenShake {
	public static float offsetX;
	public static float offsetY;
	public static float shakeX;
	public static float shakeY;
}
