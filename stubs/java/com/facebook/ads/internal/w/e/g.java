// Stand-in for the ad SDK's link opener: opens the link with ACTION_VIEW, and throws (such as
// ActivityNotFoundException) when nothing can open it.
package com.facebook.ads.internal.w.e;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class g {
    public static void a(g opener, Context context, Uri uri, String identifier) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
