package com.facebook.ads.internal.a;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

/**
 * Action for any other authority: the click is reported, without extras, and nothing is opened.
 */
public class l extends k
{
    l(final Context context, final com.facebook.ads.internal.s.c_2 adData, final String identifier, final Uri uri) {
        super(context, adData, identifier, uri, new HashMap<String, String>());
    }
}
