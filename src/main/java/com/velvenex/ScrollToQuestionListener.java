/*
 * Positive-button callback for the missing-secret dialog in SettingsFragment. It finds the
 * "pregunta_secreta" list preference in the root adapter of the "preferencias" screen and
 * simulates a click on its row, which opens the question picker. From there ScrollToAnswerListener
 * moves the user on to the answer.
 */
package com.velvenex;

import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class ScrollToQuestionListener implements MaterialDialog.SingleButtonCallback {
    final SettingsFragment fragment;

    ScrollToQuestionListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        PreferenceScreen screen = (PreferenceScreen) fragment.findPreference("preferencias");
        ListAdapter listAdapter = screen.getRootAdapter();
        ListPreference list = (ListPreference) fragment.findPreference("pregunta_secreta");
        int j = 0;
        for (int k = listAdapter.getCount(); j < k; ++j) {
            if (listAdapter.getItem(j).equals(list)) {
                // Position alone selects the row, so null views and an id of 0 are passed.
                screen.onItemClick(null, null, j, 0);
                break;
            }
        }
    }
}
