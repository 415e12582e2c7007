/*
 * Runnable that SettingsFragment.onCreate posts with a 1250 ms delay. It re-enables the "activo"
 * and "evitar_desinstalacion" preferences that were disabled at creation, and it runs on the
 * thread of the Handler it was posted to.
 */
package com.velvenex;

import android.preference.Preference;

final class EnablePreferencesTask implements Runnable {
    final SettingsFragment fragment;
    final Preference firstPreference;
    final Preference secondPreference;

    EnablePreferencesTask(SettingsFragment fragment, Preference firstPreference, Preference secondPreference) {
        this.fragment = fragment;
        this.firstPreference = firstPreference;
        this.secondPreference = secondPreference;
    }

    @Override
    public final void run() {
        this.firstPreference.setEnabled(true);
        this.secondPreference.setEnabled(true);
    }
}
