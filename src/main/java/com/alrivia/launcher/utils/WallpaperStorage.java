package com.alrivia.launcher.utils;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Keeps the address of the user's own wallpaper image in the app's files (FILE_NAME), where the
 * launcher finds it.
 */
public class WallpaperStorage {
  public static final String FILE_NAME = "wallpaper_uri";

  public static void save(Context context, String uri) {
    try {
      FileOutputStream out = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
      try {
        out.write(uri.getBytes(Charset.forName("UTF-8")));
      } finally {
        out.close();
      }
    } catch (IOException e) {
      Log.e("WallpaperStorage", "save failed", e);
    }
  }
}
