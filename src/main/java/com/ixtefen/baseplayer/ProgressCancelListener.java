/*
 * Connects a dialog's cancel event to the optional callback held by a ShowProgressTask, so
 * cancelling the progress dialog runs that code.
 */
package com.ixtefen.baseplayer;

import android.content.DialogInterface;

import com.ansca.corona.TimeSpan;

class ProgressCancelListener implements DialogInterface.OnCancelListener {

	final ShowProgressTask showProgressTask;
	ProgressCancelListener(ShowProgressTask showProgressTask) {
		this.showProgressTask = showProgressTask;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The runnable is read when the cancel happens, not at construction. A null callback makes
		// cancel do nothing.
		if (this.showProgressTask.runnable != null) {this.showProgressTask.runnable.run();}
	}

	public boolean equals(TimeSpan other) {
		if (other == null) {
			return false;
		}

		return (((TimeSpan) (Object) this).fMilliseconds == other.fMilliseconds);
	}


	public int compareTo(TimeSpan other) {
		if (other == null) {
			return 1;
		}

		long timeDifference = ((TimeSpan) (Object) this).fMilliseconds - other.fMilliseconds;
		if (timeDifference < 0) {
			return -1;
		}
		if (timeDifference == 0) {
			return 0;
		}
		return 1;
	}


	public int compareTo(Object other) {
		if (other instanceof TimeSpan == false) {
			return 1;
		}

		return ((TimeSpan) (Object) this).compareTo((TimeSpan)other);
	}
}
