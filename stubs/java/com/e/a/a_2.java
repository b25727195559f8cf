/*
 * Stand-in for the outside debug-log helper that the settings screen calls (a() marks a step,
 * b(Object) logs a value). It only writes to android.util.Log.
 */
package com.e.a;

import android.util.Log;

public class a_2 {
    private static final String TAG = "a_2";

    public static void a() {
        Log.d(TAG, "step");
    }

    public static void b(Object value) {
        Log.d(TAG, String.valueOf(value));
    }
}
