// Stand-in for Google's mobile ads SDK (an ad service, not rebuilt): no ad is ever requested,
// loaded or shown. Only the members that the app calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    /**
     * The Builder's listeners are dropped, so neither callback runs, whereas the SDK calls one of
     * them.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public static class Builder {
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
