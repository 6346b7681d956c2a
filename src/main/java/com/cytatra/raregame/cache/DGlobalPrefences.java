package com.cytatra.raregame.cache;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cytatra.raregame.Platform;

import java.util.TimeZone;

/**
 * The server time and the daily bonus's days, kept in the app's preferences.
 */
public class DGlobalPrefences
{
	private static final String BONUS_DAY = "bonusDay";
	private static final String BONUS_DAY_COUNT = "bonusDayCount";

	/** Server time in seconds, shifted to local time. */
	public static long serverTime;

	/** The default time zone's offset from UTC now, in seconds. */
	public static int GetTimeZoneOffsetSecond()
	{
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
	}

	/**
	 * Counts the consecutive days the bonus has been taken, the day of time included: the same day
	 * as the last bonus day keeps the count, the next day adds one, any other day starts at 1.
	 */
	public static int GetBonusDayCount(long time)
	{
		SharedPreferences p = prefs();
		long last = p.getLong(BONUS_DAY, Long.MIN_VALUE);
		long day = day(time);
		int count = p.getInt(BONUS_DAY_COUNT, 0);
		if(day == last + 1)
			count++;
		else if(day != last)
			count = 1;
		p.edit().putInt(BONUS_DAY_COUNT, count).commit();
		return count;
	}

	public static void SetBonusDay(long time)
	{
		prefs().edit().putLong(BONUS_DAY, day(time)).commit();
	}

	/** The calendar day of time (local seconds, as serverTime holds them), counted from 1970-01-01. */
	private static long day(long time)
	{
		return Math.floorDiv(time, 86400);
	}

	private static SharedPreferences prefs()
	{
		return PreferenceManager.getDefaultSharedPreferences(Platform.getActivity());
	}
}
