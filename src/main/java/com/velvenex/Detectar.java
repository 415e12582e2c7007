package com.velvenex;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

/**
 * Service that runs ForegroundAppChecker on its handler while it lives.
 */
public class Detectar extends Service {

    /**
     * An extra package to protect; nothing sets it, so only this app and the settings app are
     * protected.
     */
    static String lockedPackage;

    /**
     * The package the user has unlocked; "" when none.
     */
    static String allowedPackage = "";

    Handler handler;
    ActivityManager activityManager;

    /**
     * The foreground package at the previous poll.
     */
    String lastPackage;

    private ForegroundAppChecker checker;

    static void allowApp(String packageName) {
        allowedPackage = packageName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        checker = new ForegroundAppChecker(this, PreferenceManager.getDefaultSharedPreferences(this));
        handler.post(checker);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checker);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
