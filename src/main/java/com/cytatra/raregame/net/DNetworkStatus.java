/*
 * Asks ConnectivityManager for the active network. No active network, as when offline, counts as
 * unavailable.
 */
package com.cytatra.raregame.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DNetworkStatus
{
	/** True when the active network is connected. */
	public static boolean isNetworkAvailable(Context c)
	{
		NetworkInfo info = ((ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
