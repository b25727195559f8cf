/*
 * Keeps the control-centre library's settings in its own private SharedPreferences file. Each flag
 * defaults to false, and writes use apply. The premium key is package-visible, so PremiumUtils
 * writes the flag that isPremium reads.
 */
package com.library.controlcenter.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored settings of the control-centre library: premium, control centre, notification bar and
 * vibrations.
 */
public class SettingsPrefs {
    private static final String PREFS_NAME = "control_center_prefs";
    /**
     * Package-visible, so PremiumUtils writes under the very key isPremium reads.
     */
    static final String KEY_PREMIUM = "premium";
    private static final String KEY_CONTROL_CENTER = "control_center_enabled";
    private static final String KEY_NOTIFICATION_BAR = "notification_bar_enabled";
    private static final String KEY_VIBRATION = "vibration_enabled";

    /**
     * Package-visible for PremiumUtils; every reader and writer here shares this one file.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isPremium(Context context) {
        // Reads false until PremiumUtils stores true.
        return prefs(context).getBoolean(KEY_PREMIUM, false);
    }

    public static boolean isNotificationBarEnabled(Context context) {
        return prefs(context).getBoolean(KEY_NOTIFICATION_BAR, false);
    }

    public static void setNotificationBarEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_NOTIFICATION_BAR, enabled).apply();
    }

    public static boolean isVibrationEnabled(Context context) {
        return prefs(context).getBoolean(KEY_VIBRATION, false);
    }

    public static void setVibrationEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_VIBRATION, enabled).apply();
    }

    public static void setControlCenterEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_CONTROL_CENTER, enabled).apply();
    }

    /**
     * ControlService serves both the control centre and the notification bar: it is in use while
     * either is enabled.
     */
    public static boolean isControlServiceInUse(Context context) {
        // Control centre off but notification bar on still gives true; both must be off for false.
        return prefs(context).getBoolean(KEY_CONTROL_CENTER, false) || isNotificationBarEnabled(context);
    }
}
