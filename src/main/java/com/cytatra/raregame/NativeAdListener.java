/*
 * Ad listener that keeps the activity, native express ad view and ad request it was built with. It
 * overrides onAdClosed with an empty body, so it reacts to no ad event.
 */
package com.cytatra.raregame;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

class NativeAdListener extends AdListener
{
    final NativeExpressAdView adView;
    final AdRequest request;
    final DGameTestActivity activity;

    NativeAdListener(
            DGameTestActivity activity,
            NativeExpressAdView nadView,
            AdRequest request )
    {
        this.activity = activity;
        this.adView = nadView;
        this.request = request;

    }

    @Override
    public void onAdClosed()
    {
    }

}
