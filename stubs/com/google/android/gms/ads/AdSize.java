// Stand-in for Google's mobile ads SDK (an ad service, not rebuilt): no ad is ever requested,
// loaded or shown. Only the members that the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static AdSize getCurrentOrientationBannerAdSizeWithWidth(Context context, int width) {
        return new AdSize();
    }
}
