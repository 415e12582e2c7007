/*
 * OK-button handler for the forgotten-PIN dialog that compares the typed reply with the stored
 * secret answer. On a match it allows this app's package and calls k.a().b().a with an empty
 * string. It then opens a fresh CustomPinActivity in PIN-setup mode (type 0) and finishes the
 * current lock screen, so the user chooses a new PIN.
 */
package com.velvenex;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.orangegangsters.lollipin.lib.d.k;

final class SecretAnswerListener implements MaterialDialog.SingleButtonCallback {
    final CustomPinActivity activity;
    final View view;
    final String secretAnswer;
    final Resources resources;

    SecretAnswerListener(CustomPinActivity activity, View view, String secretAnswer, Resources resources) {
        this.activity = activity;
        this.view = view;
        this.secretAnswer = secretAnswer;
        this.resources = resources;
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        // This field comes from the respuesta layout that CustomPinActivity.f inflated and passed
        // in.
        EditText editText = (EditText) view.findViewById(R.id.editText);

        //PROBAR QUE LA RESPUESTA SEA LA CORRECTA
        if (this.secretAnswer.equals(editText.getText().toString())) {
            Detectar.allowApp("com.velvenex");
            k.a().b().a("");
            Intent i = new Intent(this.activity, CustomPinActivity.class);
            i.putExtra("type", 0);
            this.activity.startActivity(i);
            this.activity.finish();
        } else {
            // A wrong answer closes the dialog and leaves the lock screen up.
            Toast.makeText(this.activity.getApplicationContext(),
                    this.resources.getString(R.string.error_respuesta_secreta), Toast.LENGTH_LONG).show();
            dialog.cancel();
        }
    }
}
