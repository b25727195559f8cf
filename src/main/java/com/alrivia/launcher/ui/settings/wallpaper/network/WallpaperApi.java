package com.alrivia.launcher.ui.settings.wallpaper.network;

import com.alrivia.launcher.ui.settings.wallpaper.WallpaperData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The wallpaper server's list: one entry per wallpaper of the given resource.
 */
public interface WallpaperApi {
  @GET("wallpapers/{resource}")
  Call<List<WallpaperData>> getWallpapers(@Path("resource") String resource);
}
