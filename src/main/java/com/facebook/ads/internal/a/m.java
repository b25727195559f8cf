package com.facebook.ads.internal.a;

import android.support.annotation.Nullable;

import java.util.HashMap;

/**
 * Click tracker. It is built as a click is handled, so its start time is the leave time; a(String)
 * marks the click, a(a_2) keeps the outcome and a() reports them at once through the ad data's m().
 */
public class m
{
    private final com.facebook.ads.internal.s.c_2 adData;
    private final long leaveTime;
    private String identifier;
    private a_2 outcome;

    private m(final com.facebook.ads.internal.s.c_2 adData, final long leaveTime) {
        this.adData = adData;
        this.leaveTime = leaveTime;
    }

    public static m a(final com.facebook.ads.internal.s.c_2 adData, final long now) {
        return new m(adData, now);
    }

    public void a(final String identifier) {
        this.identifier = identifier;
    }

    public void a(@Nullable final a_2 outcome) {
        this.outcome = outcome;
    }

    public void a() {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("leave_time", Long.toString(this.leaveTime));
        hashMap.put("back_time", Long.toString(com.facebook.ads.internal.w.a.b_2.a()));
        hashMap.put("outcome", String.valueOf(this.outcome));
        this.adData.m(this.identifier, hashMap);
    }
}
