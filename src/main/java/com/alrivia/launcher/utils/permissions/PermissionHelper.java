/*
 * Checks a single runtime permission and, when it is missing, requests it with a code that encodes
 * a PermissionOrigin. The activity forwards its permission results to onRequestPermissionsResult,
 * which decodes the origin and splits the permissions into granted and denied lists for the
 * listener. Instances come only from the Builder, and the listener may be left null.
 */
package com.alrivia.launcher.utils.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions and asks for missing ones; the answer reaches the listener with the
 * origin of the request.
 */
public class PermissionHelper {
    /**
     * Request codes are REQUEST_CODE_BASE plus the origin's ordinal.
     */
    private static final int REQUEST_CODE_BASE = 700;

    public interface PermissionListener {
        void onPermissionsGranted(String[] grantedPermissions, PermissionOrigin permissionOrigin);

        void onPermissionsDenied(String[] deniedPermissions, PermissionOrigin permissionOrigin);
    }

    private final Activity activity;
    private final PermissionListener listener;

    private PermissionHelper(Activity activity, PermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * True when the permission is held. Otherwise it is requested and false is returned.
     */
    public boolean checkPermission(String permission, PermissionOrigin origin) {
        // Already granted: nothing is requested and no listener call follows.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED)
            return true;
        // For WALLPAPER, ordinal 0, the request code is 700.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE_BASE + origin.ordinal());
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes outside 700 to 700 plus the number of origins minus one belong to other requests
        // and are ignored, as are all results when no listener was set.
        int ordinal = requestCode - REQUEST_CODE_BASE;
        if (listener == null || ordinal < 0 || ordinal >= PermissionOrigin.values().length)
            return;
        PermissionOrigin origin = PermissionOrigin.values()[ordinal];
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching entry in grantResults counts as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                granted.add(permissions[i]);
            else
                denied.add(permissions[i]);
        }
        // With several permissions both callbacks can run, granted first; an empty list skips its
        // callback.
        if (!granted.isEmpty())
            listener.onPermissionsGranted(granted.toArray(new String[0]), origin);
        if (!denied.isEmpty())
            listener.onPermissionsDenied(denied.toArray(new String[0]), origin);
    }

    /**
     * build takes whatever listener is set, null included, in which case results are dropped.
     */
    public static class Builder {
        private final Activity activity;
        private PermissionListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public PermissionHelper build() {
            return new PermissionHelper(activity, listener);
        }
    }
}
