/*
 * Retrofit endpoint that posts a CrafterStats object as the request body and reads no response
 * body.
 */
package com.network.client.core.api;

import com.videoshow.maker.tasks.model.CrafterStats;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LogApi {
    @POST("/log/qUs9Q4atjY2civUO/")
    Call<Void> postStats(@Body CrafterStats log);
}
