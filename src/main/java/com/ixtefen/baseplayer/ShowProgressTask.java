package com.ixtefen.baseplayer;

import android.app.ProgressDialog;

import com.poolgame.pro.mania.Main;

/**
 * Posted to the UI thread by NativeProgressDialog.show. Cancelling the dialog runs runnable
 * through ProgressCancelListener.
 */
class ShowProgressTask implements Runnable {

	final Runnable runnable;
	private final String message;
	private final boolean cancelable;

	ShowProgressTask(Runnable r, String message, boolean cancelable) {
		this.runnable = r;
		this.message = message;
		this.cancelable = cancelable;
	}

	@Override
	public void run() {
		NativeProgressDialog.progressDialog = ProgressDialog.show(Main.app, null, message, true,
				cancelable, new ProgressCancelListener(this));
	}
}
