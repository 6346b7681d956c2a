// Stand-in for Google Mobile Ads' AdListener; only the members this project uses.

package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
