package com.alrivia.launcher.ui.settings.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * One save stage for one wallpaper, off the main thread. WALLPAPER downloads the image and sets it
 * as the system wallpaper; BLUR downloads it and stores a blurred copy in the app's files as
 * BLUR_FILE_NAME. Any failure gives a result of false.
 */
public class WallpaperSaveTask extends AsyncTaskLoader<WallpaperSaveTask.SaveResult> {
  public static final String BLUR_FILE_NAME = "wallpaper_blur.png";
  /** The blurred copy is drawn at 1/BLUR_SCALE of the size, then scaled back up. */
  private static final int BLUR_SCALE = 8;

  private final WallpaperData wallpaperData;
  private final WallpaperFullScreenActivity.WallpaperType type;

  public WallpaperSaveTask(Context context, WallpaperData wallpaperData,
      WallpaperFullScreenActivity.WallpaperType type) {
    super(context);
    this.wallpaperData = wallpaperData;
    this.type = type;
  }

  @Override protected void onStartLoading() {
    forceLoad();
  }

  @Override public SaveResult loadInBackground() {
    try {
      InputStream in = new URL(wallpaperData.getUrl()).openStream();
      try {
        if (type == WallpaperFullScreenActivity.WallpaperType.WALLPAPER) {
          WallpaperManager.getInstance(getContext()).setStream(in);
        } else {
          saveBlurred(BitmapFactory.decodeStream(in));
        }
      } finally {
        in.close();
      }
      return new SaveResult(true, type, wallpaperData);
    } catch (Exception e) {
      Log.e("WallpaperSaveTask", "saving " + type + " failed", e);
      return new SaveResult(false, type, wallpaperData);
    }
  }

  private void saveBlurred(Bitmap bitmap) throws IOException {
    if (bitmap == null) throw new IOException("Not an image: " + wallpaperData.getUrl());
    Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / BLUR_SCALE),
        Math.max(1, bitmap.getHeight() / BLUR_SCALE), true);
    Bitmap blurred =
        Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    OutputStream out = new FileOutputStream(new File(getContext().getFilesDir(), BLUR_FILE_NAME));
    try {
      blurred.compress(Bitmap.CompressFormat.PNG, 100, out);
    } finally {
      out.close();
    }
  }

  /**
   * Outcome of one stage: whether it worked, which stage it was, and the wallpaper it saved.
   */
  public static class SaveResult {
    public final boolean result;
    public final WallpaperFullScreenActivity.WallpaperType type;
    public final WallpaperData wallpaperData;

    public SaveResult(boolean result, WallpaperFullScreenActivity.WallpaperType type,
        WallpaperData wallpaperData) {
      this.result = result;
      this.type = type;
      this.wallpaperData = wallpaperData;
    }
  }
}
