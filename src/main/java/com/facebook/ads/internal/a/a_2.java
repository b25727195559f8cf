/*
 * Two failure outcomes of an ad action; because there are only two constants, a() returns true for
 * any non-null value and false for null.
 */
package com.facebook.ads.internal.a;

import android.support.annotation.Nullable;

public enum a_2 {
    CANNOT_OPEN,
    CANNOT_TRACK;
    
    private a_2() {
    }
    
    public static boolean a(@Nullable final a_2 outcome) {
        return a_2.CANNOT_OPEN.equals(outcome) || a_2.CANNOT_TRACK.equals(outcome);
    }
}
