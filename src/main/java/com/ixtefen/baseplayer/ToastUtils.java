/*
 * Builds a ToastTask from Main.app and the text and posts it onto the UI thread, so callers on any
 * thread can ask for a toast.
 */
package com.ixtefen.baseplayer;

import android.app.Activity;

import com.poolgame.pro.mania.Main;

public class ToastUtils {

	public static void showText(final String text,int mode) {

        Activity a=Main.app;

		a.runOnUiThread(new ToastTask(a,text));
	}
	
	static long lastToastTime = 0L;
	

	
}
