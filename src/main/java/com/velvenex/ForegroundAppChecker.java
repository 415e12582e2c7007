/*
 * Polling loop, run on Detectar's handler, that finds the foreground package and starts
 * CustomPinActivity in unlock mode (type 4) when that package is guarded. On API 21 and later it
 * picks the most recently used package from usage stats for the last ten seconds, which depends on
 * usage access being granted. Older versions read the top running task. Each run reposts itself:
 * after 2000 ms while CustomPinActivity.visible is set, otherwise after 500 ms. It reads and
 * writes Detectar's static lockedPackage and allowedPackage and its instance field lastPackage.
 */
package com.velvenex;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.List;

final class ForegroundAppChecker implements Runnable {
    final Detectar detectar;
    final SharedPreferences preferences;

    ForegroundAppChecker(Detectar detectar, SharedPreferences preferences) {
        this.detectar = detectar;
        this.preferences = preferences;
    }

    @Override
    public final void run() {
        String activePackage;
        if (Build.VERSION.SDK_INT >= 21) {
            // Stays empty when stats is null or has no entries, and the later checks then treat
            // the poll as having no active app.
            String topPackageName = "";
            UsageStatsManager usageStatsManager = (UsageStatsManager) detectar.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();

            // We get usage stats for the last 10 seconds
            List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 10, time);

            // Keep the package that was used most recently
            if (stats != null) {
                // Keeps the package with the largest last-used time; for example, entries at 100
                // and 250 pick the 250 one, and ties keep the first entry seen.
                long lastTimeUsed = 0L;
                for (UsageStats usageStats : stats) {
                    if (usageStats.getLastTimeUsed() > lastTimeUsed) {
                        topPackageName = usageStats.getPackageName();
                        lastTimeUsed = usageStats.getLastTimeUsed();
                    }
                }
            }

            activePackage = topPackageName;
        } else {
            // Asks for a single running task and takes the package of its top activity.
            ActivityManager.RunningTaskInfo foregroundTaskInfo = detectar.activityManager.getRunningTasks(1).get(0);
            activePackage = foregroundTaskInfo.topActivity.getPackageName();
        }

        if (activePackage != null) {
            Intent i;
            if(CustomPinActivity.visible){
                //Re-run this task until the lock activity is gone
                detectar.handler.postDelayed(this, 2000);
                // The early return skips the 500 ms repost at the end, so only one pending run
                // stays queued.
                return;
            }


            // Guards three packages: the configured locked one, system Settings and this app. The
            // prompt appears only when the active package is not the one currently allowed.
            if ((activePackage.equals(Detectar.lockedPackage) || (activePackage.equals("com.android.settings"))||(activePackage.equals("com.velvenex")))) {
                if(!Detectar.allowedPackage.equals(activePackage)) {

                    System.out.println("NO PERMITIDA");
                    System.out.println("permitida: '"+Detectar.allowedPackage+"'");
                    System.out.println("active: '"+activePackage+"'");
                    String passcode = preferences.getString("PASSCODE", "");
                    boolean activo = preferences.getBoolean("activo", false);
                    boolean evitarDesinstalacion = preferences.getBoolean("evitar_desinstalacion", false);

                    // Nothing is prompted until the "activo" switch is on and a PASSCODE has been
                    // stored.
                    if (activo && !passcode.equals("")) {
                        if (activePackage.equals("com.android.settings")) {
                            // Settings is guarded only while "evitar_desinstalacion" is on.
                            if (evitarDesinstalacion) {
                                i = new Intent(detectar, CustomPinActivity.class);
                                i.putExtra("type", 4);
                                i.putExtra("DESBLOQUEANDO", activePackage);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // NEW_TASK is needed because the activity is started from the
                                // service context rather than from an activity.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                detectar.startActivity(i);
                            }
                        } else {
                            i = new Intent(detectar, CustomPinActivity.class);
                            i.putExtra("type", 4);
                            i.putExtra("DESBLOQUEANDO", activePackage);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            detectar.startActivity(i);
                        }
                    }
                }


                //PROBAR SI LA APP SOBRE LA QUE SE ESTA AHORA ES LA MISMA QUE LA QUE ESTABA DESBLOQUEADA ANTES
            }
            // The allowance is cleared only once a different non-empty package shows on two polls
            // in a row. For example, with allowed "A", last "B" and active "B" it is reset, but
            // the first poll that shows "B" right after "A" leaves it alone.
            if (!Detectar.allowedPackage.equals("") && (!activePackage.equals("")) && (!Detectar.allowedPackage.equals(activePackage) ) && (activePackage.equals(detectar.lastPackage))) {
                //Reseteamos la app desbloqueada a VACIO cuando el usuario interactue con una app diferente
                System.out.println("SETEANDO APPPERMITIDA A NULL");
                Detectar.allowedPackage = "";
            }
            // Remembered so the next poll can apply the two-in-a-row rule above.
            detectar.lastPackage = activePackage;

        }

        detectar.handler.postDelayed(this, 500);
    }
}
