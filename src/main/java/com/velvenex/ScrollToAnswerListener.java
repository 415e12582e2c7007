/*
 * Change listener on the secret-question preference. After a question is chosen, it opens the
 * "respuesta_secreta" editor so the answer is filled in next. It finds that preference's position
 * in the root adapter of the "preferencias" screen and simulates a click on that row; if no row
 * matches, nothing opens. Returning true lets the new question be saved.
 */
package com.velvenex;

import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;

final class ScrollToAnswerListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    ScrollToAnswerListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, Object newValue) {
            PreferenceScreen screen = (PreferenceScreen) fragment.findPreference("preferencias");
            ListAdapter listAdapter = screen.getRootAdapter();
            EditTextPreference edit = (EditTextPreference) fragment.findPreference("respuesta_secreta");
            int i = 0;
            // Linear search by equals that stops at the first matching row.
            for (int n = listAdapter.getCount(); i < n; ++i) {
                if (listAdapter.getItem(i).equals(edit)) {
                    screen.onItemClick(null, null, i, 0);
                    break;
                }
            }

            return true;
        }
}
