// Stand-in for AppLovin's AppLovinPrivacySettings: keeps the flag it is given; only the members
// this project uses.

package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
	private static boolean doNotSell;

	public static void setDoNotSell(boolean doNotSell, Context context) {
		AppLovinPrivacySettings.doNotSell = doNotSell;
	}
}
