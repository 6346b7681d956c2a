// Stand-in for the Corona runtime's WindowOrientation; only the members this project uses.

package com.ansca.corona;

public class WindowOrientation {
	public static final WindowOrientation PORTRAIT_UPRIGHT = new WindowOrientation(1, "portrait");
	public static final WindowOrientation LANDSCAPE_RIGHT = new WindowOrientation(2, "landscapeRight");
	public static final WindowOrientation PORTRAIT_UPSIDE_DOWN = new WindowOrientation(3, "portraitUpsideDown");
	public static final WindowOrientation LANDSCAPE_LEFT = new WindowOrientation(4, "landscapeLeft");

	public final int fCoronaIntegerId;
	public final String fCoronaStringId;

	private WindowOrientation(int integerId, String stringId) {
		fCoronaIntegerId = integerId;
		fCoronaStringId = stringId;
	}
}
