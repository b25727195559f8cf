/*
 * Stand-in for the outside ad SDK's second start call on the settings screen. The ad service is
 * not rebuilt: f does nothing.
 */
package com.ohio;

import android.content.Context;

public class A {
    public static void f(Context context) {
    }
}
