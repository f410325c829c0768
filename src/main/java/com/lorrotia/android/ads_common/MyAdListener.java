/*
 * Shows the held interstitial ad as soon as it finishes loading.
 */
package com.lorrotia.android.ads_common;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

final class MyAdListener extends AdListener {

    /**
     * The ad this listener shows, set once at construction.
     */
    private final InterstitialAd m_interstitial;

    MyAdListener(InterstitialAd interstitial) {
        m_interstitial = interstitial;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        m_interstitial.show();
    }
}
