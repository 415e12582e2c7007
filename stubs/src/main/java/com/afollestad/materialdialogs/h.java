package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Stand-in for material-dialogs' dialog: an AlertDialog showing what its builder {@link m} was
 * given; each button calls its callback with this dialog.
 */
public class h extends AlertDialog {

    h(m builder) {
        super(builder.context);
        setTitle(builder.title);
        if (builder.content != null) {
            setMessage(builder.content);
        }
        if (builder.customView != null) {
            setView(builder.customView);
        }
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, new ButtonListener(builder.positiveCallback));
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, new ButtonListener(builder.negativeCallback));
        }
        setCancelable(builder.cancelable);
    }

    private final class ButtonListener implements DialogInterface.OnClickListener {
        private final u callback;

        ButtonListener(u callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (callback != null) {
                callback.a(h.this);
            }
        }
    }
}
