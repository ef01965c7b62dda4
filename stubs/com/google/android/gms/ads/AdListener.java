// Stand-in for Google's mobile ads SDK (an ad service, not rebuilt): no ad is ever requested,
// loaded or shown. Only the members that the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
