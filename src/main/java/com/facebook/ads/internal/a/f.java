package com.facebook.ads.internal.a;

import android.support.annotation.Nullable;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.Map;

/**
 * Store action: opens the store page held in the "store_url" query parameter of the action URI.
 * h reports it through the ad data's h().
 */
public class f extends h
{
    private static final String TAG = f.class.getSimpleName();
    private final Uri uri;
    private final Map<String, String> extras;

    f(final Context context, final com.facebook.ads.internal.s.c_2 adData, final String identifier, final Uri uri, final Map<String, String> extras, @Nullable final m tracker, final boolean storeFlag) {
        super(context, adData, identifier, tracker);
        this.uri = uri;
        this.extras = extras;
    }

    @Override
    @Nullable
    public a_2 b() {
        try {
            com.facebook.ads.internal.w.e.g.a(new com.facebook.ads.internal.w.e.g(), this.a, Uri.parse(this.uri.getQueryParameter("store_url")), this.c);
            return null;
        }
        catch (Exception ex) {
            Log.d(TAG, "Failed to open store url: " + this.uri.toString(), ex);
            return a_2.CANNOT_OPEN;
        }
    }

    @Override
    void e() {
        this.a(this.extras, this.b());
    }
}
