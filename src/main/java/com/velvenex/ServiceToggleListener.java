/*
 * Change listener on the "activo" switch that starts or stops the Detectar service. isChecked
 * still holds the old state when this runs, so an unchecked switch means it is being turned on.
 * Starting first stops any running instance so the service begins fresh, and then this app's
 * package is allowed. Returning true saves the new value.
 */
package com.velvenex;

import android.content.Intent;
import android.preference.Preference;
import android.preference.SwitchPreference;

final class ServiceToggleListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    ServiceToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        final SwitchPreference act = (SwitchPreference) preference;
        if (!act.isChecked()) {
            //Iniciar el servicio
            fragment.getActivity().stopService(new Intent(fragment.getActivity(), Detectar.class));
            fragment.getActivity().startService(new Intent(fragment.getActivity(), Detectar.class));
            System.out.println("Iniciando servicio");
            Detectar.allowApp("com.velvenex");
        } else {
            //Detener el servicio
            System.out.println("Deteniendo servicio");
            fragment.getActivity().stopService(new Intent(fragment.getActivity(), Detectar.class));
        }
        return true;
    }
}
