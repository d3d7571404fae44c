/*
 * Stand-in for Firebase Crash reporting (com.google.firebase.crash): it writes the report to the
 * log.
 */
package com.google.firebase.crash;

import android.util.Log;

public final class FirebaseCrash {

    private FirebaseCrash() {
    }

    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "Reported", throwable);
    }
}
