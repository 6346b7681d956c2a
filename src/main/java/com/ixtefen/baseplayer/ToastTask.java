/*
 * Holds an activity and some text so a short toast can be shown later, when a thread runs it.
 */
package com.ixtefen.baseplayer;

import android.app.Activity;
import android.widget.Toast;

/**
 * Posted to the UI thread by ToastUtils.showText.
 */
class ToastTask implements Runnable {

	private final Activity activity;
	private final String text;

	ToastTask(Activity a, String text) {
		this.activity = a;
		this.text = text;
	}

	@Override
	public void run() {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
}
