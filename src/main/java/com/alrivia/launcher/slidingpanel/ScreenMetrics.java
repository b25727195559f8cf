package com.alrivia.launcher.slidingpanel;

import android.content.Context;

/**
 * Size of the window the app draws in, in pixels.
 */
public class ScreenMetrics {
  public static int getWindowWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getWindowHeight(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }
}
