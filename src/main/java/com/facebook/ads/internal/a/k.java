package com.facebook.ads.internal.a;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

/**
 * Passthrough action: the click is reported with its extras and nothing is opened.
 */
public class k extends h
{
    private final Map<String, String> extras;

    k(final Context context, final com.facebook.ads.internal.s.c_2 adData, final String identifier, final Uri uri, final Map<String, String> extras) {
        super(context, adData, identifier, null);
        this.extras = extras;
    }

    @Override
    void e() {
        this.a(this.extras, null);
    }
}
