/*
 * Static entry points that post progress-dialog show and dismiss work onto the UI thread of
 * Main.app, where ShowProgressTask and DismissProgressTask handle the dialog.
 */
package com.ixtefen.baseplayer;

import android.app.ProgressDialog;

import com.ansca.corona.TimeSpan;
import com.junerking.utils.LogUtils;
import com.poolgame.pro.mania.Main;

public class NativeProgressDialog {

	static ProgressDialog progressDialog;

	/**
	 * Shows a cancelable dialog with no cancel callback.
	 */
	public static void show(final String message) {
		show(message,null,true);
	}

	/**
	 * If posting throws, the stack trace is printed and the message is still logged.
	 */
	public static void show(final String message,Runnable r,boolean cancelable) {

		try {
			Main.app.runOnUiThread(new ShowProgressTask(r, message,cancelable));
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtils.out("NativeProgressDialog: " + message);
	}

	public static void dismiss() {
		Main.app.runOnUiThread(new DismissProgressTask());
	}
	public double getTotalDays(){
		return ((TimeSpan) (Object) this).fMilliseconds/8.64E07;
	}

	public double getTotalHours(){
		return ((TimeSpan) (Object) this).fMilliseconds/3.6E06;
	}


	public long getTotalMilliseconds(){
		return ((TimeSpan) (Object) this).fMilliseconds;
	}
}
