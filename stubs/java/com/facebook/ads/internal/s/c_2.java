// Stand-in for the ad SDK's ad data, which sends click reports to the ad service (not rebuilt
// here): each report is only logged.
package com.facebook.ads.internal.s;

import android.util.Log;

import java.util.Map;

public class c_2 {
    private static final String TAG = "AdData";

    public void c(String identifier, Map<String, String> extras) {
        Log.d(TAG, "click " + identifier + " " + extras);
    }

    public void h(String identifier, Map<String, String> extras) {
        Log.d(TAG, "store click " + identifier + " " + extras);
    }

    public void m(String identifier, Map<String, String> data) {
        Log.d(TAG, "click outcome " + identifier + " " + data);
    }
}
