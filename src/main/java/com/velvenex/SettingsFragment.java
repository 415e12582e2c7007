/*
 * Settings screen loaded from pref_general that wires the PIN, service and secret-question
 * preferences to their listeners. On creation it opens PIN setup when no PASSCODE is stored, and
 * shows a non-cancelable prompt when the question or the answer is missing. The "activo" and
 * "evitar_desinstalacion" switches start disabled, and EnablePreferencesTask enables them 1250 ms
 * later. onActivityResult reacts to result 9 from CustomPinActivity, which marks a saved PIN.
 */
package com.velvenex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.design.widget.bd;
import android.support.design.widget.bf;
import android.support.design.widget.bg;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * This fragment shows general preferences only.
 */
public final class SettingsFragment extends PreferenceFragment {

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 9 from PIN setup is handled; the unlock result 20 and cancellations do
        // nothing here.
        if (resultCode == 9) {
            Detectar.allowApp("com.velvenex");
            Snackbar snackbar = Snackbar.a(getActivity().findViewById(android.R.id.content),
                    "Tu nuevo PIN fue guardado");
            bd snackbarManager = bd.a();
            int duration = snackbar.c;
            bf callback = snackbar.d;
            // Every read and write of the manager's c and d fields below happens while holding the
            // lock on snackbarManager.a.
            synchronized (snackbarManager.a) {
                if (snackbarManager.e(callback)) {
                    bg current = snackbarManager.c;
                    current.b = duration;
                    snackbarManager.b.removeCallbacksAndMessages(current);
                    snackbarManager.a(snackbarManager.c);
                } else {
                    if (snackbarManager.f(callback)) {
                        snackbarManager.d.b = duration;
                    } else {
                        // Neither lookup matched, so a new bg is built from this snackbar's
                        // duration and callback.
                        snackbarManager.d = new bg(duration, callback);
                    }
                    if (snackbarManager.c == null || !bd.a(
                            snackbarManager.c, 4)) {
                        snackbarManager.c = null;
                        snackbarManager.b();
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_general);


        final Preference activo = findPreference("activo");
        final Preference evitar_desinstalacion = findPreference("evitar_desinstalacion");
        // Disabled so they cannot be toggled until EnablePreferencesTask runs.
        activo.setEnabled(false);
        evitar_desinstalacion.setEnabled(false);

        Preference pinConfig = findPreference("configurar_pin");
        pinConfig.setOnPreferenceClickListener(new PinConfigClickListener(this));

        activo.setOnPreferenceChangeListener(new ServiceToggleListener(this));
        Preference pregunta_secreta = findPreference("pregunta_secreta");
        pregunta_secreta.setOnPreferenceChangeListener(new ScrollToAnswerListener(this));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String passcode =  prefs.getString("PASSCODE", "");
        String respuesta_secreta =  prefs.getString("respuesta_secreta", "");
        String pregunta = prefs.getString("pregunta_secreta", "");

        // An empty PASSCODE means no PIN exists yet. Setup is opened with request code 1, and its
        // result arrives in onActivityResult.
        if(passcode.equals("")){
            //PEDIR QUE CONFIGUREN EL PIN DENUEVO
            Intent i = new Intent(getActivity(), CustomPinActivity.class);
            i.putExtra("type", 0);

            startActivityForResult(i,1);
        }

        // A missing question or answer triggers the prompt. Because it is not cancelable, it
        // closes only through its button, which opens the question picker.
        if(pregunta.equals("")||respuesta_secreta.equals("")){
            Resources resources = this.getResources();

            new MaterialDialog.Builder(getActivity())
                    .title(resources.getString(R.string.pregunta_secreta_titulo))
                    .cancelable(false)
                    .content(resources.getString(R.string.alerta_respuesta))
                    .positiveText(resources.getString(R.string.configurar_ahora))
                    .onPositive(new ScrollToQuestionListener(this))
                    .show();
        }


        // A Handler created here is bound to the main looper, so the task later runs on the UI
        // thread.
        new Handler().postDelayed(new EnablePreferencesTask(this, activo, evitar_desinstalacion), 1250);
    }


}
