/*
 * Action that opens the URL in the ad URI's link query parameter and then reports the click
 * through h with the resulting outcome.
 */
package com.facebook.ads.internal.a;

import android.support.annotation.Nullable;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.Map;

public class j extends h
{
    private static final String TAG;
    private final Uri uri;
    private final Map<String, String> extras;
    
    static {
        TAG = j.class.getSimpleName();
    }
    
    j(final Context context, final com.facebook.ads.internal.s.c_2 adData, final String identifier, final Uri uri, final Map<String, String> extras, final m tracker) {
        super(context, adData, identifier, tracker);
        this.uri = uri;
        this.extras = extras;
    }
    
    @Override
    @Nullable
    public a_2 b() {
        // Any exception from parsing or opening is caught and turned into CANNOT_OPEN, so nothing
        // is thrown to the caller.
        try {
            com.facebook.ads.internal.w.e.g.a(new com.facebook.ads.internal.w.e.g(), this.a, Uri.parse(this.uri.getQueryParameter("link")), this.c);
            return null;
        }
        catch (Exception ex) {
            Log.d(j.TAG, "Failed to open link url: " + this.uri.toString(), ex);
            return a_2.CANNOT_OPEN;
        }
    }

    @Override
    void e() {
        // The link is opened first, so the reported outcome reflects whether opening succeeded.
        this.a(this.extras, this.b());
    }
}
