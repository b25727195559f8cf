/*
 * Tests and requests the two grants the control centre needs: drawing over other apps and
 * notification access for MusicNotificationService. hasControlCenterPermissions needs both. The
 * settings intents lead the user to each grant. PermissionDialog picks one of them from the
 * request code and starts it with that code, so the activity's onActivityResult can check again.
 */
package com.library.controlcenter.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.library.controlcenter.notifications.MusicNotificationService;

/**
 * The overlay and notification-access permissions that the control centre needs.
 */
public class PermissionUtils {

    public static boolean canDrawOverlays(Context context) {
        // Below API 23 the overlay grant comes with installation, so this is true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * True when the user has granted notification access to the given listener service.
     */
    public static boolean isNotificationServiceEnabled(Context context, Class<?> service) {
        // The secure setting holds the enabled listeners as flattened component names separated by
        // colons; null or empty means none.
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(enabled))
            return false;
        ComponentName component = new ComponentName(context, service);
        // For "pkg/.A:pkg/.B", each part is unflattened and compared with this app's component for
        // the given class.
        for (String name : enabled.split(":")) {
            if (component.equals(ComponentName.unflattenFromString(name)))
                return true;
        }
        return false;
    }

    public static boolean hasControlCenterPermissions(Context context) {
        return canDrawOverlays(context) && isNotificationServiceEnabled(context, MusicNotificationService.class);
    }

    public static Intent overlaySettingsIntent(Context context) {
        // The package URI opens the overlay screen for this app alone.
        return new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.getPackageName()));
    }

    public static Intent notificationAccessSettingsIntent() {
        // Opens the list of all listener services; the user has to find this app there.
        return new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
    }

    public static class PermissionDialog {

        /**
         * 446 and 401 ask for notification access; the other codes (441, 440, 400) for the overlay.
         * The settings screen comes back to the activity's onActivityResult with the same code.
         */
        public static AlertDialog create(final Activity activity, final int requestCode) {
            // Code 446 or 401 picks notification access; any other code, 441 included, picks the
            // overlay screen.
            final boolean notificationAccess = requestCode == 446 || requestCode == 401;
            return new AlertDialog.Builder(activity)
                    .setTitle("Permission required")
                    .setMessage(notificationAccess
                            ? "Allow notification access for this app to use this feature."
                            : "Allow this app to draw over other apps to use this feature.")
                    .setPositiveButton("Open settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The same request code is passed on, so the activity can tell which
                            // permission to re-check.
                            activity.startActivityForResult(notificationAccess
                                    ? notificationAccessSettingsIntent()
                                    : overlaySettingsIntent(activity), requestCode);
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .create();
        }

        /**
         * A plain notice with no action: OK only closes the dialog.
         */
        public static AlertDialog createUnsupported(Activity activity) {
            return new AlertDialog.Builder(activity)
                    .setTitle("Not supported")
                    .setMessage("This feature is not supported on your Android version.")
                    .setPositiveButton("OK", null)
                    .create();
        }
    }
}
