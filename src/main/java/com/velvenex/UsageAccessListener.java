/*
 * Dialog-button callback for OpcionesActivity that opens the system Usage Access settings as a new
 * task. That is where the user grants the access ForegroundAppChecker needs for its usage-stats
 * query on API 21 and later.
 */
package com.velvenex;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class UsageAccessListener implements MaterialDialog.SingleButtonCallback {
    final OpcionesActivity activity;

    UsageAccessListener(OpcionesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
