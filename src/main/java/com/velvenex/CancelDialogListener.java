package com.velvenex;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.u;

/**
 * Negative-button handler for the forgotten-PIN dialog; it only cancels the dialog.
 */
final class CancelDialogListener implements u {
    final CustomPinActivity activity;

    CancelDialogListener(CustomPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(h dialog) {
        dialog.cancel();
    }
}
