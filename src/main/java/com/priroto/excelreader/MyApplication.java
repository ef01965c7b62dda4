/*
 * Runs once when the process starts, before any activity, so every screen and test finds FastSave
 * already set up with the application context.
 */
package com.priroto.excelreader;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Gives FastSave its store once, before any screen calls FastSave.getInstance().
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(getApplicationContext());
    }
}
