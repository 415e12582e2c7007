/*
 * Runs the launcher activity under Robolectric and prints what a first start shows. main runs this
 * class through JUnitCore, prints each failure's trace and exits with the result. The test turns
 * usage access off, builds OpcionesActivity through its whole start, then advances the main looper
 * by 1250 ms. After that it reads the fragment's preferences, the dialogs shown and the intents
 * started, and finally draws the window to a file.
 */
package com.velvenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android's launcher would, prints the settings screen, the dialogs and the
 * activity it starts, and saves the screen to target/opciones.png. Run: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 only when every test passed, so a failed run shows in the shell.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // A new install has no usage access, as on a device.
        AppOpsManager appOps = (AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE);
        // MODE_DEFAULT is not MODE_ALLOWED, so the check in OpcionesActivity.onCreate fails and
        // the usage access dialog is shown.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), "com.velvenex", AppOpsManager.MODE_DEFAULT);
        OpcionesActivity activity = Robolectric.buildActivity(OpcionesActivity.class).setup().get();
        // After 1250 ms the switches are enabled, as SettingsTest checks, so the listing shows the
        // screen as the user can use it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1250));

        SettingsFragment fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        PreferenceScreen screen = (PreferenceScreen) fragment.findPreference("preferencias");
        System.out.println("Pantalla de ajustes:");
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference preference = screen.getPreference(i);
            // A disabled preference gets " (desactivada)" after its title.
            System.out.println("  " + preference.getTitle() + (preference.isEnabled() ? "" : " (desactivada)"));
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("Diálogo: " + ((MaterialDialog) dialog).getTitleView().getText()
                    + " | " + ((MaterialDialog) dialog).getContentView().getText());
        }
        Intent started;
        // Each call removes one recorded intent and returns null once none are left, so the loop
        // prints all of them; an intent without a "type" extra prints -1.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("Actividad iniciada: " + started.getComponent().getShortClassName()
                    + " type=" + started.getIntExtra("type", -1));
        }

        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size; with NATIVE graphics mode the draw
        // produces real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream throws and the test fails.
        FileOutputStream out = new FileOutputStream("target/opciones.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Pantalla guardada en target/opciones.png");
    }
}
