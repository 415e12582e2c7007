package com.github.orangegangsters.lollipin.lib.d;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stand-in for Lollipin's lock object: the PIN lives under "PASSCODE" in the default
 * SharedPreferences, and "" means no PIN.
 */
public class a {
    private final SharedPreferences preferences;

    a(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void a(String pin) {
        preferences.edit().putString("PASSCODE", pin).commit();
    }

    /**
     * Whether a PIN is stored.
     */
    public boolean b() {
        return !preferences.getString("PASSCODE", "").equals("");
    }

    boolean c(String pin) {
        return preferences.getString("PASSCODE", "").equals(pin);
    }
}
