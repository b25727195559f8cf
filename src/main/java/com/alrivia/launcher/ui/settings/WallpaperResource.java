package com.alrivia.launcher.ui.settings;

/**
 * Which wallpaper list the server is asked for.
 */
public enum WallpaperResource {
  STANDARD,
  PREMIUM
}
