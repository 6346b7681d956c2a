// Stand-in for the Vungle SDK's Vungle: keeps the CCPA status it is given; only the members this
// project uses.

package com.vungle.warren;

public class Vungle {
	public enum Consent {
		OPTED_OUT
	}

	private static Consent ccpaStatus;

	public static void updateCCPAStatus(Consent status) {
		ccpaStatus = status;
	}
}
