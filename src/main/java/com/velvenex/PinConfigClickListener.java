/*
 * Click handler for "configurar_pin" that opens CustomPinActivity in PIN-setup mode (type 0) with
 * request code 1. A result of 9 is handled in SettingsFragment.onActivityResult. Returning false
 * leaves the click unconsumed.
 */
package com.velvenex;

import android.content.Intent;
import android.preference.Preference;

final class PinConfigClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    PinConfigClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent i = new Intent(fragment.getActivity(), CustomPinActivity.class);
        i.putExtra("type", 0);
        fragment.startActivityForResult(i, 1);
        return false;
    }
}
