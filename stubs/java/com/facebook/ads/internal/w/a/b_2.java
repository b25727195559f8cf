// Stand-in for the ad SDK's clock: the current time in milliseconds.
package com.facebook.ads.internal.w.a;

public class b_2 {
    public static long a() {
        return System.currentTimeMillis();
    }
}
