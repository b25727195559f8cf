/*
 * Shows every launchable app except this one as a multiple-choice list, ticks the ones already in
 * AppPrefs' secured set, and on Save writes back the ticked packages as the new set. The packages
 * list and the list view share indices: row i shows the label of packages.get(i), and both
 * onCreate and onClick rely on that.
 */
package com.alrivia.launcher.securedapps;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alrivia.launcher.utils.AppPrefs;
import com.oslauncher.launcherphonex.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The user picks, from the launchable apps, those to protect with the PIN; Save stores the choice.
 */
public class SecuredAppsActivity extends AppCompatActivity implements View.OnClickListener {
    private ListView appsList;
    /**
     * Package names in row order, filled once in onCreate and read by position in onClick.
     */
    private final List<String> packages = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secured_apps);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> labels = new ArrayList<String>();
        for (ResolveInfo info : getPackageManager().queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            // An app with several launcher activities appears once, under its first activity's
            // label, and this app's own package is left out of the list.
            if (!packages.contains(packageName) && !packageName.equals(getPackageName())) {
                packages.add(packageName);
                labels.add(String.valueOf(info.loadLabel(getPackageManager())));
            }
        }
        appsList = findViewById(R.id.secured_apps_list);
        appsList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        appsList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        Set<String> secured = AppPrefs.getSecuredApps(this);
        for (int i = 0; i < packages.size(); i++)
            appsList.setItemChecked(i, secured.contains(packages.get(i)));
        findViewById(R.id.secured_apps_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The set is rebuilt from the ticks alone, so a package that is unticked here, or that is
        // not in the list, drops out of the stored set.
        Set<String> secured = new HashSet<String>();
        for (int i = 0; i < packages.size(); i++) {
            if (appsList.isItemChecked(i))
                secured.add(packages.get(i));
        }
        AppPrefs.setSecuredApps(this, secured);
        finish();
    }
}
