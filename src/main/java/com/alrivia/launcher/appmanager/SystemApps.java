package com.alrivia.launcher.appmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.AlarmClock;

import java.util.List;

/**
 * Finds the package of the device's app for a role through the PackageManager, or null when no
 * installed app fills that role.
 */
public class SystemApps {

    public static String getAlarms(Context context) {
        return find(context, new Intent(AlarmClock.ACTION_SHOW_ALARMS));
    }

    public static String getClock(Context context) {
        return find(context, new Intent(AlarmClock.ACTION_SET_TIMER));
    }

    public static String getMessaging(Context context) {
        return find(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")));
    }

    public static String getDialer(Context context) {
        return find(context, new Intent(Intent.ACTION_DIAL));
    }

    public static String getPhone(Context context) {
        return find(context, new Intent(Intent.ACTION_CALL_BUTTON));
    }

    public static String getCalculator(Context context) {
        return find(context, app(Intent.CATEGORY_APP_CALCULATOR));
    }

    public static String getBrowser(Context context) {
        return find(context, new Intent(Intent.ACTION_VIEW, Uri.parse("http://"))
                .addCategory(Intent.CATEGORY_BROWSABLE));
    }

    public static String getCalendar(Context context) {
        return find(context, app(Intent.CATEGORY_APP_CALENDAR));
    }

    public static String getContacts(Context context) {
        return find(context, app(Intent.CATEGORY_APP_CONTACTS));
    }

    /** No standard intent names the weather role: the first launchable app whose package says weather. */
    public static String getWeather(Context context) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (info.activityInfo.packageName.toLowerCase().contains("weather")) {
                return info.activityInfo.packageName;
            }
        }
        return null;
    }

    private static Intent app(String category) {
        return new Intent(Intent.ACTION_MAIN).addCategory(category);
    }

    /**
     * The user's default for the intent; where there is none (the system's chooser answers), the
     * first app that handles it.
     */
    private static String find(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        ResolveInfo info = pm.resolveActivity(intent, 0);
        if (info != null && !"android".equals(info.activityInfo.packageName)) {
            return info.activityInfo.packageName;
        }
        List<ResolveInfo> all = pm.queryIntentActivities(intent, 0);
        return all.isEmpty() ? null : all.get(0).activityInfo.packageName;
    }
}
