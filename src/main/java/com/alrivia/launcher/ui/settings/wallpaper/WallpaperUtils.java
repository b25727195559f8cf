package com.alrivia.launcher.ui.settings.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sets the system wallpaper from an image the content resolver can open (a file or content Uri).
 */
public class WallpaperUtils {
  public static boolean setSystemWallpaper(Uri uri, Context context) {
    try {
      InputStream in = context.getContentResolver().openInputStream(uri);
      try {
        WallpaperManager.getInstance(context).setStream(in);
      } finally {
        in.close();
      }
      return true;
    } catch (IOException | RuntimeException e) {
      Log.e("WallpaperUtils", "setSystemWallpaper failed for " + uri, e);
      return false;
    }
  }
}
