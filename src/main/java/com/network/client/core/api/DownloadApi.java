/*
 * Retrofit call that fetches the URL passed through @Url and streams the body rather than
 * buffering it in memory.
 */
package com.network.client.core.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
