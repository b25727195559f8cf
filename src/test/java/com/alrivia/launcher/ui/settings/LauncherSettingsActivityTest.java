/*
 * Exercises LauncherSettingsActivity entry by entry in Robolectric: premium gating and the
 * premium-only screens, the home chooser, the overlay and notification-access flows behind the
 * control center, corners, notification panel and badges switches, the other-apps links, the
 * wallpaper pick and crop, and the rate dialog. Settings are stored before open() so setup reads
 * them, and permission grants are made by changing shadow state and then calling onActivityResult
 * or onResume directly, which check that state again. Local broadcasts from the activity are
 * collected in broadcasts and arrive only after the main looper is idled.
 */
package com.alrivia.launcher.ui.settings;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alrivia.launcher.Dummy;
import com.alrivia.launcher.PremiumActivity;
import com.alrivia.launcher.roundcorners.CornersService;
import com.alrivia.launcher.securedapps.PinActivity;
import com.alrivia.launcher.securedapps.SecuredAppsActivity;
import com.alrivia.launcher.ui.view.CustomPreferenceView;
import com.alrivia.launcher.utils.AppPrefs;
import com.library.controlcenter.notifications.MusicNotificationService;
import com.library.controlcenter.service.ControlService;
import com.library.controlcenter.util.PremiumUtils;
import com.library.controlcenter.util.SettingsPrefs;
import com.oslauncher.launcherphonex.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Actions of the local broadcasts received, in arrival order with repeats kept, so tests can
     * check both that one came and how many.
     */
    private final List<String> broadcasts = new ArrayList<String>();

    /**
     * Registers the recorder for both actions before the activity is created, so broadcasts sent
     * during its setup are caught too, then runs create, start and resume. Each call adds one more
     * receiver, so after two calls in a test every broadcast would be recorded twice.
     */
    private LauncherSettingsActivity open() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("MainActivity.KILL"));
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("ControlService.BROADCAST_ACTION_TOGGLE_NOTIFICATION_BAR"));
        return Robolectric.setupActivity(LauncherSettingsActivity.class);
    }

    private static CustomPreferenceView pref(LauncherSettingsActivity a, int id) {
        return (CustomPreferenceView) a.findViewById(id);
    }

    /**
     * Clicks the view and returns the class name of the activity it started; if nothing was
     * started, getNextStartedActivity gives null and this throws.
     */
    private static String clickAndGetStarted(LauncherSettingsActivity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * A minimal resolve result for a fake installed app, with only its package and an activity
     * named "Main".
     */
    private static android.content.pm.ResolveInfo app(String packageName) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = "Main";
        return info;
    }

    /**
     * Replaces the ActivityManager's running-service list: with running true it holds just the
     * given service, otherwise it is empty.
     */
    private void setServiceRunning(Class<?> service, boolean running) {
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<ActivityManager.RunningServiceInfo>();
        if (running) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, service);
            list.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
    }

    /**
     * Writes the secure setting that lists enabled notification listeners:
     * MusicNotificationService's flattened component when granted, an empty string otherwise.
     */
    private void setNotificationAccess(boolean granted) {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                granted ? new ComponentName(app, MusicNotificationService.class).flattenToString() : "");
    }

    /**
     * Presses the positive button of the most recent dialog, then drains the main looper so work
     * it posted also runs.
     */
    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithEveryEntryBoundAndTheStoredStates() {
        // Stored before open() so the activity reads them during setup.
        SettingsPrefs.setVibrationEnabled(app, true);
        AppPrefs.setBadgesEnabled(app, true);
        PremiumUtils.setPremium(app, true);
        LauncherSettingsActivity a = open();
        assertEquals("Version: 1.1", ((android.widget.TextView) a.findViewById(R.id.version_settings)).getText().toString());
        // The debug entry does not exist in this screen.
        assertNull(a.findViewById(R.id.pref_debug));
        assertEquals(View.GONE, a.findViewById(R.id.pref_premium).getVisibility());
        assertTrue(pref(a, R.id.pref_vibrations).isChecked());
        assertTrue(pref(a, R.id.pref_badges).isChecked());
        assertFalse(pref(a, R.id.pref_notifications_panel).isChecked());
        assertFalse(pref(a, R.id.pref_control_center).isChecked());
    }

    @Test
    public void premiumOnlyEntriesOpenPremiumUntilPremiumThenTheirScreens() {
        LauncherSettingsActivity a = open();
        // While not premium, each of these four entries starts PremiumActivity instead of its own
        // screen.
        for (int id : new int[]{R.id.pref_premium, R.id.pref_style, R.id.pref_protected_apps, R.id.pref_set_password})
            assertEquals(PremiumActivity.class.getName(), clickAndGetStarted(a, id));

        // back from a purchase (PremiumActivity stores it: PremiumActivityTest) the premium entry
        // hides and the premium-only screens open
        PremiumUtils.setPremium(app, true);
        // Called directly so the activity reads the premium flag again without a real pause.
        a.onResume();
        assertEquals(View.GONE, a.findViewById(R.id.pref_premium).getVisibility());

        a.findViewById(R.id.pref_protected_apps).performClick();
        Intent secured = shadowOf(a).getNextStartedActivity();
        assertEquals(SecuredAppsActivity.class.getName(), secured.getComponent().getClassName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Two fake launcher apps; position 1 of the list is checked and only "com.example.bank" is
        // saved.
        for (String p : new String[]{"com.example.mail", "com.example.bank"})
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, app(p));
        SecuredAppsActivity securedApps = Robolectric.buildActivity(SecuredAppsActivity.class, secured).setup().get();
        ListView apps = (ListView) securedApps.findViewById(R.id.secured_apps_list);
        apps.setItemChecked(1, true);
        securedApps.findViewById(R.id.secured_apps_save).performClick();
        assertEquals(Collections.singleton("com.example.bank"), AppPrefs.getSecuredApps(app));

        a.findViewById(R.id.pref_set_password).performClick();
        Intent pin = shadowOf(a).getNextStartedActivity();
        assertEquals("action.new.pin", pin.getAction());
        PinActivity pinActivity = Robolectric.buildActivity(PinActivity.class, pin).setup().get();
        // An empty pair and a mismatched pair store no PIN; only the third, matching pair stores
        // "1234", and the activity is finishing afterwards.
        for (String[] entry : new String[][]{{"", ""}, {"1234", "1235"}, {"1234", "1234"}}) {
            ((EditText) pinActivity.findViewById(R.id.pin_input)).setText(entry[0]);
            ((EditText) pinActivity.findViewById(R.id.pin_confirm)).setText(entry[1]);
            pinActivity.findViewById(R.id.pin_save).performClick();
            assertEquals(entry[0].equals("1234") && entry[1].equals("1234") ? "1234" : null, AppPrefs.getPin(app));
        }
        assertTrue(pinActivity.isFinishing());

        a.findViewById(R.id.pref_style).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Tapping row 1 stores style 1, marks a restart as pending and closes the dialog.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(1, AppPrefs.getFolderStyle(app));
        assertTrue(AppPrefs.isRestartPending(app));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void setDefaultLauncherShowsTheHomeChooserOrATip() {
        // With no preferred home app the click starts a HOME intent through the application
        // context, and the Dummy component is left at its default enabled state.
        LauncherSettingsActivity a = open();
        a.findViewById(R.id.pref_set_launcher).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, Dummy.class)));

        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        // Once Dummy is the preferred HOME activity the click shows a toast instead of the
        // chooser.
        app.getPackageManager().addPreferredActivity(filter, 0, null, new ComponentName(app, Dummy.class));
        a.findViewById(R.id.pref_set_launcher).performClick();
        assertEquals("IOS Launcher is default. Use home button.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void controlCenterNeedsTheOverlayAndStartsTheService() {
        LauncherSettingsActivity a = open();
        CustomPreferenceView cc = pref(a, R.id.pref_control_center);
        // Without overlay permission the switch stays off and a dialog opens; its positive button
        // asks for the permission with request code 441.
        cc.performClick();
        assertFalse(cc.isChecked());
        clickPositive();
        assertEquals(441, shadowOf(a).getNextStartedActivityForResult().requestCode);

        ShadowSettings.setCanDrawOverlays(true);
        setServiceRunning(ControlService.class, true);
        // The result code is RESULT_CANCELED, yet the switch turns on: the permission is checked
        // again rather than taken from the result.
        a.onActivityResult(441, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(cc.isChecked());
        assertEquals(ControlService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(SettingsPrefs.isControlServiceInUse(app));
        // running, checked and notification access missing: the configure entry shows
        assertEquals(View.VISIBLE, a.findViewById(R.id.pref_configure_control_center).getVisibility());
        a.findViewById(R.id.pref_configure_control_center).performClick();
        // Opens the permission request screen with the intent the settings screen started.
        ControlCenterPermissionsRequestActivity request = Robolectric.buildActivity(ControlCenterPermissionsRequestActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        request.findViewById(R.id.notification_permission_button).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(request).getNextStartedActivity().getAction());
        assertFalse(request.isFinishing());
        setNotificationAccess(true);
        // Access is granted while the request screen is in the background; onResume sees it and
        // finishes the screen.
        request.onResume();
        assertTrue(request.isFinishing());
        a.onResume();
        assertEquals(View.GONE, a.findViewById(R.id.pref_configure_control_center).getVisibility());

        // A second click turns it off, clears the in-use flag and stops the service.
        cc.performClick();
        assertFalse(SettingsPrefs.isControlServiceInUse(app));
        assertEquals(ControlService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void cornersAreStoredFromApi26AndAServiceBelow() {
        LauncherSettingsActivity a = open();
        // On the default SDK level (35) the corners switch only stores the flag and a pending
        // restart; no service is started.
        pref(a, R.id.pref_corners).performClick();
        assertTrue(AppPrefs.isCornersEnabled(app));
        assertTrue(AppPrefs.isRestartPending(app));
        assertNull(shadowOf(app).getNextStartedService());

        // Sets an API level below 26; the finally block puts back 35 so later tests are not
        // affected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            a = open();
            // Below 26 the switch needs overlay permission first: it stays off, and the dialog's
            // positive button asks with request code 440.
            pref(a, R.id.pref_corners).performClick();
            assertFalse(pref(a, R.id.pref_corners).isChecked());
            clickPositive();
            assertEquals(440, shadowOf(a).getNextStartedActivityForResult().requestCode);
            ShadowSettings.setCanDrawOverlays(true);
            // With overlay permission granted, the 440 result turns the switch on and starts
            // CornersService.
            a.onActivityResult(440, android.app.Activity.RESULT_CANCELED, null);
            assertTrue(pref(a, R.id.pref_corners).isChecked());
            assertEquals(CornersService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void notificationsPanelBadgesIconsAndVibrations() {
        LauncherSettingsActivity a = open();
        CustomPreferenceView panel = pref(a, R.id.pref_notifications_panel);
        // Without overlay permission the panel stays off, and a result for request code 400
        // changes nothing while the permission is still missing.
        panel.performClick();
        assertFalse(panel.isChecked());
        a.onActivityResult(400, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(panel.isChecked());
        ShadowSettings.setCanDrawOverlays(true);
        // on with the overlay, notification access not granted: off again
        panel.performClick();
        // With overlay granted, a 446 result without notification access turns the panel back off
        // and stops a service.
        a.onActivityResult(446, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(SettingsPrefs.isNotificationBarEnabled(app));
        assertNotNull(shadowOf(app).getNextStoppedService());
        setNotificationAccess(true);
        a.onActivityResult(446, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(panel.isChecked());
        assertTrue(SettingsPrefs.isNotificationBarEnabled(app));
        // The local broadcast reaches the receiver only once the main looper runs.
        idle();
        assertTrue(broadcasts.contains("ControlService.BROADCAST_ACTION_TOGGLE_NOTIFICATION_BAR"));
        panel.performClick();
        assertFalse(SettingsPrefs.isNotificationBarEnabled(app));
        assertNotNull(shadowOf(app).getNextStoppedService());

        setNotificationAccess(false);
        CustomPreferenceView badges = pref(a, R.id.pref_badges);
        // Badges need notification access: without it the switch stays off and the dialog's
        // positive button asks with request code 401.
        badges.performClick();
        assertFalse(badges.isChecked());
        clickPositive();
        assertEquals(401, shadowOf(a).getNextStartedActivityForResult().requestCode);
        setNotificationAccess(true);
        a.onActivityResult(401, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(badges.isChecked());
        assertTrue(AppPrefs.isBadgesEnabled(app));

        pref(a, R.id.pref_icons_size).performClick();
        assertTrue(AppPrefs.isIconsSizeEnabled(app));
        idle();
        // Two KILL broadcasts in total have reached the receiver over the whole test by now.
        assertEquals(2, Collections.frequency(broadcasts, "MainActivity.KILL"));
        pref(a, R.id.pref_vibrations).performClick();
        assertTrue(SettingsPrefs.isVibrationEnabled(app));
    }

    @Test
    public void otherAppsOpenTheirAppOrTheStorePage() {
        LauncherSettingsActivity a = open();
        // other_apps_1 maps to packages[0] and other_apps_3 to packages[2].
        String[] packages = app.getResources().getStringArray(R.array.other_apps_packages);
        a.findViewById(R.id.other_apps_1).performClick();
        // Not installed: a store details link whose referrer value is URL-encoded, = as %3D.
        assertEquals("market://details?id=" + packages[0] + "&referrer=utm_source%3Dfeatures", shadowOf(a).getNextStartedActivity().getDataString());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packages[2]);
        // Once packages[2] has a launcher activity, its entry opens that app instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, app(packages[2]));
        a.findViewById(R.id.other_apps_3).performClick();
        assertEquals(packages[2], shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void galleryPickIsCroppedToTheScreenAndBecomesTheSystemWallpaper() throws Exception {
        LauncherSettingsActivity a = open();
        a.findViewById(R.id.pref_wallpaper).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Granting the storage permission opens a two-item source dialog; item 1 starts
        // ACTION_PICK.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals(2, dialog.getItems().length);
        dialog.clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File picked = new File(app.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picked);
        // A square 1000 by 1000 PNG in the cache directory is returned as the picked image.
        Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        a.onActivityResult(pick.requestCode, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // The pick result leads to a crop screen started with request code 1919.
        assertEquals(1919, crop.requestCode);
        // Only create() is run on the crop screen; its result code and data are fed back as the
        // 1919 result.
        ShadowActivity cropStep = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get());
        a.onActivityResult(crop.requestCode, cropStep.getResultCode(), cropStep.getResultIntent());

        assertEquals(UCrop.getOutput(cropStep.getResultIntent()).toString(), AppPrefs.getWallpaperUri(app));
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        // Compares the width to height ratios in thousandths, allowing 5 either way: for instance
        // a 320 by 470 screen gives 680, so the wallpaper must give 675 to 685.
        assertEquals(screen.widthPixels * 1000 / screen.heightPixels, wallpaper.getWidth() * 1000 / wallpaper.getHeight(), 5);
        assertTrue(wallpaper.getHeight() <= screen.heightPixels);
    }

    @Test
    public void rateEntryShowsTheFeedbackDialog() {
        LauncherSettingsActivity a = open();
        a.findViewById(R.id.pref_rate).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        // Executing pending transactions makes the dialog fragment findable under its tag
        // "missiles".
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("missiles") instanceof FeedbackDialogFragment);
    }
}
