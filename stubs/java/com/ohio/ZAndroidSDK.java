/*
 * Stand-in for the outside ad SDK's entry point that the settings screen starts. The ad service
 * is not rebuilt: init does nothing.
 */
package com.ohio;

import android.content.Context;

public class ZAndroidSDK {
    public static void init(Context context) {
    }
}
