// Stand-in for Google's mobile ads SDK (an ad service, not rebuilt): no ad is ever requested,
// loaded or shown. Only the members that the app calls.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
