// Stand-in for Facebook Audience Network's AdSettings: keeps the options it is given; only the
// members this project uses.

package com.facebook.ads;

public class AdSettings {
	private static String[] dataProcessingOptions;
	private static int country;
	private static int state;

	public static void setDataProcessingOptions(String[] options, int country, int state) {
		AdSettings.dataProcessingOptions = options;
		AdSettings.country = country;
		AdSettings.state = state;
	}
}
