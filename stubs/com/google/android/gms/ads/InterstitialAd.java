// Stand-in for Google's mobile ads SDK (an ad service, not rebuilt): no ad is ever requested,
// loaded or shown. Only the members that the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Never loaded, so callers go on at once.
     */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Unlike the SDK, this never shows anything or calls onAdClosed.
     */
    public void show() {
    }
}
