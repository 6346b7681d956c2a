// Stand-in for EasyNDK's AndroidNDKHelper; only the members this project uses.

package com.easyndk.classes;

import org.json.JSONObject;

public class AndroidNDKHelper {
	/**
	 * The real one passes the message to native game code. There is none here.
	 */
	public static void SendMessageWithParameters(String methodName, JSONObject parameters) {
	}
}
