package com.ixtefen.baseplayer;

/**
 * Posted to the UI thread by NativeProgressDialog.dismiss.
 */
class DismissProgressTask implements Runnable {

	@Override
	public void run() {
		if (NativeProgressDialog.progressDialog != null && NativeProgressDialog.progressDialog.isShowing()) {
			NativeProgressDialog.progressDialog.dismiss();
		}
	}
}
