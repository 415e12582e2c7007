/*
 * Tests the settings screen as a user drives it, from OpcionesActivity's start through
 * SettingsFragment's preferences, dialogs and the PIN screens they start. It also holds the static
 * helpers that LockTest imports: idle, typePin, latestDialog and press. Preferences are the app's
 * default SharedPreferences, and setUp resets the static allowedPackage. Time passes only when
 * idle advances the main looper, so tests can check what happens at set delays.
 */
package com.velvenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * What the settings screen does, run from the launcher activity as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        Detectar.allowedPackage = "";
    }

    static void idle(long millis) {
        // Runs every main looper task due within millis of the current time; idle(0) runs only
        // those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Setting exactly four digits makes the stub's text watcher submit the PIN and clear the
     * field, so each call is one whole entry.
     */
    static void typePin(CustomPinActivity pin, String digits) {
        ((EditText) pin.findViewById(R.id.pin_entry)).setText(digits);
    }

    static MaterialDialog latestDialog() {
        // The cast throws if the latest dialog is a plain AlertDialog, such as an
        // EditTextPreference's.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a dialog button, then lets the main looper lay out what it opened. */
    static void press(MaterialDialog dialog, DialogAction button) {
        dialog.getActionButton(button).performClick();
        idle(0);
    }

    static String pinTitle(CustomPinActivity pin) {
        return ((TextView) pin.findViewById(R.id.pin_title)).getText().toString();
    }

    private static Preference find(OpcionesActivity activity, String key) {
        SettingsFragment fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        return fragment.findPreference(key);
    }

    /** Taps a preference's row in the settings list. */
    private static void tap(OpcionesActivity activity, String key) {
        // Finds the adapter position whose item is the same preference object and clicks it there,
        // as a tap on that row would; a key not in the root screen taps nothing.
        PreferenceScreen screen = (PreferenceScreen) find(activity, "preferencias");
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            if (screen.getRootAdapter().getItem(i) == find(activity, key)) {
                screen.onItemClick(null, null, i, 0);
            }
        }
    }

    private OpcionesActivity startWithPin() {
        // With a PIN already stored, the activity does not start the new PIN screen at launch.
        prefs.edit().putString("PASSCODE", "1234").commit();
        return Robolectric.buildActivity(OpcionesActivity.class).setup().get();
    }

    @Test
    public void switchesAreEnabledOnly1250msAfterStart() {
        OpcionesActivity activity = startWithPin();
        // Both switches stay disabled until 1250 ms after start.
        assertFalse(find(activity, "activo").isEnabled());
        assertFalse(find(activity, "evitar_desinstalacion").isEnabled());
        idle(1250);
        assertTrue(find(activity, "activo").isEnabled());
        assertTrue(find(activity, "evitar_desinstalacion").isEnabled());
    }

    @Test
    public void withoutUsageAccessTheDialogOpensTheUsageAccessScreen() {
        AppOpsManager appOps = (AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), "com.velvenex", AppOpsManager.MODE_DEFAULT);
        // A stored question and answer keep the secret question prompt from being shown, so the
        // latest dialog is the usage access one.
        prefs.edit().putString("pregunta_secreta", "P").putString("respuesta_secreta", "R").commit();
        OpcionesActivity activity = startWithPin();
        MaterialDialog dialog = latestDialog();
        assertEquals(activity.getString(R.string.acceso_uso_titulo), dialog.getTitleView().getText().toString());
        // The positive button opens the system's usage access screen.
        press(dialog, DialogAction.POSITIVE);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void firstPinIsConfirmedStoredAndAnnounced() {
        // With no PIN stored, the activity starts the PIN screen at launch, with type 0.
        OpcionesActivity activity = Robolectric.buildActivity(OpcionesActivity.class).setup().get();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, request.getIntExtra("type", -1));
        CustomPinActivity pin = Robolectric.buildActivity(CustomPinActivity.class, request).setup().get();

        typePin(pin, "1234");
        // The first entry moves the screen to its confirm step, whose title asks to confirm the
        // PIN.
        assertEquals(pin.getString(R.string.confirmar_pin), pinTitle(pin));
        typePin(pin, "1234");
        // A matching second entry stores the PIN, sets "fix" to "fix" and ends with result code 9.
        assertEquals("1234", prefs.getString("PASSCODE", ""));
        assertEquals("fix", prefs.getString("fix", ""));
        assertEquals(9, shadowOf(pin).getResultCode());
        assertTrue(pin.isFinishing());

        // Result code 9 makes the activity show a snackbar, which is added as the last child of
        // the content frame.
        shadowOf(activity).receiveResult(request, 9, null);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        TextView snackbar = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Tu nuevo PIN fue guardado", snackbar.getText().toString());
        // 3000 ms is longer than the snackbar's 2750 ms duration, so its view has been removed.
        idle(3000);
        assertNull(snackbar.getParent());
    }

    @Test
    public void aMismatchedConfirmationStartsOver() {
        Intent request = new Intent(RuntimeEnvironment.getApplication(), CustomPinActivity.class).putExtra("type", 0);
        CustomPinActivity pin = Robolectric.buildActivity(CustomPinActivity.class, request).setup().get();
        typePin(pin, "1234");
        // A confirmation that differs returns to the new PIN step and stores nothing.
        typePin(pin, "4321");
        assertEquals(pin.getString(R.string.nuevo_pin), pinTitle(pin));
        assertEquals("", prefs.getString("PASSCODE", ""));
        assertFalse(pin.isFinishing());
    }

    @Test
    public void configurarPinOpensTheNewPinScreen() {
        OpcionesActivity activity = startWithPin();
        // Nothing is started at launch once a PIN exists, so the next intent can only come from
        // the tap.
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(activity, "configurar_pin");
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomPinActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(0, request.getIntExtra("type", -1));
    }

    @Test
    public void secretQuestionPromptLeadsToQuestionThenAnswer() {
        OpcionesActivity activity = startWithPin();
        // With no secret question stored, the start shows a prompt to set one.
        MaterialDialog prompt = latestDialog();
        assertEquals(activity.getString(R.string.pregunta_secreta_titulo), prompt.getTitleView().getText().toString());
        press(prompt, DialogAction.POSITIVE);

        // The prompt's positive button opens the question list; item 1 is picked and idle(0) lets
        // the answer dialog open.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle(0);
        EditTextPreference answer = (EditTextPreference) find(activity, "respuesta_secreta");
        assertTrue(answer.getDialog().isShowing());
        answer.getEditText().setText("Lima");
        ((AlertDialog) answer.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);

        // The stored question is the text of entry 1 in the array, not its index.
        String question = activity.getResources().getStringArray(R.array.preguntas_secretas)[1];
        assertEquals(question, prefs.getString("pregunta_secreta", ""));
        assertEquals("Lima", prefs.getString("respuesta_secreta", ""));
    }

    @Test
    public void activoSwitchStartsAndStopsTheService() {
        OpcionesActivity activity = startWithPin();
        // The switch can only be tapped after its 1250 ms delay.
        idle(1250);
        // Turning the switch on stops Detectar and then starts it again, stores true and allows
        // this app's own package.
        tap(activity, "activo");
        assertEquals(Detectar.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals(Detectar.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertTrue(prefs.getBoolean("activo", false));
        assertEquals("com.velvenex", Detectar.allowedPackage);

        // Turning it off stops the service without starting it and stores false.
        tap(activity, "activo");
        assertEquals(Detectar.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedService());
        assertFalse(prefs.getBoolean("activo", true));
    }
}
