package com.github.orangegangsters.lollipin.lib.d;

import android.content.Context;

/**
 * Stand-in for Lollipin's lock holder: the single instance hands out the lock object {@link a}.
 */
public class k {
    private static k instance;
    private a lock;

    public static k a() {
        if (instance == null) {
            instance = new k();
        }
        return instance;
    }

    /**
     * Called by the PIN screen when it is created, so the lock reads this app's preferences.
     */
    void a(Context context) {
        lock = new a(context.getApplicationContext());
    }

    public a b() {
        return lock;
    }
}
