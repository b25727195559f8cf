/*
 * Asks for the two permissions the control center needs. Each button opens the system settings
 * screen for one of them, and every return to this screen rechecks both and closes it once
 * PermissionUtils.hasControlCenterPermissions is true.
 */
package com.alrivia.launcher.ui.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.library.controlcenter.notifications.MusicNotificationService;
import com.library.controlcenter.util.PermissionUtils;
import com.oslauncher.launcherphonex.R;

/**
 * Sends the user to the overlay and notification-access settings screens, and closes once both
 * are granted.
 */
public class ControlCenterPermissionsRequestActivity extends AppCompatActivity implements View.OnClickListener {
    private View overlayButton;
    private View notificationButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_center_permissions);
        overlayButton = findViewById(R.id.overlay_permission_button);
        notificationButton = findViewById(R.id.notification_permission_button);
        overlayButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check is made in onResume rather than onCreate because the user comes back here from
        // the settings screens; once both permissions are granted, there is nothing left to ask.
        if (PermissionUtils.hasControlCenterPermissions(this)) {
            finish();
            return;
        }
        // A button stays enabled only while its own permission is missing, which leads the user to
        // the one still needed.
        overlayButton.setEnabled(!PermissionUtils.canDrawOverlays(this));
        notificationButton.setEnabled(!PermissionUtils.isNotificationServiceEnabled(this, MusicNotificationService.class));
    }

    @Override
    public void onClick(View v) {
        if (v == overlayButton)
            startActivity(PermissionUtils.overlaySettingsIntent(this));
        else
            startActivity(PermissionUtils.notificationAccessSettingsIntent());
    }
}
