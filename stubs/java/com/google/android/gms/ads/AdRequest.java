// Stand-in for Google Mobile Ads' AdRequest; only the members this project uses.

package com.google.android.gms.ads;

public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
