/*
 * Reads the display's full pixel size and converts dp to pixels with the system density.
 */
package com.alrivia.launcher.utils;

import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;

/**
 * Screen size in pixels and dp conversion.
 */
public class DisplayUtils {
  public static int getScreenWidth(Display display) {
    Point size = new Point();
    // getRealSize gives the whole display, including areas taken by system bars.
    display.getRealSize(size);
    return size.x;
  }

  public static int getScreenHeight(Display display) {
    Point size = new Point();
    display.getRealSize(size);
    return size.y;
  }

  public static int dpToPx(int dp) {
    // Uses the system density: 10 dp at density 2.625 is 26.25, which rounds to 26 px.
    return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
  }
}
