package com.velvenex;

import android.app.AppOpsManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Launcher activity: the settings screen, and a prompt for usage access when the app lacks it.
 */
public class OpcionesActivity extends DelegatePreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();

        // Usage access exists, and ForegroundAppChecker needs it, from API 21.
        if (Build.VERSION.SDK_INT >= 21 && ((AppOpsManager) getSystemService(APP_OPS_SERVICE)).checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName()) != AppOpsManager.MODE_ALLOWED) {
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.acceso_uso_titulo))
                    .content(getString(R.string.acceso_uso_mensaje))
                    .positiveText(getString(R.string.acceso_uso_boton))
                    .onPositive(new UsageAccessListener(this))
                    .show();
        }
    }
}
