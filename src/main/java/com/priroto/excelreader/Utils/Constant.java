/*
 * Ad unit ids as static final Strings. The compiler inlines them into each class that reads them,
 * so changing one needs those classes rebuilt.
 */
package com.priroto.excelreader.Utils;

/**
 * Ad unit ids: Google's published test ids for native, interstitial and banner ads.
 */
public class Constant {
    public static final String ad_mob_native_ad_id = "ca-app-pub-3940256099942544/2247696110";
    public static final String admob_interstial_ad_id = "ca-app-pub-3940256099942544/1033173712";
    public static final String admob_banner_ad_unit = "ca-app-pub-3940256099942544/6300978111";
}
