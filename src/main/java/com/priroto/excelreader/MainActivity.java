/*
 * Home screen with two entries, the spreadsheet list and the recent files list, plus a back
 * button, where each navigation may be preceded by an interstitial ad. A click stores its target
 * in action_name and calls ShowInterstitialAd. NextScreen then acts on action_name, either at once
 * when no ad is ready or from the ad's onAdClosed callback. On each resume, stored flags decide
 * whether a native ad and a fresh interstitial are loaded or the ad area is hidden, and the native
 * ad is destroyed on pause and destroy.
 */
package com.priroto.excelreader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.priroto.excelreader.Utils.Constant;
import com.priroto.excelreader.Utils.ConstantMethod;

import java.util.List;

public class MainActivity extends AppCompatActivity {
    LinearLayout ll_excelfile, ll_recentfile;
    ImageView iv_back;
    Animation push_animation;
    Activity google_activity = null;
    /**
     * Pending navigation read by NextScreen, one of BACK, EXCEL_FILE or RECENT_FILE; it must be
     * set before ShowInterstitialAd, because the ad's close callback reads it later.
     */
    String action_name = "back";
    String BACK = "back";
    String EXCEL_FILE = "excel_file";
    String RECENT_FILE = "recent_file";
    public Activity main_activity = null;

    //Native Ad
    RelativeLayout rel_native_ad;
    AdRequest interstitial_adRequest, native_ad_request;
    UnifiedNativeAd unified_native_ad;
    /**
     * Replaced by a new instance on each resume that loads ads; while it is null,
     * ShowInterstitialAd navigates directly.
     */
    private InterstitialAd mInterstitialAd;//Interstitial ad


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ll_excelfile = findViewById(R.id.ll_excelfile);
        ll_recentfile = findViewById(R.id.ll_recentfile);
        iv_back = findViewById(R.id.iv_back);
        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        ll_excelfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                // Storage permissions are requested before opening the spreadsheet list, which
                // scans external storage; if they are denied nothing happens and the user stays
                // here.
                TedPermission.with(MainActivity.this)
                        .setPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                action_name = EXCEL_FILE;
                                // With REMOVE_ADS the list opens directly and the interstitial
                                // path is skipped.
                                boolean isRemoveAds = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
                                if (isRemoveAds) {
                                    ExcelScreen();
                                } else {
                                    ShowInterstitialAd();
                                }
                            }

                            @Override
                            public void onPermissionDenied(List<String> list) {

                            }

                        }).check();
            }
        });


        ll_recentfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                // The recent list asks for no permission here and takes the same ad-or-direct
                // branch as the spreadsheet entry.
                action_name = RECENT_FILE;
                boolean isRemoveAds = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
                if (isRemoveAds) {
                    RecentScreen();
                } else {
                    ShowInterstitialAd();
                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                onBackPressed();
            }
        });
    }


    /**
     * ListFile requires all three extras; the two suffixes become its match rule for file paths.
     */
    public void ExcelScreen() {
        Intent intent = new Intent(MainActivity.this, ListFile.class);
        intent.putExtra("title", "EXCEL");
        intent.putExtra("endWith1", ".xls");
        intent.putExtra("endWith2", ".xlsx");
        startActivity(intent);
    }

    public void RecentScreen() {
        startActivity(new Intent(MainActivity.this, RecentFileActivity.class));
    }


    /**
     * Back does not call super: with REMOVE_ADS it finishes at once, otherwise the interstitial
     * may show first and NextScreen finishes; iv_back also routes through here.
     */
    @Override
    public void onBackPressed() {
        action_name = BACK;
        boolean isRemoveAds = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (isRemoveAds) {
            finish();
        } else {
            ShowInterstitialAd();
        }
    }


    @Override
    protected void onResume() {
        try {
            super.onResume();
            main_activity = MainActivity.this;
            AdMobConsent();
        } catch (Exception ignored) {
        }
    }


    /**
     * Same flag order as on the list screen: REMOVE_ADS or offline hides the ad area, a non-EEA
     * user goes to AdsProcess, an EEA user without ADS_CONSENT_SET runs the consent flow, and an
     * EEA user with consent goes to AdsProcess.
     */
    private void AdMobConsent() {
        boolean isRemoveAds = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (isRemoveAds) {
            HideViews();
        } else if (!ConstantMethod.isOnline(this)) {
            HideViews();
        } else if (!FastSave.getInstance().getBoolean("EEA_USER", false)) {
            AdsProcess();
        } else if (!FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
            ConstantMethod.DoConsentProcess(this, MainActivity.this);
        } else {
            AdsProcess();
        }
    }

    private void AdsProcess() {
        boolean isGooglePlayUsersOnly = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
        if (isGooglePlayUsersOnly) {
            LoadAd();
        } else {
            HideViews();
        }
    }

    /**
     * Loads the native ad into the now visible container and an interstitial for the next
     * navigation; when this is not reached, mInterstitialAd keeps its previous value.
     */
    private void LoadAd() {
        try {
            rel_native_ad = findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.VISIBLE);
            LoadUnifiedNativeAd();
            Load_Interstitial_Ad();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new AdLoader for the native unit id; a loaded ad is inflated into the
     * small unified layout and replaces whatever native_ad_layout held, so the frame holds at most
     * one ad view. A failure is only logged and leaves the frame as it was.
     */
    private void LoadUnifiedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, Constant.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.native_ad_unified_small, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        // Video assets of the native ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();
        // npa "1" is attached only when SHOW_NON_PERSONALIZE_ADS is true, asking for
        // non-personalized ads; otherwise a plain request is built.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        boolean showNonPrsAds = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
        if (showNonPrsAds) {
            native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }
        adLoader.loadAd(native_ad_request);
    }

    /**
     * Binds the asset views of the inflated layout to the ad and fills them, keeping the ad in
     * unified_native_ad so onPause and onDestroy can destroy it. The casts below need those ids to
     * be a TextView, Button, ImageView and RatingBar, otherwise a ClassCastException is thrown.
     */
    public void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        unified_native_ad = nativeAd;
        // The lifecycle callback only forwards onVideoEnd to the default.
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        View iconView = adView.findViewById(R.id.ad_app_icon);
        View headline = adView.findViewById(R.id.ad_headline);
        View bodyView = adView.findViewById(R.id.ad_body);
        View ratingView = adView.findViewById(R.id.ad_stars);
        View priceView = adView.findViewById(R.id.ad_price);
        View storeView = adView.findViewById(R.id.ad_store);
        View advertiserView = adView.findViewById(R.id.ad_advertiser);
        View callToActionView = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(iconView);
        adView.setHeadlineView(headline);
        adView.setBodyView(bodyView);
        adView.setStarRatingView(ratingView);
        adView.setPriceView(priceView);
        adView.setStoreView(storeView);
        adView.setAdvertiserView(advertiserView);
        adView.setCallToActionView(callToActionView);
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        ((TextView) headline).setText(nativeAd.getHeadline());
        ((TextView) bodyView).setText(nativeAd.getBody());
        ((Button) callToActionView).setText(nativeAd.getCallToAction());

        // A missing icon is removed from layout, while the other missing assets are hidden but
        // keep their space.
        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            ((ImageView) iconView).setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            priceView.setVisibility(View.INVISIBLE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            ((TextView) priceView).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            storeView.setVisibility(View.INVISIBLE);
        } else {
            storeView.setVisibility(View.VISIBLE);
            ((TextView) storeView).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            ratingView.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) ratingView).setRating(nativeAd.getStarRating().floatValue());
            ratingView.setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            advertiserView.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) advertiserView).setText(nativeAd.getAdvertiser());
            advertiserView.setVisibility(View.VISIBLE);
        }

        // These lines set visibility regardless of the checks above: body, rating and advertiser
        // shown, store and price removed from layout.
        bodyView.setVisibility(View.VISIBLE);
        ratingView.setVisibility(View.VISIBLE);
        advertiserView.setVisibility(View.VISIBLE);
        storeView.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);

        // setNativeAd is called after all asset views have been assigned and filled.
        adView.setNativeAd(nativeAd);
    }

    private void HideViews() {
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }


    /**
     * Creates a new InterstitialAd on each call, with the same npa rule as the native ad; load
     * success and failure are ignored, and onAdClosed continues the pending navigation.
     */
    private void Load_Interstitial_Ad() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            boolean showNonPrsAds = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
            if (showNonPrsAds) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            mInterstitialAd = new InterstitialAd(MainActivity.this);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
            mInterstitialAd.loadAd(interstitial_adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    NextScreen();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The interstitial is shown only when one exists and has finished loading; otherwise
     * navigation happens at once, so a tap never waits on the network.
     */
    private void ShowInterstitialAd() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                NextScreen();
            }
        } else {
            NextScreen();
        }
    }

    /**
     * Dispatches on action_name, doing nothing for any other value; it is called directly or after
     * the interstitial closes.
     */
    public void NextScreen() {
        if (action_name.equals(BACK)) {
            finish();
        } else if (action_name.equals(EXCEL_FILE)) {
            ExcelScreen();
        } else if (action_name.equals(RECENT_FILE)) {
            RecentScreen();
        }
    }

    /**
     * onPause already destroys and clears the ad, so this releases one only when it is still set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unified_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (unified_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
            // The destroyed ad leaves the screen; onResume loads a new one.
            unified_native_ad = null;
            ((FrameLayout) findViewById(R.id.native_ad_layout)).removeAllViews();
        }
    }

}
