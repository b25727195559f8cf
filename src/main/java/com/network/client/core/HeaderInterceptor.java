/*
 * OkHttp interceptor that, when enabled, adds fixed client, app and version headers plus the user
 * id and device language to each request before passing it on; when disabled, the request goes on
 * unchanged.
 */
package com.network.client.core;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {
    final boolean enabled;

    public HeaderInterceptor(boolean enabled) {
        this.enabled = enabled;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();
        if (enabled) {
            builder.addHeader("X-Client-Id", "Android_4.7.1.3791-200697e");
            // X-User-Id is added only when a user id is available; otherwise the header is left
            // out.
            if (AuthenticationManager.getInstance(null).getUserId() != null)
                builder.addHeader("X-User-Id", AuthenticationManager.getInstance(null).getUserId());
            // Sends only the language code, such as en, without a region.
            builder.addHeader("Accept-Language", Locale.getDefault().getLanguage());
            builder.addHeader("X-App-Id", "com.videoshow.maker");
            builder.addHeader("X-App-Version", "4.7.1.3791-200697e");
        }
        return chain.proceed(builder.build());
    }
}
