/*
 * Drives the launcher's settings screen: onCreate binds the preference rows, and onResume
 * refreshes the premium row and the control-center configuration row. Plain rows are handled in
 * onClick, and on/off rows in onPreferenceChanged, which writes SettingsPrefs or AppPrefs, starts
 * or stops ControlService and CornersService, and sends local broadcasts. When an overlay or
 * notification-access permission is missing, the toggle is set back to off and a permission dialog
 * opens with a request code; onActivityResult checks that permission again for the same code and
 * completes the change. Wallpaper runs storage permission, then a choice dialog, a gallery pick
 * (113), a crop (1919), and finally saving and applying the image.
 */
package com.alrivia.launcher.ui.settings;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.e.a.a_2;
import com.library.controlcenter.notifications.MusicNotificationService;
import com.library.controlcenter.service.ControlService;
import com.library.controlcenter.util.PermissionUtils;
import com.library.controlcenter.util.SettingsPrefs;
import com.alrivia.launcher.Dummy;
import com.alrivia.launcher.PremiumActivity;
import com.alrivia.launcher.utils.AppPrefs;
import com.alrivia.launcher.utils.DisplayUtils;
import com.alrivia.launcher.utils.WallpaperStorage;
import com.alrivia.launcher.utils.permissions.PermissionHelper;
import com.alrivia.launcher.utils.permissions.PermissionOrigin;
import com.alrivia.launcher.roundcorners.CornersService;
import com.alrivia.launcher.securedapps.PinActivity;
import com.alrivia.launcher.securedapps.SecuredAppsActivity;
import com.alrivia.launcher.ui.settings.wallpaper.WallpaperUtils;
import com.alrivia.launcher.ui.view.CustomPreferenceView;
import com.ohio.A;
import com.ohio.ZAndroidSDK;
import com.squareup.picasso.Picasso;
import com.oslauncher.launcherphonex.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LauncherSettingsActivity extends AppCompatActivity implements View.OnClickListener, PermissionHelper.PermissionListener, CustomPreferenceView.OnPreferenceListener {
    private static final String TAG = "LauncherSettingsActivity";
    /**
     * Refreshed in onResume from SettingsPrefs; onClick does not use this field and reads
     * SettingsPrefs directly each time.
     */
    private boolean premium = false;
    private CustomPreferenceView setLauncherPreference;
    private CustomPreferenceView ratePreference;
    private CustomPreferenceView premiumPreference;
    private CustomPreferenceView stylePreference;
    private CustomPreferenceView wallpaperPreference;
    private CustomPreferenceView badgesPreference;
    private CustomPreferenceView cornersPreference;
    private CustomPreferenceView iconsSizePreference;
    private CustomPreferenceView protectedAppsPreference;
    private CustomPreferenceView hiddenAppsPreference;
    private CustomPreferenceView setPasswordPreference;
    private CustomPreferenceView controlCenterPreference;
    private CustomPreferenceView vibrationsPreference;
    private CustomPreferenceView notificationsPanelPreference;
    private View controlCenterConfigView;
    /**
     * Three rows whose indexes match the entries of R.array.other_apps_packages, as paired in
     * bindPreferences.
     */
    private CustomPreferenceView[] otherAppsPreferences = new CustomPreferenceView[3];
    private PermissionHelper permissionHelper;
    private String[] permissionNames;
    private String[] permissionResults;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZAndroidSDK.init(this);//init ohio
        A.f(this);
        setContentView(a.a.R.string.abc_shareactionprovider_share_with);
        // Every step below looks views up by id, so all of them must come after setContentView.
        initPermissionHelper();
        bindPreferences();
        removeDebugView();
        setVersionText();
        initPermissionArrays();
    }

    private void setVersionText() {
        TextView versionTextView = findViewById(R.id.version_settings);
        // The version label is a fixed string, not read from the package info, so it must be
        // edited by hand with each release.
        versionTextView.setText("Version: 1.1");
    }

    private void initPermissionArrays() {
        a_2.a();
        permissionNames = new String[3];
        permissionResults = new String[3];
        new Object() {};
        a_2.a();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume so that coming back from PremiumActivity after buying hides
        // the premium row; nothing in this activity makes the row visible again.
        premium = SettingsPrefs.isPremium(this);
        a_2.b(premium);
        if (premium)
            premiumPreference.setVisibility(View.GONE);
        // Also refreshed here because ControlCenterPermissionsRequestActivity may have granted the
        // missing permissions while this screen was paused.
        updateControlCenterVisibility();
    }

    private void initPermissionHelper() {
        permissionHelper = new PermissionHelper.Builder(this)
                .setListener(this)
                .build();
    }

    /**
     * Plain entries get click listeners and toggles get preference listeners. The three other-apps
     * entries each open their package from R.array.other_apps_packages.
     */
    private void bindPreferences() {
        setLauncherPreference = findViewById(R.id.pref_set_launcher);
        ratePreference = findViewById(R.id.pref_rate);
        premiumPreference = findViewById(R.id.pref_premium);
        stylePreference = findViewById(R.id.pref_style);
        wallpaperPreference = findViewById(R.id.pref_wallpaper);
        badgesPreference = findViewById(R.id.pref_badges);
        cornersPreference = findViewById(R.id.pref_corners);
        iconsSizePreference = findViewById(R.id.pref_icons_size);
        protectedAppsPreference = findViewById(R.id.pref_protected_apps);
        hiddenAppsPreference = findViewById(R.id.pref_hidden_apps);
        setPasswordPreference = findViewById(R.id.pref_set_password);
        controlCenterPreference = findViewById(R.id.pref_control_center);
        vibrationsPreference = findViewById(R.id.pref_vibrations);
        notificationsPanelPreference = findViewById(R.id.pref_notifications_panel);
        controlCenterConfigView = findViewById(R.id.pref_configure_control_center);

        setLauncherPreference.setOnClickListener(this);
        ratePreference.setOnClickListener(this);
        premiumPreference.setOnClickListener(this);
        stylePreference.setOnClickListener(this);
        wallpaperPreference.setOnClickListener(this);
        protectedAppsPreference.setOnClickListener(this);
        hiddenAppsPreference.setOnClickListener(this);
        setPasswordPreference.setOnClickListener(this);
        controlCenterConfigView.setOnClickListener(this);

        controlCenterPreference.setOnPreferenceListener(this);
        vibrationsPreference.setOnPreferenceListener(this);
        notificationsPanelPreference.setOnPreferenceListener(this);
        badgesPreference.setOnPreferenceListener(this);
        cornersPreference.setOnPreferenceListener(this);
        iconsSizePreference.setOnPreferenceListener(this);
        otherAppsPreferences[0] = findViewById(R.id.other_apps_1);
        otherAppsPreferences[1] = findViewById(R.id.other_apps_2);
        otherAppsPreferences[2] = findViewById(R.id.other_apps_3);
        // The array must hold at least three entries, otherwise otherAppsPackages[i] throws
        // ArrayIndexOutOfBoundsException.
        String[] otherAppsPackages = getResources().getStringArray(R.array.other_apps_packages);
        for (int i = 0; i < otherAppsPreferences.length; i++)
            otherAppsPreferences[i].setOnClickListener(new PackageLaunchListener(this, otherAppsPackages[i]));
        // States are synced before the visibility update because updateControlCenterVisibility
        // reads controlCenterPreference.isChecked().
        syncPreferenceStates();
        updateControlCenterVisibility();
    }

    /**
     * The configuration row is visible only when the toggle is on, control-center permissions are
     * still missing and ControlService is running. For example: toggle on, permissions missing,
     * service running gives VISIBLE; toggle on with all permissions gives GONE. The outer if has
     * no braces, so the last else pairs with it, not with the inner if.
     */
    private void updateControlCenterVisibility() {
        if (controlCenterPreference.isChecked() && !PermissionUtils.hasControlCenterPermissions(this))
            if (ControlService.isRunning(this)) {
                controlCenterConfigView.setVisibility(View.VISIBLE);
            } else {
                controlCenterConfigView.setVisibility(View.GONE);
            }
        else {
            controlCenterConfigView.setVisibility(View.GONE);
        }
    }

    /**
     * The row is removed from its parent rather than hidden, so it takes up no space; the layout
     * must contain pref_debug, since a null view here throws.
     */
    private void removeDebugView() {
        View debugView = findViewById(R.id.pref_debug);
        ((ViewGroup) debugView.getParent()).removeView(debugView);
    }

    private void syncPreferenceStates(){
        notificationsPanelPreference.setChecked(SettingsPrefs.isNotificationBarEnabled(this));
        // On API 26 and above the corners toggle shows the stored flag, below that it shows
        // whether CornersService is running, matching how onPreferenceChanged treats corners on
        // each version.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            cornersPreference.setChecked(AppPrefs.isCornersEnabled(this));
        else
            cornersPreference.setChecked(CornersService.isRunning(this));
        // Reflects whether the service is running, not the enabled flag in SettingsPrefs.
        controlCenterPreference.setChecked(ControlService.isRunning(this));
        vibrationsPreference.setChecked(SettingsPrefs.isVibrationEnabled(this));
        badgesPreference.setChecked(AppPrefs.isBadgesEnabled(this));
        iconsSizePreference.setChecked(AppPrefs.isIconsSizeEnabled(this));
    }

    public void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            // Request code 113 is matched in onActivityResult, which passes the picked image on to
            // startCrop.
            startActivityForResult(photoPickerIntent, 113);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Error starting gallery picker.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pref_set_launcher:
                // When another launcher is default, setDefaultLauncher brings up the home chooser;
                // otherwise the user only gets a hint.
                if (isDefaultLauncher()) {
                    Toast.makeText(this, "IOS Launcher is default. Use home button.", Toast.LENGTH_LONG).show();
                } else {
                    setDefaultLauncher(this);
                }
                break;
            case R.id.pref_rate:
                showRateDialog();
                break;
            case R.id.pref_premium:
                startActivity(new Intent(this, PremiumActivity.class));
                break;
            case R.id.pref_style:
                // Premium is read fresh here, so a purchase counts at once without waiting for
                // onResume.
                if (SettingsPrefs.isPremium(this))
                    showFolderStyleDialog();
                else
                    startActivity(new Intent(this, PremiumActivity.class));
                break;
            case R.id.pref_wallpaper:
                // checkPermission returning false leaves the dialog to onPermissionsGranted, which
                // opens it for the WALLPAPER origin.
                if(permissionHelper.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionOrigin.WALLPAPER))
                    showWallpaperDialog();
                break;
            case R.id.pref_protected_apps:
                if (SettingsPrefs.isPremium(this)) startActivity(new Intent(this, SecuredAppsActivity.class));
                else
                    startActivity(new Intent(this, PremiumActivity.class));
                break;
            case R.id.pref_hidden_apps:
                break;
            case R.id.pref_set_password:
                if (SettingsPrefs.isPremium(this)) {
                    Intent intent = new Intent(this, PinActivity.class);
                    intent.setAction("action.new.pin");
                    startActivity(intent);
                } else
                    startActivity(new Intent(this, PremiumActivity.class));
                break;
            case R.id.pref_configure_control_center:
                startActivity(new Intent(this, ControlCenterPermissionsRequestActivity.class));
                break;
        }
    }

    private void showFolderStyleDialog() {
        AlertDialog.Builder folderStyleDialogBuilder = new AlertDialog.Builder(this, R.style.DialogTheme );
        folderStyleDialogBuilder.setIcon(android.support.v7.appcompat.R.style.TextAppearance_AppCompat_Headline);
        folderStyleDialogBuilder.setTitle("Choose folder and footer bar style");
        // Index 0 is Light and 1 is Dark; the stored style is the preselected item and the chosen
        // index is stored as is.
        folderStyleDialogBuilder.setSingleChoiceItems(new String[]{"Light", "Dark"}, AppPrefs.getFolderStyle(this), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                a_2.b("folder style: " + which);
                AppPrefs.setFolderStyle(LauncherSettingsActivity.this, which);
                // The new style is not applied here; only a restart is flagged as pending.
                AppPrefs.setRestartPending(LauncherSettingsActivity.this, true);
                dialog.dismiss();
            }
        });
        folderStyleDialogBuilder.create().show();
    }

    private void enableControlCenter() {
        a_2.a();
        // The enabled flag is saved before the service starts, then the configuration row is
        // refreshed against the new state.
        SettingsPrefs.setControlCenterEnabled(this, true);
        startService(new Intent(this, ControlService.class));
        updateControlCenterVisibility();
    }

    private void broadcastAction(String action) {
        // Sent through LocalBroadcastManager, so only receivers registered in this process get the
        // action.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    private void stopCornersService() {
        stopService(new Intent(this, CornersService.class));
    }

    private void startCornersService() {
        startService(new Intent(this, CornersService.class));
    }

    private void disableControlCenter() {
        // Only stops the service; each caller clears its own SettingsPrefs flag before calling
        // this.
        stopService(new Intent(this, ControlService.class));
        updateControlCenterVisibility();
    }

    @Override
    public void onPreferenceChanged(CustomPreferenceView pref, boolean newState) {
        // A toggle whose permission is missing is set back to off and opens a PermissionDialog
        // with a request code that onActivityResult handles: 441 control center, 440 corners, 446
        // and 400 notifications panel, 401 badges.
        switch (pref.getId()) {
            case R.id.pref_control_center:
                if (PermissionUtils.canDrawOverlays(this)) {
                    if (newState)
                        enableControlCenter();
                    else {
                        SettingsPrefs.setControlCenterEnabled(this, false);
                        // The service is stopped only when isControlServiceInUse reports no other
                        // user, because the notifications panel runs in the same ControlService.
                        if (!SettingsPrefs.isControlServiceInUse(this))
                            disableControlCenter();
                    }
                } else {
                    pref.setChecked(false);
                    PermissionUtils.PermissionDialog.create(this, 441).show();
                }
                break;
            case R.id.pref_corners:
                // On API 26+ corners are only stored and take effect after a restart. A restart is
                // flagged only when enabling, and one already pending is kept.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    AppPrefs.setCornersEnabled(this, newState);
                    AppPrefs.setRestartPending(this, newState || AppPrefs.isRestartPending(this));
                }else {
                    if (PermissionUtils.canDrawOverlays(this))
                        if (newState) startCornersService();
                        else stopCornersService();
                    else {
                        pref.setChecked(false);
                        PermissionUtils.PermissionDialog.create(this, 440).show();
                    }
                }
                break;
            case R.id.pref_icons_size:
                if (newState) {
                    AppPrefs.setIconsSizeEnabled(this, true);
                } else {
                    AppPrefs.setIconsSizeEnabled(this, false);
                }
                // The preference is saved before the broadcast, so a receiver that reads it sees
                // the new value.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MainActivity.KILL"));
                break;
            case R.id.pref_notifications_panel:
                // This check is independent of the overlay check below, so both permission dialogs
                // can appear for one tap that turns the panel on.
                if(newState && !PermissionUtils.isNotificationServiceEnabled(this, MusicNotificationService.class))
                    PermissionUtils.PermissionDialog.create(this, 446).show();
                if (PermissionUtils.canDrawOverlays(this)) {
                    if (newState) {
                        SettingsPrefs.setNotificationBarEnabled(this, true);
                        // The same ControlService used by the control center also serves the
                        // panel, so enabling the panel starts it even when the control center
                        // toggle is off.
                        startService(new Intent(this, ControlService.class));
                    } else {
                        SettingsPrefs.setNotificationBarEnabled(this, false);
                        if (!SettingsPrefs.isControlServiceInUse(this) && !SettingsPrefs.isNotificationBarEnabled(this))
                            disableControlCenter();
                    }
                    // Sent on both enable and disable so a running ControlService can show or hide
                    // the bar.
                    broadcastAction("ControlService.BROADCAST_ACTION_TOGGLE_NOTIFICATION_BAR");
                } else {
                    pref.setChecked(false);
                    PermissionUtils.PermissionDialog.create(this, 400).show();
                }
                break;
            case R.id.pref_vibrations:
                if(newState)
                    SettingsPrefs.setVibrationEnabled(this, true);
                else
                    SettingsPrefs.setVibrationEnabled(this, false);
                break;
            case R.id.pref_badges:
                // Below Lollipop badges are unsupported: the dialog explains this, the stored flag
                // is set to false and the toggle is reset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (newState) {
                        // Enabling badges needs notification access for MusicNotificationService;
                        // without it the toggle is reset and request 401 follows.
                        if (PermissionUtils.isNotificationServiceEnabled(this, MusicNotificationService.class))
                            notifyLauncherRestart(true);
                        else {
                            pref.setChecked(false);
                            PermissionUtils.PermissionDialog.create(this, 401).show();
                        }
                    } else {
                        notifyLauncherRestart(false);
                    }
                } else {
                    PermissionUtils.PermissionDialog.createUnsupported(this).show();
                    notifyLauncherRestart(false);
                    badgesPreference.setChecked(false);
                }
                break;
        }

    }

    private void notifyLauncherRestart(boolean enable){
        // Despite the method name, its first step stores the badges flag; every caller here is the
        // badges toggle or its 401 result.
        AppPrefs.setBadgesEnabled(this, enable);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MainActivity.KILL"));
    }

    private void showRateDialog() {
        FeedbackDialogFragment feedbackDialogFragment = FeedbackDialogFragment.newInstance();
        // "missiles" is the tag under which the fragment manager keeps the dialog.
        feedbackDialogFragment.show(getSupportFragmentManager(), "missiles");
    }

    /**
     * Enabling Dummy adds a second HOME handler, so the HOME intent brings up the
     * chooser instead of going straight to the current default. The component is then put back to
     * its manifest state.
     */
    private void setDefaultLauncher(Context context) {

        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, Dummy.class);
        // DONT_KILL_APP keeps this process running while the component state changes.
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent selector = new Intent(Intent.ACTION_MAIN);
        selector.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is required when the context is not an Activity, so the method works with any
        // Context passed in.
        selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(selector);
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    }

    private boolean isDefaultLauncher() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        List<IntentFilter> filters = new ArrayList<IntentFilter>();
        filters.add(filter);
        String myPackageName = getPackageName();
        List<ComponentName> activities = new ArrayList<ComponentName>();
        PackageManager packageManager = getPackageManager();
        // A null package argument asks for preferred activities of every package. If no home app
        // was ever chosen as default, the list stays empty and the method returns false.
        packageManager.getPreferredActivities(filters, activities, null);
        for (ComponentName activity : activities) {
            if (myPackageName.equals(activity.getPackageName()))
                return true;
        }
        return false;
    }

    private void showWallpaperDialog() {
        new MaterialDialog.Builder(this)
                .a(R.string.change_wallpaper)
                .b(android.support.v7.appcompat.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title)
                .a(true)
                .c(a.a.R.bool.abc_config_closeDialogWhenTouchOutside)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int i, CharSequence
                            charSequence) {
                        // Position 0 calls openCamera and position 1 openGallery; any other
                        // position does nothing.
                        switch (i) {
                            case 0:
                                openCamera();
                                break;
                            case 1:
                                openGallery();
                                break;
                        }
                    }
                }).c();
    }

    private void openCamera(){
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        a_2.b(requestCode);
        // The permission branches ignore resultCode and check the permission itself, so the
        // outcome depends only on what the user actually granted.
        if(requestCode == 441){
            if( PermissionUtils.canDrawOverlays(this)){
                controlCenterPreference.setChecked(true);
                enableControlCenter();
            }
        }
        else if(requestCode == 440){
            if(PermissionUtils.canDrawOverlays(this)){
                cornersPreference.setChecked(true);
                startCornersService();
            }
        }
        else if(requestCode == 446 || requestCode == 400){
            // The panel needs both overlay permission and notification access; if either is
            // missing, the flag is cleared, the service is stopped when unused, and the toggle
            // goes off.
            if(PermissionUtils.canDrawOverlays(this) && PermissionUtils.isNotificationServiceEnabled(this, MusicNotificationService.class)) {
                SettingsPrefs.setNotificationBarEnabled(this, true);
                broadcastAction("ControlService.BROADCAST_ACTION_TOGGLE_NOTIFICATION_BAR");
                startService(new Intent(this, ControlService.class));
                notificationsPanelPreference.setChecked(true);
            }
            else{
                SettingsPrefs.setNotificationBarEnabled(this, false);
                if (!SettingsPrefs.isControlServiceInUse(this))
                    disableControlCenter();
                broadcastAction("ControlService.BROADCAST_ACTION_TOGGLE_NOTIFICATION_BAR");
                notificationsPanelPreference.setChecked(false);
            }
        }
        else if(requestCode == 401) {
            // When access is still missing, the badges toggle stays off and the stored flag is
            // left unchanged.
            if (PermissionUtils.isNotificationServiceEnabled(this, MusicNotificationService.class)) {
                notifyLauncherRestart(true);
                badgesPreference.setChecked(true);
            } else {
                badgesPreference.setChecked(false);
                a_2.a();
            }
        }
        // Only the image pick (113) and the crop (1919) depend on RESULT_OK; these codes do not
        // overlap the permission codes above.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 113:
                    Uri imageUri = data.getData();
                    startCrop(imageUri);
                    break;
                // 1919 is the request code startCrop passes to UCrop.start.
                case 1919:
                    handleCropResult(data);
                    break;
                default:
                    break;
            }
        }
    }

    public void startCrop(Uri imageUri) {
        String destinationFileName = Environment.getExternalStorageDirectory().toString();
        // mkdir creates just the one ioslock folder, directly under the external storage root.
        File sd = new File(Environment.getExternalStorageDirectory() + "/ioslock");
        if (!sd.exists()) {
            sd.mkdir();
        }
        // The destination file name is fixed, so each crop overwrites the previous wallpaper file.
        Uri destinationUri = Uri.fromFile(new File(destinationFileName + "/ioslock", "wallpaper"));

        UCrop.Options options = new UCrop.Options();

        options.a(ContextCompat.getColor(this, R.color.ucrop_toolbar));
        options.b(ContextCompat.getColor(this, R.color.ucrop_toolbar));
        options.c(ContextCompat.getColor(this, R.color.ucrop_toolbar));
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Aspect ratio and maximum size both come from the screen; on a 1080 by 1920 display the
        // crop is locked to 9:16 and the output is at most 1080 by 1920 pixels.
        int wallpaperWidth = DisplayUtils.getScreenWidth(display);
        int wallpaperHeight = DisplayUtils.getScreenHeight(display);
        UCrop.of(imageUri, destinationUri)
                .withAspectRatio((float) wallpaperWidth, (float) wallpaperHeight)
                .withMaxResultSize(wallpaperWidth, wallpaperHeight)
                .withOptions(options)
                .start(this, 1919);
    }

    /**
     * A null output URI leaves the stored and system wallpaper unchanged.
     */
    private void handleCropResult(Intent result) {
        Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            WallpaperStorage.save(this, resultUri.toString());
            AppPrefs.setWallpaperUri(this, resultUri.toString());
            // The crop always writes to the same URI, so Picasso's cached image for it is dropped
            // to avoid showing the old wallpaper.
            Picasso.with(this).invalidate(resultUri);
            WallpaperUtils.setSystemWallpaper(resultUri, getApplicationContext());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the helper can report back through the listener set in
        // initPermissionHelper.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(String[] grantedPermissions, PermissionOrigin permissionOrigin) {
        // Only the WALLPAPER origin has a follow-up action; grants from any other origin are
        // ignored here.
        switch (permissionOrigin) {
            case WALLPAPER:
                showWallpaperDialog();
                break;
        }
    }



    @Override
    public void onPermissionsDenied(String[] deniedPermissions, PermissionOrigin permissionOrigin) {
        // A denial is only logged; the user can tap the wallpaper row again to be asked again.
        Log.e("permissions", "denied");
    }

    private void handlePermissionArrays(String[] names, String[] results) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
