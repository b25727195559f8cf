/*
 * Builds the b_2 action for an ad click URI. The URI authority chooses the subclass. Before
 * construction, the JSON object in the optional data query parameter adds entries to the caller's
 * extras map, and an m instance is built from the ad data for the subclasses that take it.
 * a(String) tells whether an authority is one of the two that the factory treats specially.
 */
package com.facebook.ads.internal.a;

import android.support.annotation.Nullable;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class c_2
{
    private static final String TAG;
    
    static {
        TAG = c_2.class.getSimpleName();
    }
    
    @Nullable
    public static b_2 a(final Context context, final com.facebook.ads.internal.s.c_2 adData, final String identifier, final Uri uri, final Map<String, String> extras) {
        // Both flags are false, so open_link yields j and store builds f with storeFlag false.
        return a(context, adData, identifier, uri, extras, false, false);
    }
    
    // Picks the action by the URI authority; JSON in the "data" query parameter is merged into extras
    @Nullable
    public static b_2 a(final Context context, final com.facebook.ads.internal.s.c_2 adData, final String identifier, final Uri uri, final Map<String, String> extras, final boolean storeFlag, final boolean alternateOpenLink) {
        // No URI or no authority means no action; returning here also keeps a null authority out
        // of the switch below.
        if (uri == null || uri.getAuthority() == null) {
            return null;
        }
        final String authority = uri.getAuthority();
        final String videoUrl = uri.getQueryParameter("video_url");
        if (!TextUtils.isEmpty(uri.getQueryParameter("data"))) {
            try {
                final JSONObject jsonObject = new JSONObject(uri.getQueryParameter("data"));
                final Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    final String key = keys.next();
                    // Writes into the caller's map and replaces any existing value for the key;
                    // keys put before a JSONException stay in the map.
                    extras.put(key, jsonObject.getString(key));
                }
            }
            catch (JSONException ex) {
                Log.w(c_2.TAG, "Unable to parse json data in AdActionFactory.", ex);
            }
        }
        // Built for every authority, including the passthrough and default branches whose actions
        // do not take it.
        final m tracker = m.a(adData, com.facebook.ads.internal.w.a.b_2.a());
        b_2 adAction;
        switch (authority) {
            case "store": {
                // A store URI that carries video_url yields null instead of an action.
                if (videoUrl != null) {
                    adAction = null;
                    break;
                }
                adAction = new f(context, adData, identifier, uri, extras, tracker, storeFlag);
                break;
            }
            case "open_link": {
                if (alternateOpenLink) {
                    adAction = new i(context, adData, identifier, uri, extras);
                    break;
                }
                adAction = new j(context, adData, identifier, uri, extras, tracker);
                break;
            }
            case "passthrough": {
                adAction = new k(context, adData, identifier, uri, extras);
                break;
            }
            // Any other authority lands here, matched case-sensitively; for example, STORE builds
            // l rather than f.
            default: {
                adAction = new l(context, adData, identifier, uri);
                break;
            }
        }
        return adAction;
    }
    
    /**
     * Unlike the switch above, this ignores case, so a("STORE") is true.
     */
    public static boolean a(final String authority) {
        return "store".equalsIgnoreCase(authority) || "open_link".equalsIgnoreCase(authority);
    }
}
