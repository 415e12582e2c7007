/*
 * PIN screen built on the lollipin-based class b, whose behaviour depends on an int "type" extra
 * that defaults to 4. With type 4 it is the unlock screen shown over a watched app: g() passes the
 * "DESBLOQUEANDO" package to Detectar.allowApp and sets result 20, while b(int) sends the user
 * home once the attempt count passes 2. With type 0 it sets up a PIN: g() stores a "fix"
 * preference and sets result 9, which SettingsFragment.onActivityResult watches for. The static
 * visible flag is raised in onCreate and onResume and cleared in onPause and onDestroy, and
 * ForegroundAppChecker reads it to hold off while this screen is up.
 */
package com.velvenex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.orangegangsters.lollipin.lib.d.b;
import com.github.orangegangsters.lollipin.lib.d.k;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CustomPinActivity extends b {

    /**
     * Static so that ForegroundAppChecker can read it without a reference to this activity.
     */
    static boolean visible;
    /**
     * Looked up in onCreate, loaded only for the unlock type and hidden for every other type, and
     * null-checked in each lifecycle method.
     */
    AdView adView;

    /**
     * Forzar el botón "atrás" manualmente para que la aplicación no pueda evadir el bloqueo presionándolo
     */

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the home screen is launched as a new task and this
        // screen finishes, so backing out never lands on the locked app.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void c() {
        super.c();
    }

    @Override
    public void g() {
        getParent();

        // A missing "type" counts as unlock (4), and a missing package falls back to this app's
        // own package.
        int type = getIntent().getExtras().getInt("type", 4);
        String app = getIntent().getExtras().getString("DESBLOQUEANDO", "com.velvenex");

        switch (type) {
            case 4:
                Detectar.allowApp(app);
                // Result 20 marks an unlock; SettingsFragment reacts only to 9, so this result
                // does not trigger its snackbar.
                setResult(20);
                break;

            case 0:
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                // PIN setup path: it writes the "fix" flag, allows this app's package and sets
                // result 9. Any type other than 0 or 4 sets no result at all.
                preferences.edit().putString("fix", "fix").commit();
                Detectar.allowApp("com.velvenex");
                setResult(9);
                break;
        }
    }

    @Override
    public int h() {
        return super.h();
    }

    @Override
    public String b() {

        int type = getIntent().getExtras().getInt("type", 4);
        // Returns an empty string during PIN setup (type 0) and the pin_olvidado text for every
        // other type.
        return type == 0 ? "" : getResources().getString(R.string.pin_olvidado);
    }

    @Override
    public void b(int attempts) {
        int type = getIntent().getExtras().getInt("type", 4);
        // Runs on every call, before the type is checked, so it happens for setup screens too.
        Detectar.allowApp("");

        switch (type) {
            case 4:
                // Tras varios intentos fallidos se envía al usuario al home
                if (attempts > 2) {
                    // Only a count of 3 or more reaches this point; for example, an attempt count
                    // of 2 leaves the user on the PIN screen.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public String a(int type) {
        // Types 0 and 2 share the new-PIN title, 1 uses a fixed text, 3 asks for confirmation and
        // 4 unlocks. Any other value returns null.
        String title = null;

        switch (type) {
            case 0:
                title = getResources().getString(R.string.nuevo_pin);
                break;
            case 1:
                title = "Desactivar PIN";
                break;
            case 2:
                title = getResources().getString(R.string.nuevo_pin);
                break;
            case 3:
                title = getResources().getString(R.string.confirmar_pin);
                break;
            case 4:
                title =   getResources().getString(R.string.desbloquear);

                break;
        }

        return title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        k.a().b().b();

        // Raised in onCreate rather than only in onResume, so the checker starts backing off as
        // soon as the screen exists.
        visible = true;

        adView = (AdView) findViewById(R.id.adView);


        // Without extras neither branch runs, and the ad view keeps its layout defaults.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            l = extras.getInt("type", 4);
            if (l == 4) {

                // Ads are requested only on the unlock screen; every other type removes the banner
                // from the layout with GONE.
                adView.loadAd(new AdRequest.Builder().build());
            } else {
                adView.setVisibility(View.GONE);
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets ForegroundAppChecker go back to its 500 ms checks on its next
        // run.
        visible = false;
        if(adView != null){
            adView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
        if(adView  != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        if(adView != null) {
            adView.resume();
        }
    }


    @Override
    public void f(){
        Resources resources = this.getResources();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Both values default to an empty string when the secret question has never been
        // configured.
        String pregunta_secreta = preferences.getString("pregunta_secreta","");
        String respuesta_secreta = preferences.getString("respuesta_secreta","");

        final View view = getLayoutInflater().inflate(R.layout.respuesta, null);
        TextView pregunta = (TextView) view.findViewById(R.id.textView2);
        pregunta.setText(pregunta_secreta);

        // The answer check lives in SecretAnswerListener, which receives the stored answer; Cancel
        // only closes the dialog.
        new MaterialDialog.Builder(this)
                .title(resources.getString(R.string.pin_olvidado))
                .customView(view, false)
                .positiveText("OK")
                .negativeText(resources.getString(R.string.cancelar))
                .onPositive(new SecretAnswerListener(this, view, respuesta_secreta, resources))
                .onNegative(new CancelDialogListener(this))
                .show();


    }

}
