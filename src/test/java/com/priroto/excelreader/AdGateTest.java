/*
 * Robolectric tests that drive MainActivity and ListFile through the ad gates. They set FastSave
 * flags before building the screens, then check ad area visibility, the ad request fields, the
 * consent dialog and the activity each button starts. The helpers click a home button, drain the
 * main looper so posted work runs, and read the next started Intent. list grants storage
 * permissions before following the Excel button.
 */
package com.priroto.excelreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ad gates of the home screen and the Excel list (AdMobConsent), and the moves from home.
 */
@RunWith(RobolectricTestRunner.class)
public class AdGateTest {
    /**
     * Both storage permissions that ListFile needs. Without them the Excel button starts nothing,
     * as the first test shows.
     */
    static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    static void set(String key) {
        FastSave.getInstance().saveBoolean(key, true);
    }

    static Intent started(MainActivity main, int button) {
        main.findViewById(button).performClick();
        // Idling runs whatever the click posted, such as a gate that starts the activity later,
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when no activity was started.
        return shadowOf(main).getNextStartedActivity();
    }

    static ListFile list(MainActivity main) {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the click, so the home screen goes on to ListFile instead of stopping at
        // the permission check.
        shadowOf(app).grantPermissions(STORAGE);
        return Robolectric.buildActivity(ListFile.class, started(main, R.id.ll_excelfile)).setup().get();
    }

    static int adArea(MainActivity main) {
        return main.findViewById(R.id.ad_layout).getVisibility();
    }

    @Test
    public void withNoFlagAdsAreHiddenAndEveryMoveGoesOnAtOnce() {
        // Nothing is saved in FastSave here, and with that the home screen hides its ad area.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, adArea(main));
        // A denied storage permission leaves the home screen as it is.
        assertNull(started(main, R.id.ll_excelfile));
        assertEquals(RecentFileActivity.class.getName(), started(main, R.id.ll_recentfile).getComponent().getClassName());
        ListFile list = list(main);
        // endWith1 and endWith2 are the two suffixes the list filters on.
        assertEquals(".xls", list.endWith1);
        assertEquals(".xlsx", list.endWith2);
        assertEquals(View.GONE, list.findViewById(R.id.ad_layout_banner).getVisibility());
        list.findViewById(R.id.img_back).performClick();
        assertTrue(list.isFinishing());
        main.findViewById(R.id.iv_back).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineHidesTheAdsOfPlayStoreUsers() {
        set("GOOGLE_PLAY_STORE_USERS_ONLY");
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes ConstantMethod.isOnline false, which hides the ads even for
        // a Play Store user.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, adArea(main));
        assertEquals(View.GONE, list(main).findViewById(R.id.ad_layout_banner).getVisibility());
    }

    @Test
    public void playStoreUsersGetAdRequestsAndNavigationStillGoesOn() {
        set("GOOGLE_PLAY_STORE_USERS_ONLY");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, adArea(main));
        // Both requests exist only when the gate was passed; the removed-ads test expects the
        // native one to stay null.
        assertNotNull(main.native_ad_request);
        assertNotNull(main.interstitial_adRequest);
        // The interstitial never loads, so the gate moves on at once.
        assertEquals(RecentFileActivity.class.getName(), started(main, R.id.ll_recentfile).getComponent().getClassName());
        ViewGroup banner = list(main).findViewById(R.id.ad_layout_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // Leaving the list and coming back replaces the banner instead of stacking another.
        ListFile again = Robolectric.buildActivity(ListFile.class, started(main, R.id.ll_excelfile)).setup().pause().resume().get();
        // pause and resume run onResume again on the same activity, and the banner container must
        // still hold exactly one child.
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.ad_layout_banner)).getChildCount());
    }

    @Test
    public void eeaUsersAreAskedForConsentAndTheAnswerIsReadOnTheNextResume() {
        set("EEA_USER");
        set("GOOGLE_PLAY_STORE_USERS_ONLY");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Building the home screen shows the consent dialog at once, before any ad request is
        // made.
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertNull(home.get().native_ad_request);
        // The negative button is No, so SHOW_NON_PERSONALIZE_ADS becomes true.
        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FastSave save = FastSave.getInstance();
        assertTrue(save.getBoolean("ADS_CONSENT_SET", false));
        assertTrue(save.getBoolean("SHOW_NON_PERSONALIZE_ADS", false));
        home.pause().resume();
        // The same dialog is still the latest, so resuming with ADS_CONSENT_SET true asks no
        // second time and builds the native request.
        assertSame(consent, ShadowDialog.getLatestDialog());
        assertNotNull(home.get().native_ad_request);

        // Clearing the flag makes ListFile ask again with its own dialog; Yes there stores false.
        save.saveBoolean("ADS_CONSENT_SET", false);
        list(home.get());
        AlertDialog listConsent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(consent, listConsent);
        listConsent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(save.getBoolean("ADS_CONSENT_SET", false));
        assertFalse(save.getBoolean("SHOW_NON_PERSONALIZE_ADS", true));
    }

    @Test
    public void removedAdsHideTheAdsAndSkipTheGate() {
        set("REMOVE_ADS");
        set("GOOGLE_PLAY_STORE_USERS_ONLY");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, adArea(main));
        // REMOVE_ADS wins over the Play Store flag: no request is built, and the recent screen
        // still opens at once.
        assertNull(main.native_ad_request);
        assertEquals(RecentFileActivity.class.getName(), started(main, R.id.ll_recentfile).getComponent().getClassName());
        assertEquals(View.GONE, list(main).findViewById(R.id.ad_layout_banner).getVisibility());
        main.findViewById(R.id.iv_back).performClick();
        assertTrue(main.isFinishing());
    }
}
