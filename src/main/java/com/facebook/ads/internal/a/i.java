package com.facebook.ads.internal.a;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

/**
 * The open_link action without a tracker: opens the "link" query parameter like j, and h reports
 * the click as untrackable.
 */
public class i extends j
{
    i(final Context context, final com.facebook.ads.internal.s.c_2 adData, final String identifier, final Uri uri, final Map<String, String> extras) {
        super(context, adData, identifier, uri, extras, null);
    }
}
