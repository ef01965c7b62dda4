/*
 * Static helpers shared by the ad screens: a connectivity check, and a consent prompt whose answer
 * is kept in FastSave under two keys.
 */
package com.priroto.excelreader.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import com.appizona.yehiahd.fastsave.FastSave;

public class ConstantMethod {

    /**
     * True when the system reports a connected network.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network at all, which counts as
        // offline.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Asks whether ads may be personalised and stores the answer; the screens read it on their
     * next resume.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        // The dialog is not cancelable, so it closes only through one of its two answers and the
        // keys are always written. Yes stores nonPersonalized false; No stores true.
        new AlertDialog.Builder(activity)
                .setMessage("May the ads in this app be personalised for you?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        saveConsent(false);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        saveConsent(true);
                    }
                })
                .show();
    }

    private static void saveConsent(boolean nonPersonalized) {
        // ADS_CONSENT_SET records that the question was answered, so the screens do not ask again.
        // SHOW_NON_PERSONALIZE_ADS holds the answer itself.
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", nonPersonalized);
    }
}
