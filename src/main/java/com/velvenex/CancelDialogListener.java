/*
 * Negative-button callback for the forgotten-PIN dialog built in CustomPinActivity.f. It only
 * cancels the dialog, so the PIN screen underneath stays in front.
 */
package com.velvenex;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class CancelDialogListener implements MaterialDialog.SingleButtonCallback {
    final CustomPinActivity activity;

    CancelDialogListener(CustomPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.cancel();
    }
}
