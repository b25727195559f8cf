/*
 * Fetches the wallpaper list for one WallpaperResource through Retrofit and reports the outcome on
 * the main thread. getData tells the listener that loading has started, builds a client for the
 * address in the system property, and asks for the resource's lowercase name. When the call ends,
 * it posts either the list or a failure through mainHandler. Each delivery checks the listener
 * again when it runs, so replacing or clearing the listener before then changes who hears the
 * result, or silences it.
 */
package com.alrivia.launcher.ui.settings.wallpaper.network;

import android.os.Handler;
import android.os.Looper;

import com.alrivia.launcher.ui.settings.WallpaperResource;
import com.alrivia.launcher.ui.settings.wallpaper.WallpaperData;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the wallpaper list of one resource from the wallpaper server. The server address is the
 * system property "wallpaper.server.url", read on each load. getData must be called on the main
 * thread; the listener is called there too.
 */
public class GetWallpaperData {
  public static final String SERVER_URL_PROPERTY = "wallpaper.server.url";
  /**
   * This address is used when the property is unset.
   */
  public static final String DEFAULT_SERVER_URL = "http://localhost:8080/";

  private final WallpaperResource wallpaperResource;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private WallpaperDataLoadedListener listener;

  public GetWallpaperData(WallpaperResource wallpaperResource) {
    this.wallpaperResource = wallpaperResource;
  }

  public void setWallpaperDataLoadedListener(WallpaperDataLoadedListener listener) {
    this.listener = listener;
  }

  public void getData() {
    if (listener != null) listener.onWallpaperDataStartLoading();
    // The property is read on every call, so a change to it affects the next load without needing
    // a new instance.
    String baseUrl = System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
    ApiClient.createRetrofit(baseUrl, false, false)
        .create(WallpaperApi.class)
        .getWallpapers(wallpaperResource.name().toLowerCase(Locale.US))
        .enqueue(new Callback<List<WallpaperData>>() {
          @Override public void onResponse(Call<List<WallpaperData>> call,
              Response<List<WallpaperData>> response) {
            // A 2xx response with no body also counts as a failure and is reported with the
            // response code in its message.
            if (response.isSuccessful() && response.body() != null) {
              deliverLoaded(response.body());
            } else {
              deliverFailure(new IOException("Wallpaper list: HTTP " + response.code()));
            }
          }

          @Override public void onFailure(Call<List<WallpaperData>> call, Throwable t) {
            deliverFailure(t);
          }
        });
  }

  private void deliverLoaded(final List<WallpaperData> list) {
    mainHandler.post(new Runnable() {
      @Override public void run() {
        if (listener != null) listener.onWallpaperDataLoaded(list);
      }
    });
  }

  private void deliverFailure(final Throwable e) {
    mainHandler.post(new Runnable() {
      @Override public void run() {
        if (listener != null) listener.onWallpaperLoadFailure(e);
      }
    });
  }

  public interface WallpaperDataLoadedListener {
    void onWallpaperDataStartLoading();

    void onWallpaperDataLoaded(List<WallpaperData> list);

    void onWallpaperLoadFailure(Throwable e);
  }
}
