package com.alrivia.launcher.utils;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * Runtime permission requests of the launcher's own screens.
 */
public class PermissionUtils {
  /** The answer comes back to the activity's onRequestPermissionsResult with this code. */
  public static final int REQUEST_CODE_STORAGE = 222;

  public static void requestStoragePermission(Activity activity) {
    ActivityCompat.requestPermissions(activity,
        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
  }
}
