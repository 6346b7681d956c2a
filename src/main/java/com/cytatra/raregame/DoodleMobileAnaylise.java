/*
 * onCreate bumps the stored launch count and records the session start in the default shared
 * preferences. onStop reads both back and logs the session length, measured from the latest
 * onCreate.
 */
package com.cytatra.raregame;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Counts the app's launches and logs each session's length, in the app's preferences.
 */
public class DoodleMobileAnaylise
{
	private static final String LAUNCHES = "launchCount";
	private static final String SESSION_START = "sessionStart";

	public static void onCreate(Context c)
	{
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(c);
		p.edit().putInt(LAUNCHES, p.getInt(LAUNCHES, 0) + 1).putLong(SESSION_START, System.currentTimeMillis()).commit();
	}

	public static void onStop(Context c)
	{
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(c);
		long now = System.currentTimeMillis();
		// With no stored start, the default is now, so the log shows 0 s. The millisecond
		// difference is divided as a long, so 2500 ms logs 2 s.
		Log.i("DoodleMobileAnaylise", "session " + (now - p.getLong(SESSION_START, now)) / 1000 + " s, launch " + p.getInt(LAUNCHES, 0));
	}
}
