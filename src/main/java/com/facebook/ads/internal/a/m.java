package com.facebook.ads.internal.a;

import android.support.annotation.Nullable;

import java.util.HashMap;

/**
 * Click tracker. It is built as a click is handled, so its start time is the leave time; a(String)
 * marks the click, a(a_2) keeps the outcome and a() reports them at once through the ad data's m().
 */
public class m
{
    private final com.facebook.ads.internal.s.c_2 a;
    private final long b;
    private String c;
    private a_2 d;

    private m(final com.facebook.ads.internal.s.c_2 adData, final long leaveTime) {
        this.a = adData;
        this.b = leaveTime;
    }

    public static m a(final com.facebook.ads.internal.s.c_2 adData, final long now) {
        return new m(adData, now);
    }

    public void a(final String identifier) {
        this.c = identifier;
    }

    public void a(@Nullable final a_2 outcome) {
        this.d = outcome;
    }

    public void a() {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("leave_time", Long.toString(this.b));
        hashMap.put("back_time", Long.toString(com.facebook.ads.internal.w.a.b_2.a()));
        hashMap.put("outcome", String.valueOf(this.d));
        this.a.m(this.c, hashMap);
    }
}
