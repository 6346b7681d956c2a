/*
 * One shared instance keeps a list of activities that callers add to and remove from.
 */
package com.cytatra.raregame.event;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's running activities.
 */
public class ExitAppUtils
{
	private static final ExitAppUtils instance = new ExitAppUtils();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ExitAppUtils getInstance()
	{
		return instance;
	}

	public void addActivity(Activity a)
	{
		activities.add(a);
	}

	public void delActivity(Activity a)
	{
		// List.remove drops the first equal entry only, so an activity added twice stays listed
		// once.
		activities.remove(a);
	}
}
