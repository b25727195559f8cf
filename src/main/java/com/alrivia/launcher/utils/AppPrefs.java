/*
 * Reads and writes the launcher's settings in one private SharedPreferences file. Boolean flags go
 * through get and set and default to false; folder style, wallpaper address, secured apps and PIN
 * use their own typed keys. Writes use apply, so they reach memory at once and disk in the
 * background.
 */
package com.alrivia.launcher.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The launcher's stored settings.
 */
public class AppPrefs {
    /**
     * Every accessor here reads this one file, so renaming it makes all stored settings read as
     * their defaults.
     */
    private static final String PREFS_NAME = "launcher_prefs";

    /**
     * Looked up on each call instead of cached, so any Context works and no static reference is
     * held.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key never written reads as false, so every feature flag starts off.
     */
    private static boolean get(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /**
     * apply returns before the write reaches disk; a read straight afterwards already sees the new
     * value.
     */
    private static void set(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isPolicyAccepted(Context context) {
        return get(context, "policy_accepted");
    }

    public static void setPolicyAccepted(Context context, boolean accepted) {
        set(context, "policy_accepted", accepted);
    }

    public static boolean isCornersEnabled(Context context) {
        return get(context, "corners_enabled");
    }

    public static void setCornersEnabled(Context context, boolean enabled) {
        set(context, "corners_enabled", enabled);
    }

    public static boolean isBadgesEnabled(Context context) {
        return get(context, "badges_enabled");
    }

    public static void setBadgesEnabled(Context context, boolean enabled) {
        set(context, "badges_enabled", enabled);
    }

    public static boolean isIconsSizeEnabled(Context context) {
        return get(context, "icons_size_enabled");
    }

    public static void setIconsSizeEnabled(Context context, boolean enabled) {
        set(context, "icons_size_enabled", enabled);
    }

    public static boolean isRestartPending(Context context) {
        return get(context, "restart_pending");
    }

    public static void setRestartPending(Context context, boolean pending) {
        set(context, "restart_pending", pending);
    }

    /**
     * 0 is Light, 1 is Dark.
     */
    public static int getFolderStyle(Context context) {
        // With no stored value the style is 0.
        return prefs(context).getInt("folder_style", 0);
    }

    public static void setFolderStyle(Context context, int style) {
        prefs(context).edit().putInt("folder_style", style).apply();
    }

    public static String getWallpaperUri(Context context) {
        return prefs(context).getString("wallpaper_uri", null);
    }

    public static void setWallpaperUri(Context context, String uri) {
        prefs(context).edit().putString("wallpaper_uri", uri).apply();
    }

    public static Set<String> getSecuredApps(Context context) {
        // Returned as a new set, so callers can change it without touching the set held by the
        // preferences; with nothing stored it is empty.
        return new HashSet<String>(prefs(context).getStringSet("secured_apps", new HashSet<String>()));
    }

    public static void setSecuredApps(Context context, Set<String> packages) {
        // Stores the whole set under one key, replacing any earlier set rather than merging with
        // it.
        prefs(context).edit().putStringSet("secured_apps", packages).apply();
    }

    public static String getPin(Context context) {
        return prefs(context).getString("pin", null);
    }

    public static void setPin(Context context, String pin) {
        prefs(context).edit().putString("pin", pin).apply();
    }
}
