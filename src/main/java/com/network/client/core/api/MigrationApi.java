/*
 * Retrofit endpoint that posts a form with one token field, takes the Authorization header from
 * the caller and parses the reply as a MigrationResponse.
 */
package com.network.client.core.api;

import com.videoshow.maker.tasks.model.MigrationResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface MigrationApi {
    @FormUrlEncoded
    @POST("/api/v3/migrate-videos-to-plus")
    Call<MigrationResponse> migrateVideos(@Header("Authorization") String auth, @Field("gopro_access_token") String token);
}
