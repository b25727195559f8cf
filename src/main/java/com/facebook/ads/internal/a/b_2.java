/*
 * Abstract base for an ad action that holds its context, ad data and identifier for subclasses;
 * a() performs the action, and b() returns an a_2 failure outcome or null, with null as the
 * default.
 */
package com.facebook.ads.internal.a;

import android.support.annotation.Nullable;

import android.content.Context;

public abstract class b_2
{
    protected final Context a;
    protected final com.facebook.ads.internal.s.c_2 b;
    protected final String c;

    public b_2(final Context context, final com.facebook.ads.internal.s.c_2 adData, final String identifier) {
        super();
        this.a = context;
        this.b = adData;
        this.c = identifier;
    }

    public abstract void a();
    
    @Nullable
    public a_2 b() {
        return null;
    }
}
