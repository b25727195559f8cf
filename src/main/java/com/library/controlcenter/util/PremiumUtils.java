package com.library.controlcenter.util;

import android.content.Context;

public class PremiumUtils {
    /**
     * Stored under the key that SettingsPrefs.isPremium reads.
     */
    public static void setPremium(Context context, boolean premium) {
        SettingsPrefs.prefs(context).edit().putBoolean(SettingsPrefs.KEY_PREMIUM, premium).apply();
    }
}
