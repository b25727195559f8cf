// Stand-in for the ad SDK's debug notice (such as "Click logged"): the message is logged.
package com.facebook.ads.internal.w.b;

import android.content.Context;
import android.util.Log;

public class c_2 {
    public static void a(Context context, String message) {
        Log.d("AdDebug", message);
    }
}
