/*
 * Opens another app by package name when one of the settings rows is clicked. If the app is
 * installed, its launch intent starts it; otherwise the store app's market URI is tried, and if no
 * app can handle that, the store web page opens instead. The activity is kept only to look up
 * packages and start intents.
 */
package com.alrivia.launcher.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.e.a.a_2;

class PackageLaunchListener implements View.OnClickListener {

    final LauncherSettingsActivity activity;
    final String packageName;


    PackageLaunchListener(LauncherSettingsActivity activity, String packageName)
    {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {
        a_2.a();
        // Returns null when the package is not installed or has no launchable activity, which
        // leads to the store fallback.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if(intent != null)
            activity.startActivity(intent);
        else{
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3Dfeatures")));
            } catch (ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + "&referrer=utm_source%3Dfeatures")));
            }
        }
    }
}
