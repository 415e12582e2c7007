/*
 * Tests the watching service Detectar and the unlock screen CustomPinActivity, reusing
 * SettingsTest's static helpers. setUp stores PIN 1234, turns the lock on and stores a secret
 * question and answer. foreground fakes the app in front by adding usage stats, and idle advances
 * the main looper so the service's posted polls run. Activities started by the service or the
 * screen are read from the application's shadow.
 */
package com.velvenex;

import static com.velvenex.SettingsTest.idle;
import static com.velvenex.SettingsTest.latestDialog;
import static com.velvenex.SettingsTest.press;
import static com.velvenex.SettingsTest.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

/**
 * The watching service and the unlock screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LockTest {
    private Application app;
    private SharedPreferences prefs;
    /**
     * Grows by one on each foreground call, so the package added last always has the latest
     * last-used time.
     */
    private long lastUsed = 1000;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("PASSCODE", "1234").putBoolean("activo", true)
                .putString("pregunta_secreta", "¿En qué ciudad naciste?").putString("respuesta_secreta", "Lima").commit();
        // Both fields are static, so they are reset here instead of being left at whatever the
        // previous test set.
        Detectar.allowedPackage = "";
        CustomPinActivity.visible = false;
    }

    /** Brings a package to the front, as the usage stats report it. */
    private void foreground(String packageName) {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The stats span 0 to Long.MAX_VALUE, so they fall inside any time range the usage stats
        // are queried for.
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE)
                .setLastTimeUsed(lastUsed++).build());
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Type 4 is the stub's check-the-stored-PIN step, and DESBLOQUEANDO names the package being
     * unlocked.
     */
    private static CustomPinActivity unlockScreen(String packageName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomPinActivity.class)
                .putExtra("type", 4).putExtra("DESBLOQUEANDO", packageName);
        return Robolectric.buildActivity(CustomPinActivity.class, intent).setup().get();
    }

    /**
     * ACTION_MAIN with CATEGORY_HOME is the intent that opens the home screen.
     */
    private static void assertSentHome(Intent intent) {
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void serviceLocksThisAppUntilStopped() {
        foreground("com.velvenex");
        ServiceController<Detectar> service = Robolectric.buildService(Detectar.class).create();
        // idle(0) runs the check that onCreate posted, which finds this app in front and starts
        // the lock screen.
        idle(0);
        Intent lock = nextStarted();
        assertEquals(CustomPinActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(4, lock.getIntExtra("type", -1));
        assertEquals("com.velvenex", lock.getStringExtra("DESBLOQUEANDO"));

        // While the lock screen counts as visible, 2000 ms of polling starts no second copy of it.
        CustomPinActivity.visible = true;
        idle(2000);
        assertNull(nextStarted());

        // destroy removes the checker's callbacks, so no poll runs even after the screen is marked
        // hidden.
        service.destroy();
        CustomPinActivity.visible = false;
        idle(2500);
        assertNull(nextStarted());
    }

    @Test
    public void allowedAppIsResetAfterTwoPollsOnAnotherApp() {
        Detectar.allowApp("com.velvenex");
        foreground("com.velvenex");
        Robolectric.buildService(Detectar.class).create();
        idle(0);
        assertNull(nextStarted());
        foreground("com.otra.app");
        // One 500 ms step on another app keeps the allowance; only the second clears it, after
        // which returning to this app locks it again.
        idle(500);
        assertEquals("com.velvenex", Detectar.allowedPackage);
        idle(500);
        assertEquals("", Detectar.allowedPackage);
        foreground("com.velvenex");
        idle(500);
        assertEquals("com.velvenex", nextStarted().getStringExtra("DESBLOQUEANDO"));
    }

    @Test
    public void settingsAppIsLockedOnlyWithUninstallProtection() {
        foreground("com.android.settings");
        Robolectric.buildService(Detectar.class).create();
        idle(0);
        assertNull(nextStarted());
        // The preference is read again while the service runs, so the settings app is locked from
        // the next poll without a restart.
        prefs.edit().putBoolean("evitar_desinstalacion", true).commit();
        idle(500);
        assertEquals("com.android.settings", nextStarted().getStringExtra("DESBLOQUEANDO"));
    }

    @Test
    public void nothingIsLockedWhileOffOrWithoutPin() {
        foreground("com.velvenex");
        prefs.edit().putBoolean("activo", false).commit();
        Robolectric.buildService(Detectar.class).create();
        idle(0);
        assertNull(nextStarted());
        // An empty PASSCODE counts as no PIN, so turning the lock on with it still locks nothing.
        prefs.edit().putBoolean("activo", true).putString("PASSCODE", "").commit();
        idle(500);
        assertNull(nextStarted());
    }

    @Test
    public void rightPinAllowsThePackageAndCloses() {
        CustomPinActivity pin = unlockScreen("com.otra.app");
        assertEquals(View.VISIBLE, pin.findViewById(R.id.adView).getVisibility());
        // Four digits submit the PIN; the right one allows the package and ends the screen with
        // result code 20.
        typePin(pin, "1234");
        assertEquals("com.otra.app", Detectar.allowedPackage);
        assertEquals(20, shadowOf(pin).getResultCode());
        assertTrue(pin.isFinishing());
    }

    @Test
    public void thirdWrongPinSendsTheUserHome() {
        Detectar.allowApp("com.otra.app");
        CustomPinActivity pin = unlockScreen("com.otra.app");
        // After two wrong entries the old allowance is gone but the screen stays open; the third
        // sends the user home.
        typePin(pin, "0000");
        typePin(pin, "1111");
        assertEquals("", Detectar.allowedPackage);
        assertFalse(pin.isFinishing());
        assertNull(nextStarted());
        typePin(pin, "2222");
        assertSentHome(nextStarted());
        assertTrue(pin.isFinishing());
    }

    @Test
    public void backSendsTheUserHome() {
        CustomPinActivity pin = unlockScreen("com.otra.app");
        // Back goes to the home screen, not to the app being unlocked.
        pin.onBackPressed();
        assertSentHome(nextStarted());
        assertTrue(pin.isFinishing());
    }

    private MaterialDialog openForgotDialog(CustomPinActivity pin) {
        // The forgot text's click opens the secret question dialog, the latest one shown.
        pin.findViewById(R.id.pin_forgot).performClick();
        return latestDialog();
    }

    @Test
    public void rightSecretAnswerClearsThePinAndAsksForANewOne() {
        CustomPinActivity pin = unlockScreen("com.otra.app");
        MaterialDialog dialog = openForgotDialog(pin);
        assertEquals("¿En qué ciudad naciste?", ((TextView) dialog.findViewById(R.id.textView2)).getText().toString());
        ((EditText) dialog.findViewById(R.id.editText)).setText("Lima");
        // A right answer clears the PIN, allows this app's own package rather than the one being
        // unlocked, and starts the new PIN screen (type 0).
        press(dialog, DialogAction.POSITIVE);

        assertEquals("", prefs.getString("PASSCODE", "x"));
        assertEquals("com.velvenex", Detectar.allowedPackage);
        Intent next = nextStarted();
        assertEquals(CustomPinActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("type", -1));
        assertTrue(pin.isFinishing());
    }

    @Test
    public void wrongSecretAnswerOrCancelKeepsTheLock() {
        CustomPinActivity pin = unlockScreen("com.otra.app");
        MaterialDialog dialog = openForgotDialog(pin);
        ((EditText) dialog.findViewById(R.id.editText)).setText("lima");
        press(dialog, DialogAction.POSITIVE);
        assertEquals(pin.getString(R.string.error_respuesta_secreta), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals("1234", prefs.getString("PASSCODE", ""));

        dialog = openForgotDialog(pin);
        // Cancel only closes the dialog; the lock screen stays open.
        press(dialog, DialogAction.NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(pin.isFinishing());
    }
}
