/*
 * Base for actions that run through an optional m instance: a() passes the identifier to it before
 * calling e(), and subclasses call a(extras, outcome) to report the click with its outcome.
 */
package com.facebook.ads.internal.a;

import android.support.annotation.Nullable;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class h extends b_2
{
    protected final m d;

    public h(final Context context, final com.facebook.ads.internal.s.c_2 adData, final String identifier, @Nullable final m tracker) {
        super(context, adData, identifier);
        this.d = tracker;
    }
    
    @Override
    public final void a() {
        if (this.d != null) {
            this.d.a(this.c);
        }
        this.e();
    }
    
    protected final void a(final Map<String, String> extras, @Nullable final a_2 outcome) {
        // With an empty identifier nothing is reported and only the final call runs; f instances
        // report through b.h and all others through b.c.
        if (!TextUtils.isEmpty(this.c)) {
            if (this instanceof f) {
                this.b.h(this.c, extras);
            }
            else {
                this.b.c(this.c, extras);
            }
            // True for CANNOT_OPEN or CANNOT_TRACK and false for a null outcome.
            final boolean failure = a_2.a(outcome);
            if (this.d != null) {
                this.d.a(outcome);
                if (failure) {
                    this.d.a();
                }
            }
            else {
                // Without a tracker the click is reported as untrackable
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("leave_time", Long.toString(-1L));
                hashMap.put("back_time", Long.toString(-1L));
                hashMap.put("outcome", a_2.CANNOT_TRACK.name());
                this.b.m(this.c, hashMap);
            }
        }
        // Runs even when the identifier is empty.
        com.facebook.ads.internal.w.b.c_2.a(this.a, "Click logged");
    }
    
    abstract void e();
}
