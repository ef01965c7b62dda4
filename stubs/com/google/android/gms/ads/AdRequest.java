// Stand-in for Google's mobile ads SDK (an ad service, not rebuilt): no ad is ever requested,
// loaded or shown. Only the members that the app calls.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
