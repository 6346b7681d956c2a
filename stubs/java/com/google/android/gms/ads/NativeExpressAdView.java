// Stand-in for Google Mobile Ads' NativeExpressAdView; the project only holds a reference to one.

package com.google.android.gms.ads;

public class NativeExpressAdView {
}
